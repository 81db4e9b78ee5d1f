/*
 * Shows a group's questions-and-answers and its votes as two paged lists inside one
 * pull-to-refresh list, whose header holds two tabs that swap the adapter and set currentType.
 * initData creates both backing lists and adapters and requests page 1 of each; each response
 * either replaces the list (INIT_TYPE) or appends to it, then advances that list's page counter.
 * Pull-down resets the visible list's counter and reloads it, and pull-up fetches its next page. A
 * floating button animates a tool panel whose entries open screens to post a note, vote or
 * question for the same group id. initIntentData must run before initView, since the views are
 * inflated and measured with the activity field it sets.
 */
package com.gallenia.dhroster.qav.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.bean.active.PayBestListBean;
import com.gallenia.dhroster.bean.active.PayBestListBean.QueAnsItemBean;
import com.gallenia.dhroster.bean.active.PayBestListBean.VoteItemBean;
import com.gallenia.dhroster.im.activtiy.note.ChatWriteNoteActivity;
import com.gallenia.dhroster.im.activtiy.vote.PublishVoteActivity;
import com.gallenia.dhroster.im.activtiy.vote.VoteDetailsActivity;
import com.gallenia.dhroster.qav.adapter.LiveAskListAdapter_3_3;
import com.gallenia.dhroster.qav.adapter.LiveVoteListAdapter_3_4;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.ImJsonParse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class AskListFragment extends RosterFragment implements
		OnRefreshListener2<ListView>, OnClickListener {

	/**
	 * Log tag used for the raw response bodies of both list requests.
	 */
	private static final String TAG = "AvActivity";
	private LiveAskListAdapter_3_3 adapter;
	private LiveVoteListAdapter_3_4 voteAdapter;

	/**
	 * Tool panel holding the note, vote and question entries; it starts GONE and is shown or
	 * hidden by the bottom buttons.
	 */
	private RelativeLayout tool_layout;
	protected View emptyView;
	private View errorView;
	private TextView text_reload;

	/**
	 * Container that receives the loading view, which stays visible until a list response or
	 * failure hides it.
	 */
	LinearLayout que_ans_list_layout;
	/**
	 * Set in initIntentData and used for inflating, colors, dip conversion and starting other
	 * screens; null before that call.
	 */
	private Activity activity;
	// 显示问答按钮
	private ImageView bottom_show_btn;
	// 收起按钮
	private ImageView bottom_close_btn;
	// 资料
	private TextView data_tv;
	// 投票
	private TextView vote_tv;
	// 提问
	private TextView ask_tv;
	PullToRefreshListView pull_refresh_list;
	private ListView listView;
	public static final String GROUP_ID = "group_id";
	/**
	 * 直播间ID
	 */
	public static final String CLASSROOM_ID = "classroom_id";
	/**
	 * Added to the list as a header row, which is one reason data items start at a higher list
	 * position than their index.
	 */
	private View headView;
	private TextView change_ask_tv;
	private TextView change_vote_tv;
	/**
	 * 首次加载
	 */
	private final int INIT_TYPE = 0;
	/**
	 * 上啦刷新
	 */
	private final int REFRESH_TYPE = 1;
	/**
	 *提问列表
	 */
	private final int ASK_TYPE = 1;
	/**
	 *投票列表
	 */
	private final int VOTE_TYPE = 2;

	/**
	 * Read from the "groupid" extra and sent with every list request and every launched screen;
	 * stays "" when the activity has no bundle.
	 */
	private String groupId = "";
	private String roomId = "";
	/**
	 * Next question page to request; starts at 1 and is incremented after each page is stored, so
	 * it already points past the last page shown.
	 */
	private int page = 1;
	private int votepage = 1;
	/**
	 * Backing list handed to the adapter in initData; every change here is followed by
	 * notifyDataSetChanged so the list view stays in step.
	 */
	private List<PayBestListBean.QueAnsItemBean> quesAnsList;
	private List<PayBestListBean.VoteItemBean> voteList;

	/**
	 * Decides which list the item clicks and the pull gestures act on; only the header tabs change
	 * it.
	 */
	private int currentType = ASK_TYPE;

	@Override
	public int getLayoutId() {
		return R.layout.av_ask_list_fragment;
	}

	@Override
	public void initView() {
		pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		que_ans_list_layout = (LinearLayout) findViewById(R.id.que_ans_list_layout);
		bottom_show_btn = (ImageView) findViewById(R.id.bottom_show_btn);
		bottom_close_btn = (ImageView) findViewById(R.id.bottom_close_btn);
		tool_layout = (RelativeLayout) findViewById(R.id.tool_layout);
		data_tv = (TextView) findViewById(R.id.data_tv);
		vote_tv = (TextView) findViewById(R.id.vote_tv);
		ask_tv = (TextView) findViewById(R.id.ask_tv);
		// The panel starts collapsed, matching the visible bottom_show_btn.
		tool_layout.setVisibility(View.GONE);

		initErrorView();
		// The header must exist before initListView adds it, and it is added before initData sets
		// any adapter, as older ListView versions require.
		initheaderView();
		initEmptyView();
		initLoadView();
		initListView();
	}

	private void initheaderView() {
		headView = LayoutInflater.from(activity).inflate(
				R.layout.live_askvote_header, null);
		change_ask_tv = (TextView) headView.findViewById(R.id.ask_tv);
		change_vote_tv = (TextView) headView.findViewById(R.id.vote_tv);
	}

	// 切换到提问列表
	private void handleAskTv() {
		// Highlights the question tab and clears the vote tab, then swaps in the question adapter
		// without reloading, so whatever was last loaded reappears.
		change_ask_tv.setTextColor(activity.getResources().getColor(
				R.color.c_red1));
		change_ask_tv.setBackgroundResource(R.drawable.round20_white_bg);
		change_vote_tv.setTextColor(activity.getResources().getColor(
				R.color.c_gray1));
		change_vote_tv.setBackgroundResource(0);

		listView.setAdapter(adapter);
		currentType = ASK_TYPE;
	}

	//切换到投票列表
	private void handleVoteTv() {
		change_ask_tv.setTextColor(activity.getResources().getColor(
				R.color.c_gray1));
		change_ask_tv.setBackgroundResource(0);
		change_vote_tv.setTextColor(activity.getResources().getColor(
				R.color.c_red1));
		change_vote_tv.setBackgroundResource(R.drawable.round20_white_bg);
		listView.setAdapter(voteAdapter);
		currentType = VOTE_TYPE;
	}

	private void initLoadView() {
		loadingView = new LoadingView(activity);
		que_ans_list_layout.addView(loadingView);
		loadingView.setVisibility(View.VISIBLE);
	}

	private void initErrorView() {
		errorView = LayoutInflater.from(getActivity()).inflate(
				R.layout.network_error_layout, null);

		text_reload = (TextView) errorView.findViewById(R.id.text_reload);
		text_reload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	private void initEmptyView() {

		// 列表为空显示
		emptyView = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_mini_empty, null);

	}

	@Override
	public void initIntentData() {
		activity = getActivity();
		// Guards the getExtras calls below, which would otherwise be made on an intent without a
		// bundle.
		if (DHRosterUIUtils.hasBundle(activity)) {
			groupId = getActivity().getIntent().getExtras()
					.getString("groupid", "");
			roomId = getActivity().getIntent().getExtras()
					.getString(CLASSROOM_ID, "");

		}
	}

	@Override
	public void initListener() {
		tool_layout.setOnClickListener(this);
		bottom_show_btn.setOnClickListener(this);
		bottom_close_btn.setOnClickListener(this);
		ask_tv.setOnClickListener(this);
		vote_tv.setOnClickListener(this);
		data_tv.setOnClickListener(this);

		// The header tabs only swap adapters; the tool-panel entries registered above go through
		// onClick instead.
		change_ask_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				handleAskTv();

			}
		});
		change_vote_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				handleVoteTv();

			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {

				// Positions 0 and 1 are header rows ahead of the data, so the first item is at
				// position 2 and maps to index 0; for example position 5 opens element 3 of the
				// list for the current tab.
				if (position > 1) {
					if (currentType == ASK_TYPE) {
						QueAnsItemBean quesAnsEntity = quesAnsList
								.get(position - 2);
						if (quesAnsEntity != null) {
							String sid = quesAnsEntity.getSid();
							Bundle bundle = new Bundle();
							// The detail screen gets only the item's sid under the "sid" key.
							bundle.putString("sid", sid);
							DHRosterUIUtils.startActivity(activity,
									QueAnsDetailActivity.class, bundle);
						}
					} else {
						VoteItemBean voteItemBean = voteList.get(position - 2);
						if (voteItemBean != null) {
							String sid = voteItemBean.getSid();
							Bundle bundle = new Bundle();
							bundle.putString("sid", sid);
							DHRosterUIUtils.startActivity(activity,
									VoteDetailsActivity.class, bundle);
						}
					}
				}

			}
		});

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A null adapter means initData has not run yet, so neither list exists to reload; this
		// check also gates the vote branch.
		if (adapter != null) {
			// Only the list on screen has its counter reset to 1 and is reloaded.
			if (currentType == ASK_TYPE) {
				page = 1;
				getQuesAnsList(INIT_TYPE);
			} else {
				votepage = 1;
				getVoteList(INIT_TYPE);
			}

		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		if (adapter != null) {
			if (currentType == ASK_TYPE) {
				// No counter reset here: page or votepage already holds the next page number, e.g.
				// 2 after the first load, so the request continues from there.
				getQuesAnsList(REFRESH_TYPE);
			} else {
				getVoteList(REFRESH_TYPE);
			}
		}

	}

	@Override
	public void initData() {

		quesAnsList = new ArrayList<QueAnsItemBean>();
		adapter = new LiveAskListAdapter_3_3(getActivity(), quesAnsList);
		// The question adapter is shown first, matching the default currentType of ASK_TYPE; the
		// vote adapter is only attached when the vote tab is chosen.
		listView.setAdapter(adapter);

		voteList = new ArrayList<VoteItemBean>();
		voteAdapter = new LiveVoteListAdapter_3_4(getActivity(), voteList);

		// Both requests start at page 1 and run together; whichever returns first hides the shared
		// loading view.
		page = 1;
		votepage = 1;
		getQuesAnsList(INIT_TYPE);
		getVoteList(INIT_TYPE);

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onStop() {

		// Resets the panel to collapsed so it is closed when the fragment comes back.
		bottom_show_btn.setVisibility(View.VISIBLE);
		tool_layout.setVisibility(View.GONE);

		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void handlerAllList(List<PayBestListBean.QueAnsItemBean> tempAllList) {
		// Appends one page; for example after the first load page is 2, a pull-up requests page 2
		// and this call stores it and moves page to 3.
		quesAnsList.addAll(tempAllList);

		adapter.notifyDataSetChanged();
		// Ends the pull-up indicator started by the gesture.
		pull_refresh_list.onRefreshComplete();
		page++;
	}

	private void handlerVoteList(List<VoteItemBean> tempAllList) {
		// Same append-and-advance step as handlerAllList, for votes and votepage.
		voteList.addAll(tempAllList);

		voteAdapter.notifyDataSetChanged();
		pull_refresh_list.onRefreshComplete();
		votepage++;
	}

	private void initListView() {
		// BOTH enables pull-down and pull-up, which the library routes to this fragment's
		// onPullDownToRefresh and onPullUpToRefresh.
		pull_refresh_list.setMode(Mode.BOTH);
		pull_refresh_list.setOnRefreshListener(this);
		listView = pull_refresh_list.getRefreshableView();

		listView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.list_divider)));
		// A 0 dip divider height, so the divider color set above takes no space.
		listView.setDividerHeight(DHRosterUnit.dip2px(activity, 0));
		listView.addHeaderView(headView);
	}
	private void getQuesAnsList(int type) {
		// The page field is read when the request is made, so a response always matches the
		// counter value at call time, not at reply time.
		ChatApi.getQuesAnsList(groupId, page, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				// Every callback dismisses the progress dialog first, whatever the outcome.
				ProgressUtil.dismissProgressDialog();
				String result = new String(responseBody);
				LogFactory.createLog(TAG).d("getQuesAnsList result:" + result);
				Map<String, Object> map = ImJsonParse.getJsonParse()
						.parseQueAnsList(result);
				// A missing "code" entry, a null map or a wrong cast throws inside this block and
				// is routed to onFailure below.
				try {
					int code = (Integer) map.get("code");
					String s = (String) map.get("msg");
					// When code is not 0 the loading view and refresh indicator are cleared and
					// an error toast is shown.
					if (code == 0) {

						@SuppressWarnings("unchecked")
						List<PayBestListBean.QueAnsItemBean> allQAEntityList = (List<PayBestListBean.QueAnsItemBean>) map
								.get("allQAEntityList");

						// A successful code without a parsed list is treated as an error: toast,
						// hide loading, end refresh, and keep the current list and page.
						if (allQAEntityList == null) {
							ToastUtil.showCustomToast(getActivity(),
									"获取数据错误!!", 3,
									1);
							loadingView.setVisibility(View.GONE);
							pull_refresh_list.onRefreshComplete();
							return;
						}
						
						// An empty page only clears the indicators here and then still falls
						// through, so an initial load still clears the list and advances page.
						if(allQAEntityList.size() == 0){
							loadingView.setVisibility(View.GONE);
							pull_refresh_list.onRefreshComplete();
						}

						if (type == INIT_TYPE) {
							// Clear then addAll replaces the content in place, keeping the same
							// list instance the adapter holds.
							quesAnsList.clear();
							quesAnsList.addAll(allQAEntityList);
							pull_refresh_list.setVisibility(View.VISIBLE);
							pull_refresh_list.onRefreshComplete();
							adapter.notifyDataSetChanged();
							// Moves page from 1 to 2 so the next pull-up asks for the second page.
							page++;
							loadingView.setVisibility(View.GONE);
							return;
						} else {
							handlerAllList(allQAEntityList);
						}
					} else {
						ToastUtil.showCustomToast(activity,
								"获取数据错误!!", 3,
								1);
						loadingView.setVisibility(View.GONE);
						pull_refresh_list.onRefreshComplete();
					}
				} catch (Exception e) {
					// Reuses the failure path so a malformed response gets the same toast and
					// indicator reset as a network error.
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				// Runs for network errors and for exceptions forwarded from onSuccess alike.
				error.printStackTrace();
				ProgressUtil.dismissProgressDialog();
				ToastUtil.showCustomToast(activity,
						"获取数据错误!!", 3,
						1);
				loadingView.setVisibility(View.GONE);
				pull_refresh_list.onRefreshComplete();
			}

		});
	}
	private void getVoteList(int type){
		// Same flow as getQuesAnsList with votepage and the vote parser; the second argument is
		// always an empty string here.
		ChatApi.getVoteList(groupId, "", votepage,
				new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				ProgressUtil.dismissProgressDialog();
				String result = new String(responseBody);
				LogFactory.createLog(TAG).d("getQuesAnsList result:" + result);
				Map<String, Object> map = ImJsonParse.getJsonParse()
						.parseVoteList(result);
				try {
					int code = (Integer) map.get("code");
					String s = (String) map.get("msg");
					if (code == 0) {

						@SuppressWarnings("unchecked")
						List<VoteItemBean> allVoteEntityList = (List<VoteItemBean>) map
								.get("allVoteEntityList");

						// A null vote list shows a toast and leaves voteList and votepage
						// untouched.
						if (allVoteEntityList == null) {
							ToastUtil.showCustomToast(getActivity(),
									"获取数据错误!!", 3,
									1);
							loadingView.setVisibility(View.GONE);
							pull_refresh_list.onRefreshComplete();
							return;
						}
						
						if(allVoteEntityList.size() == 0){
							loadingView.setVisibility(View.GONE);
							pull_refresh_list.onRefreshComplete();
						}

						// Unlike the question branch there is no return here, but the else makes
						// the two paths exclusive, so the effect is the same.
						if (type == INIT_TYPE) {
							voteList.clear();
							voteList.addAll(allVoteEntityList);
							pull_refresh_list.setVisibility(View.VISIBLE);
							pull_refresh_list.onRefreshComplete();
							voteAdapter.notifyDataSetChanged();
							votepage++;
							loadingView.setVisibility(View.GONE);
						} else {
							handlerVoteList(allVoteEntityList);
						}
					} else {
						// For votes a non-zero code only clears the indicators; no toast is shown,
						// unlike the question request.
						loadingView.setVisibility(View.GONE);
						pull_refresh_list.onRefreshComplete();
					}
				} catch (Exception e) {
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				// Failure for votes is silent apart from the stack trace: no toast, only the
				// dialog, loading view and refresh indicator are cleared.
				error.printStackTrace();
				ProgressUtil.dismissProgressDialog();
				loadingView.setVisibility(View.GONE);
				pull_refresh_list.onRefreshComplete();
			}

		});
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.ask_tv:
				sendQuestion();
				break;
			case R.id.tool_layout:
				// Tapping the panel's background collapses it at once, with no animation, unlike
				// bottom_close_btn.
				tool_layout.setVisibility(View.GONE);
				bottom_show_btn.setVisibility(View.VISIBLE);
				break;
			case R.id.bottom_close_btn:
				// Rotates the close button back over its animation while the panel fades out over
				// 200 ms; the show button reappears only when the rotation ends.
				Animation hideAnim = AnimationUtils.loadAnimation(activity,
						R.anim.rotate_45to0_anim);
				hideAnim.setInterpolator(new LinearInterpolator());
				hideAnim.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation paramAnimation) {
						AlphaAnimation hideToolLayoutAnim = new AlphaAnimation(
								1.0f, 0f);
						hideToolLayoutAnim.setDuration(200);
						hideToolLayoutAnim
								.setAnimationListener(new AnimationListener() {

									@Override
									public void onAnimationStart(
											Animation animation) {
									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {
									}

									@Override
									public void onAnimationEnd(
											Animation animation) {
										// An AlphaAnimation only changes drawing, so the panel
										// must be set GONE at the end or it would stay laid out
										// and clickable.
										tool_layout.setVisibility(View.GONE);
									}
								});
						tool_layout.startAnimation(hideToolLayoutAnim);

					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						bottom_show_btn.setVisibility(View.VISIBLE);
					}

				});
				if (hideAnim != null)
					bottom_close_btn.startAnimation(hideAnim);
				break;
			case R.id.vote_tv:
				sendVoteMsg();
				break;
			case R.id.data_tv:
				sendNoteMsg();
				break;
			case R.id.bottom_show_btn:
				// Rotates the show button and, as the rotation starts, fades the panel in over 300
				// ms; the show button is hidden when the rotation ends.
				Animation showAnim = AnimationUtils.loadAnimation(activity,
						R.anim.rotate_0to45_anim);
				showAnim.setInterpolator(new LinearInterpolator());
				showAnim.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation paramAnimation) {
						AlphaAnimation showToolLayoutAnim = new AlphaAnimation(
								0f, 1.0f);
						showToolLayoutAnim.setDuration(300);
						// The panel has to be VISIBLE before its fade-in starts, otherwise the
						// animation would run on a view that is not drawn.
						tool_layout.setVisibility(View.VISIBLE);
						tool_layout.startAnimation(showToolLayoutAnim);
						showToolLayoutAnim
								.setAnimationListener(new AnimationListener() {

									@Override
									public void onAnimationStart(
											Animation animation) {
									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {
									}

									@Override
									public void onAnimationEnd(
											Animation animation) {
										tool_layout.setVisibility(View.VISIBLE);
									}
								});

					}

					@Override
					public void onAnimationRepeat(Animation paramAnimation) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						bottom_show_btn.setVisibility(View.GONE);
					}
				});
				if (showAnim != null)
					bottom_show_btn.startAnimation(showAnim);
				break;
			default:
				break;
		}
	}

	// 点击发送资料
	private void sendNoteMsg() {
		Bundle bundle = new Bundle();
		// Opens the note editor with the group id passed under the "user_id" key, plus fixed
		// note_type 0, chat_type 1 and an empty chat_name.
		bundle.putInt("note_type", 0);
		bundle.putInt("chat_type", 1);
		bundle.putString("chat_name", "");
		bundle.putString("user_id", groupId);
		DHRosterUIUtils.startActivity(activity, ChatWriteNoteActivity.class,
				bundle);

	}

	// 点击发送投票
	private void sendVoteMsg() {
		Bundle bundle = new Bundle();
		// The vote and question screens receive the group id under GROUP_ID ("group_id"), which
		// differs from the "groupid" key read in initIntentData.
		bundle.putString(GROUP_ID, groupId);
		DHRosterUIUtils.startActivity(activity, PublishVoteActivity.class,
				bundle);

	}

	// 点击发送问题
	private void sendQuestion() {
		Bundle bundle = new Bundle();
		bundle.putString(GROUP_ID, groupId);
		DHRosterUIUtils.startActivity(activity, QueAnsSendActivity.class, bundle);
	}
}
