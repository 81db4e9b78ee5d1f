/*
 * Shows a classroom's content in a pull-to-refresh list whose header spinner switches between all
 * featured content and paged Q&A, material and vote tabs, plus a pop-up tool panel for posting
 * notes, votes and questions or starting a live session. Class details come from the fragment
 * arguments or, after an error, from a reload through ChatApi.classDetails; handlerAllView then
 * fills the shared ids and the "all" list. Each paged tab keeps its own page counter and cached
 * rows. The spinner fetches a tab's first page only when its cache is empty, and pull-up appends
 * the next page. handleDetailView updates the adapter, advances the page and refreshes the cache
 * through setTotalNumView. Q&A items that carry a wid are also copied into RosterData's shared
 * play queue, with indices that follow list order.
 */
package com.gallenia.dhroster.qav.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.bean.active.ModelClassRoomDtails;
import com.gallenia.dhroster.bean.active.PayBestListBean;
import com.gallenia.dhroster.bean.active.PayBestListBean.DataItemBean;
import com.gallenia.dhroster.bean.active.PayBestListBean.LessionBean;
import com.gallenia.dhroster.bean.active.PayBestListBean.QueAnsItemBean;
import com.gallenia.dhroster.bean.active.PayBestListBean.VoteItemBean;
import com.gallenia.dhroster.bean.myself.AudioBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.constant.ReportConstant;
import com.gallenia.dhroster.im.activtiy.note.ChatReceiveNoteActivity;
import com.gallenia.dhroster.im.activtiy.note.ChatWriteNoteActivity;
import com.gallenia.dhroster.im.activtiy.vote.PublishVoteActivity;
import com.gallenia.dhroster.im.activtiy.vote.VoteDetailsActivity;
import com.gallenia.dhroster.qav.adapter.PayBestListAdapter;
import com.gallenia.dhroster.ui.activity.active.VisitorsLessonDetailActivity;
import com.gallenia.dhroster.ui.activity.group.GroupLearnToolsForActivity;
import com.gallenia.dhroster.ui.activity.myself.MySelfUtil;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.jsonparse.ImJsonParse;
import com.gallenia.dhroster.widget.views.NiceSpinner;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Serves as the pull-to-refresh listener for its own list and as the click handler for the toolbar
 * icons, their labels and the panel buttons.
 */
public class BestLessionFragment1 extends RosterFragment implements
		OnRefreshListener2<ListView>, View.OnClickListener {

	/**
	 * Argument keys for a room id and name; the live launch in onClick writes the same literal
	 * strings.
	 */
	public static final String ROOM_ID = "room_id";
	public static final String ROOM_NAME = "room_name";

	private static final String TAG = "BestLessionFragment";

	/**
	 * INIT_TYPE replaces the adapter's rows with a fetched first page; REFRESH_TYPE appends a
	 * further page to them.
	 */
	private final int INIT_TYPE = 0;
	private final int REFRESH_TYPE = 1;

	public static boolean isGetData = false;
	/**
	 * Points at the instance that last ran initIntentData, giving other code a static route to it.
	 */
	public static BestLessionFragment1 bestLessionFragment;

	/**
	 * Spinner labels; the position of a label here is the selectFlag value the spinner sets (0
	 * all, 1 Q&A, 2 materials, 3 votes).
	 */
	public static String[] SPINNER_ITEM = new String[] { "精品内容", "问答", "资料",
			"投票" };

	private PullToRefreshListView pull_refresh_list;
	private ListView listView;
	private LinearLayout que_ans_list_layout;
	private ImageView bottom_show_btn, bottom_close_btn;
	private RelativeLayout tool_layout;
	private ImageView data_btn, vote_btn, live_btn, que_ans_btn;
	private TextView data_tv, vote_tv, live_tv, que_ans_tv, total_num_tv;

	protected View emptyView;
	private View errorView;
	private View headView;
	private TextView text_reload;
	private PayBestListAdapter adapter;
	private NiceSpinner niceSpinner;
	private Activity activity;

	private String roomName; // 班级名
	private String roomId = ""; // 班级id
	private String groupId = ""; // 聊天组id

	/**
	 * Popup handlers: each dismisses the popup windows MySelfUtil tracks, then starts the same
	 * flow as the matching toolbar button.
	 */
	View.OnClickListener setNoteListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MySelfUtil.dismissPopupWindows();
			sendNoteMsg();
		}
	};

	View.OnClickListener setVoteListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MySelfUtil.dismissPopupWindows();
			sendVoteMsg();
		}
	};

	View.OnClickListener setAnswerListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MySelfUtil.dismissPopupWindows();
			sendQuestion();
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.best_list_activity1;
	}

	@Override
	public void initView() {
		pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		que_ans_list_layout = (LinearLayout) findViewById(R.id.que_ans_list_layout);
		bottom_show_btn = (ImageView) findViewById(R.id.bottom_show_btn);
		bottom_close_btn = (ImageView) findViewById(R.id.bottom_close_btn);
		tool_layout = (RelativeLayout) findViewById(R.id.tool_layout);
		data_btn = (ImageView) findViewById(R.id.data_btn);
		data_tv = (TextView) findViewById(R.id.data_tv);
		vote_btn = (ImageView) findViewById(R.id.vote_btn);
		vote_tv = (TextView) findViewById(R.id.vote_tv);
		live_btn = (ImageView) findViewById(R.id.live_btn);
		live_tv = (TextView) findViewById(R.id.live_tv);
		que_ans_btn = (ImageView) findViewById(R.id.que_ans_btn);
		que_ans_tv = (TextView) findViewById(R.id.que_ans_tv);

		// The error and header views must exist before initListView, which attaches headView to
		// the list. initHeaderView and initLoadView inflate with the activity field, so
		// initIntentData has to set it first.
		initErrorView();
		initHeaderView();
		initLoadView();
		initListView();

	}

	/**
	 * Sets the start state: only the loading view shows until handlerAllView reveals the list or
	 * setErrorView shows the error layout.
	 */
	private void initLoadView() {
		loadingView = new LoadingView(activity);
		que_ans_list_layout.addView(loadingView);

		loadingView.setVisibility(View.VISIBLE);
		pull_refresh_list.setVisibility(View.GONE);
		bottom_show_btn.setVisibility(View.GONE);
		tool_layout.setVisibility(View.GONE);
	}

	private void initErrorView() {
		// Inflated once and later handed to the list as its empty view whenever a load fails.
		errorView = LayoutInflater.from(getActivity()).inflate(
				R.layout.network_error_layout, null);
		text_reload = (TextView) errorView.findViewById(R.id.text_reload);
		text_reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A reload starts every tab from page 1 again, then refetches the class details;
				// getLessionDetaiList dismisses the progress dialog on success, failure and parse
				// error alike.
				resetPage();
				ProgressUtil.showProgressDialog(getActivity(),
						getString(R.string.please_wait));
				getLessionDetaiList();
			}
		});
	}

	private void resetPage() {
		qaPage = 1;
		votePage = 1;
		dataPage = 1;
	}

	private void initEmptyView() {
	}

	@Override
	public void initIntentData() {
		activity = getActivity();
		bestLessionFragment = this;
		// The host's room id, so a reload can fetch the details when the arguments carry none.
		roomId = LessionDetailActivity1.room_id;
		// Details the host passed under "modelClassRoomDtails"; without them handlerAllView shows
		// the error layout and a reload is needed.
		Bundle bundle = getArguments();
		if (bundle != null) {
			modelClassRoomDtails = (ModelClassRoomDtails) bundle
					.getSerializable("modelClassRoomDtails");
		}
	}

	@Override
	public void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The code treats the first two list positions as header rows, with headView one
				// of them, and maps position p to paybestList index p - 2. For example, position 2
				// opens item 0, and taps on positions 0 and 1 do nothing.
				if (position >= 2) {
					LessionBean lessionBean = paybestList.get(position - 2);

					if (lessionBean != null) {
						// Item type picks the screen: 3 opens the received-note view with the note
						// id and group id, 2 opens the Q&A detail by sid, and 1 opens the vote
						// detail.
						if (lessionBean.getType() == 3) {
							PayBestListBean.DataItemBean dataItemBean = (DataItemBean) lessionBean
									.getPayBestListBean();
							Bundle arguments = new Bundle();
							arguments.putString("note_id",
									dataItemBean.getId());
							arguments.putString("group_id", groupId);
							DHRosterUIUtils.startActivity(activity,
									ChatReceiveNoteActivity.class, arguments);
						} else if (lessionBean.getType() == 2) {
							PayBestListBean.QueAnsItemBean queAnsItemBean = (QueAnsItemBean) lessionBean
									.getPayBestListBean();
							String sid = queAnsItemBean.getSid();
							Bundle arguments = new Bundle();
							arguments.putString("sid", sid);
							DHRosterUIUtils.startActivity(activity,
									QueAnsDetailActivity.class, arguments);
						} else if (lessionBean.getType() == 1) {
							PayBestListBean.VoteItemBean voteItemBean = (VoteItemBean) lessionBean
									.getPayBestListBean();
							String vote_url = voteItemBean.getVote_url();
							String title = voteItemBean.getTitle();
							String sid = voteItemBean.getSid();
							// A vote without a sid opens nothing.
							if (!StringUtils.isEmpty(sid)) {
								Bundle arguments = new Bundle();
								arguments.putString("sid", sid);
								DHRosterUIUtils.startActivity(activity,
										VoteDetailsActivity.class, arguments);
							}
						}
					}
				}
			}
		});

		// Each icon and its label lead to the same case in onClick.
		data_btn.setOnClickListener(this);
		data_tv.setOnClickListener(this);
		vote_btn.setOnClickListener(this);
		vote_tv.setOnClickListener(this);
		live_btn.setOnClickListener(this);
		live_tv.setOnClickListener(this);
		que_ans_btn.setOnClickListener(this);
		que_ans_tv.setOnClickListener(this);
		tool_layout.setOnClickListener(this);
		bottom_show_btn.setOnClickListener(this);
		bottom_close_btn.setOnClickListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (adapter != null) {
			switch (selectFlag) {
			case 1:
				qaPage = 1;
				getQuesAnsList(INIT_TYPE);
				break;
			case 2:
				dataPage = 1;
				getDataList(INIT_TYPE);
				break;
			case 3:
				votePage = 1;
				getVoteList(INIT_TYPE);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		if (adapter != null) {
			switch (selectFlag) {
			case 1:
				getQuesAnsList(REFRESH_TYPE);
				break;
			case 2:
				getDataList(REFRESH_TYPE);
				break;
			case 3:
				getVoteList(REFRESH_TYPE);
				break;
			default:
				break;
			}
		}
	}

	private ModelClassRoomDtails modelClassRoomDtails = null; // 班级详情
	/**
	 * Backs the adapter. Item clicks index this list while other methods write through
	 * adapter.getList(), so the code relies on both being the same list.
	 */
	private List<LessionBean> paybestList = null;
	private ModelClassRoomDtails.ClassroomBean classroomBean = null; // 班级信息bean

	/**
	 * Cached rows per tab. allPaybestList is set from the details. The other three are refilled
	 * from the adapter by setTotalNumView and reused by the spinner while they are non-empty.
	 */
	private List<LessionBean> allPaybestList = null;
	private List<LessionBean> qaPaybestList = null;
	private List<LessionBean> dataPaybestList = null;
	private List<LessionBean> votePaybestList = null;

	/**
	 * Next page to request for each paged tab. addPage advances them, and a pull-down or a reload
	 * sets them back to 1.
	 */
	private int qaPage = 1;
	private int dataPage = 1;
	private int votePage = 1;

	@Override
	public void initData() {
		// The lists must exist before handlerAllView fills them; the adapter is constructed over
		// paybestList.
		paybestList = new ArrayList<PayBestListBean.LessionBean>();
		allPaybestList = new ArrayList<LessionBean>();
		qaPaybestList = new ArrayList<LessionBean>();
		dataPaybestList = new ArrayList<LessionBean>();
		votePaybestList = new ArrayList<LessionBean>();
		adapter = new PayBestListAdapter(activity, paybestList);
		listView.setAdapter(adapter);
		handlerAllView();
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
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the page becomes visible, the shared audio queue is rebuilt from index 0 out
		// of the rows currently shown.
		if (isVisibleToUser) {
			RosterData.getInstance().clearTempAudioInfo();
			handleVoiceData(paybestList, true);
		}
	}

	@Override
	public void onStop() {
		// Leaves the tool panel collapsed, with the show button back, so the page reopens without
		// the panel.
		bottom_show_btn.setVisibility(View.VISIBLE);
		tool_layout.setVisibility(View.GONE);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.live_tv:
		case R.id.live_btn:
			// Only when the class details have loaded and mark the user as anchor ("1") does the
			// live setup screen open; otherwise a toast refuses.
			if (classroomBean != null && classroomBean.getIs_anchor().equals("1")) {// is_anchor 为 1 表示主播
				Bundle launchBundle = new Bundle();

				launchBundle.putString("room_id", roomId);
				launchBundle.putString("room_name", roomName);
				DHRosterUIUtils.startActivity(activity,
						LaunchLiveActiviy.class, launchBundle);
			} else {
				ToastUtil.showCustomToast(activity, "您还没有权限发起直播呦~~", 3,
						1);
			}
			break;
		case R.id.tool_layout:
			tool_layout.setVisibility(View.GONE);
			bottom_show_btn.setVisibility(View.VISIBLE);
			break;
		case R.id.bottom_close_btn:
			// Close: the button plays the reverse rotation resource while the panel fades out.
			Animation close_anim = AnimationUtils.loadAnimation(activity,
					R.anim.rotate_45to0_anim);
			close_anim.setInterpolator(new LinearInterpolator());// 匀速
			close_anim.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					// The fade starts with the rotation and runs 200 ms from opaque to clear, then
					// hides the panel. The show button returns when the rotation ends.
					AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
					alphaAnimation.setDuration(200);
					alphaAnimation.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							tool_layout.setVisibility(View.GONE);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});
					tool_layout.startAnimation(alphaAnimation);
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					bottom_show_btn.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			if (close_anim != null) {
				bottom_close_btn.startAnimation(close_anim);
			}
			break;
		case R.id.vote_tv:
		case R.id.vote_btn:
			sendVoteMsg();
			break;
		case R.id.data_tv:
		case R.id.data_btn:
			sendNoteMsg();
			break;
		// Open: the button turns from 0 to 45 degrees while the panel fades in over 300 ms; the
		// panel is made VISIBLE as the fade starts and the show button hides when the turn ends.
		case R.id.bottom_show_btn:
			Animation show_anim = AnimationUtils.loadAnimation(activity,
					R.anim.rotate_0to45_anim);
			show_anim.setInterpolator(new LinearInterpolator());// 匀速
			show_anim.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
					alphaAnimation.setDuration(300);
					tool_layout.setVisibility(View.VISIBLE);
					tool_layout.startAnimation(alphaAnimation);
					alphaAnimation.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							tool_layout.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					bottom_show_btn.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			if (show_anim != null) {
				bottom_show_btn.startAnimation(show_anim);
			}

			break;
		case R.id.lession_top_layout:
			// Opens the visitor lesson detail for this room, with from_type set to true.
			bundle = new Bundle();
			bundle.putString("room_id", roomId);
			bundle.putBoolean("from_type", true);
			DHRosterUIUtils.startActivity(activity,
					VisitorsLessonDetailActivity.class, bundle);
			break;
		case R.id.all_tools_tv: // 学习工具

			// The learning tools screen receives the class title as the group name.
			Bundle arguments = new Bundle();
			arguments.putString("classroom_id", roomId);
			arguments.putString("group_id", groupId);
			arguments.putString("group_name", roomName);
			DHRosterUIUtils.startActivity(activity,
					GroupLearnToolsForActivity.class, arguments);
			break;
		case R.id.que_ans_btn:
		case R.id.que_ans_tv: // 发送问题
			sendQuestion();
			break;
		}
	}

	// 发送笔记
	private void sendNoteMsg() {
		// Opens the note editor for the class group chat; the group id travels under the "user_id"
		// key.
		Bundle arguments = new Bundle();
		arguments.putInt("note_type", 0);
		arguments.putInt("chat_type", 1);
		arguments.putString("chat_name", roomName);
		arguments.putString("user_id", groupId);
		DHRosterUIUtils.startActivity(activity, ChatWriteNoteActivity.class,
				arguments);
	}

	// 发送投票
	private void sendVoteMsg() {
		Bundle arguments = new Bundle();
		arguments.putString("group_id", groupId);
		DHRosterUIUtils.startActivity(activity, PublishVoteActivity.class,
				arguments);
	}

	// 提问
	private void sendQuestion() {
		Bundle arguments = new Bundle();
		arguments.putString("classroom_id", roomId);
		arguments.putString("group_id", groupId);
		DHRosterUIUtils.startActivity(activity, QueAnsSendActivity.class,
				arguments);
	}

	private void initListView() {
		// Pulling starts out limited to the list end, so pull-up paging is the gesture;
		// handlerAllView and refreshListView later set the mode per tab.
		pull_refresh_list.setMode(Mode.PULL_FROM_END);
		pull_refresh_list.setOnRefreshListener(this);
		listView = pull_refresh_list.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.list_divider)));
		listView.setDividerHeight(DHRosterUnit.dip2px(activity, 0));
		listView.addHeaderView(headView);
		// setNestedScrollingEnabled exists only from API 21, hence the version check.
		if (Build.VERSION.SDK_INT >= 21) {
			listView.setNestedScrollingEnabled(true);
		}
	}

	private void initHeaderView() {
		headView = LayoutInflater.from(activity).inflate(
				R.layout.best_lession_header1, null);
		total_num_tv = (TextView) headView.findViewById(R.id.total_num_tv);
		niceSpinner = (NiceSpinner) headView.findViewById(R.id.nice_spinner);

		// A modifiable LinkedList copy, so changes to the dataset leave SPINNER_ITEM untouched.
		List<String> dataset = new LinkedList<>(Arrays.asList(SPINNER_ITEM));
		niceSpinner.setTextColor(getResources().getColor(R.color.c_gray1));
		niceSpinner.attachDataSource(dataset,
				getResources().getColor(R.color.c_gray1));
		niceSpinner
				.addOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The dialog closes in refreshListView for cached rows, or in the fetch
						// callbacks for a first load.
						ProgressUtil.showProgressDialog(getActivity(), "努力加载中");

						// Switching back to a cached tab keeps its page counter. For example,
						// after two Q&A pages qaPage is 3; showing data and then Q&A again
						// redisplays the cache, and the next pull-up fetches page 3.
						if (position == 0) {
							selectFlag = 0;
							refreshListView(allPaybestList);
						} else {
							if (position == 1) {
								selectFlag = 1;
								if (qaPaybestList.size() == 0) {
									getQuesAnsList(INIT_TYPE);
								} else {
									refreshListView(qaPaybestList);
								}
							} else if (position == 2) {
								selectFlag = 2;
								if (dataPaybestList.size() == 0) {
									getDataList(INIT_TYPE);
								} else {
									refreshListView(dataPaybestList);
								}
							} else {
								selectFlag = 3;
								if (votePaybestList.size() == 0) {
									getVoteList(INIT_TYPE);
								} else {
									refreshListView(votePaybestList);
								}
							}
						}
					}
				});
	}

	private void handlerAllView() {

		// Null details mean nothing can be shown, so the error layout replaces the loading view.
		if (modelClassRoomDtails == null) {
			setErrorView();
		} else {
			loadingView.setVisibility(View.GONE);
			pull_refresh_list.setVisibility(View.VISIBLE);
			bottom_show_btn.setVisibility(View.VISIBLE);
			// The "all" tab is not paged, so pulling is switched off.
			pull_refresh_list.setMode(Mode.DISABLED);

			classroomBean = modelClassRoomDtails.getClassroom();
			// groupId and roomName are only filled here (roomId starts as the host's); the send actions
			// and tab fetches read them, so they stay empty or null until details arrive.
			groupId = modelClassRoomDtails.getClassroom().getGroup_id();
			roomId = modelClassRoomDtails.getClassroom().getClassroom_id();
			roomName = modelClassRoomDtails.getClassroom().getTitle();
			CommonUtils.reportAppStat(ReportConstant.modules_classroom_detail,
					"", modelClassRoomDtails.getClassroom().getClassroom_id());
			List<LessionBean> tempPaybestList = modelClassRoomDtails
					.getPay_best_list();
			// An empty or missing featured list leaves the rows unchanged, and allPaybestList
			// stays the empty list from initData.
			if (tempPaybestList != null && tempPaybestList.size() != 0) {
				adapter.getList().clear();
				paybestList.addAll(tempPaybestList);
				adapter.notifyDataSetChanged();
				// Keeps the server's list itself as the "all" cache, which position 0 of the
				// spinner shows again.
				allPaybestList = tempPaybestList;
			}
			pull_refresh_list.onRefreshComplete();
			setTotalNumView();
		}
	}

	// 刷新精品内容界面 类型
	public void refreshListView(List<LessionBean> list) {
		// A null list only raises a toast; the mode, rows and count stay as they were.
		if (list == null) {
			ToastUtil.showCustomToast(getActivity(), "数据出错了!!", 3, 1);
		} else {
			// Only the paged tabs allow pull-up.
			if (selectFlag == 0) {
				pull_refresh_list.setMode(Mode.DISABLED);
			} else {
				pull_refresh_list.setMode(Mode.PULL_FROM_END);
			}
			adapter.getList().clear();
			adapter.getList().addAll(list);
			adapter.notifyDataSetChanged();
			setTotalNumView();
			ProgressUtil.dismissProgressDialog();
			// Resets shared roster data and then numbers the shown Q&A audio from 0.
			RosterData.getInstance().clearRosterData();
			handleVoiceData(list, true);
		}
	}

	private int selectFlag = 0; // flag= 0 全部 1 问答 2 资料 3 投票

	// 设置条目数
	private void setTotalNumView() {
		// For tabs 1 to 3 this also snapshots the adapter rows into that tab's cache, so
		// selectFlag must still name the tab whose rows the adapter shows. Example: Q&A pages of
		// 20 and 20 rows leave 40 in the adapter, so qaPaybestList holds 40 and the header reads
		// "共40条内容". Tab 0 counts allPaybestList.
		int num = 0;
		switch (selectFlag) {
		case 0:
			num = allPaybestList.size();
			break;
		case 1:
			qaPaybestList.clear();
			qaPaybestList.addAll(adapter.getList());
			num = qaPaybestList.size();
			break;
		case 2:

			dataPaybestList.clear();
			dataPaybestList.addAll(adapter.getList());
			num = dataPaybestList.size();
			break;
		case 3:
			votePaybestList.clear();
			votePaybestList.addAll(adapter.getList());
			num = votePaybestList.size();
			break;
		default:
			break;
		}
		total_num_tv.setText("共" + num + "条内容");
	}

	private void handleVoiceData(List<LessionBean> list, boolean isFristPage) {
		// Builds RosterData's play queue and maps each wid to its queue index. A first page
		// numbers from 0; later pages continue from the queue size. Example: page 1 with three wid
		// items gives 0, 1 and 2; page 2 with two gives 3 and 4.
		int audioIndex = 0; // 声音点击序号
		if (!isFristPage) {
			audioIndex = RosterData.tempPlayAudioList.size();
		}
		for (LessionBean lessionBean : list) {
			if (lessionBean.getType() == 2) {
				PayBestListBean.QueAnsItemBean queAnsItemBean = (QueAnsItemBean) lessionBean
						.getPayBestListBean();
				// Items without a wid are skipped and use no index.
				if (!StringUtils.isEmpty(queAnsItemBean.getWid())) {
					RosterData.tempAudioMap.put(queAnsItemBean.getWid(),
							audioIndex);
					AudioBean audio = new AudioBean();
					audio.setAudio_id(queAnsItemBean.getWid());
					audio.setAudio_author(queAnsItemBean.getTeachername());
					audio.setAudio_author_info(queAnsItemBean.getTeachercorp()
							+ "|" + queAnsItemBean.getTeacherposition());
					audio.setAudio_title(queAnsItemBean.getTitle());
					audio.setAudio_timelength(queAnsItemBean.getDuration());
					audio.setAudio_url(queAnsItemBean.getAudio_url());
					audio.setAudio_is_zan(queAnsItemBean.getAsk_is_zan());
					// Reads the class details for every queued item, so they must be loaded before
					// any Q&A row with a wid arrives.
					audio.setFrom(modelClassRoomDtails.getClassroom()
							.getTitle());
					audio.setAudio_author_avatar(queAnsItemBean
							.getTeacheravatar());
					audio.setSid(queAnsItemBean.getSid());
					audio.setIndex(audioIndex);
					audio.setClassroom_id(modelClassRoomDtails.getClassroom()
							.getClassroom_id());
					RosterData.tempPlayAudioList.add(audio);
					audioIndex++;
				}
			}
		}
	}

	private void getLessionDetaiList() {
		// Fetches the class details for roomId. Code 0 stores them and runs handlerAllView; any
		// other code, failure or parse error shows the error layout.
		ChatApi.classDetails(roomId, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				LogFactory.createLog(TAG).d("remote result:friend" + result);

				Map<String, Object> map = ImJsonParse.getJsonParse()
						.parseClassRoomDetails(result);
				try {
					Map<String, Object> detailMap = map;
					// A missing or non-integer code throws here and lands in the catch.
					int code = (Integer) detailMap.get("code");
					String msg = (String) detailMap.get("msg");
					if (code == 0) {
						modelClassRoomDtails = (ModelClassRoomDtails) detailMap
								.get("content");
						handlerAllView();
					} else {
						// Code 2000 is reported to the application's handler as TOKEN_CODE_ERROR
						// instead of a toast.
						if (code == 2000) {
							Message message = new Message();
							message.what = AppConstant.TOKEN_CODE_ERROR;
							message.obj = code;
							RosterApplication.getContext().handler
									.sendMessage(message);
						} else {
							LogFactory.createLog(TAG).e(msg);
							ToastUtil.showToast(activity,
									activity.getString(R.string.handle_fail));
						}
						setErrorView();
					}
					ProgressUtil.dismissProgressDialog();
				} catch (Exception e) {

					e.printStackTrace();
					setErrorView();
					ProgressUtil.dismissProgressDialog();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable throwable) {

				throwable.printStackTrace();
				setErrorView();
				ProgressUtil.dismissProgressDialog();
			}

		});
	}

	private void getQuesAnsList(final int type) {
		// Loads one Q&A page for the class group at qaPage. A success with code 0 goes to
		// handleDetailView with the given type. Any other code, or a failure, only ends the
		// refresh and closes the dialog.
		ChatApi.getQuesAnsList(groupId, roomId, qaPage,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						ProgressUtil.dismissProgressDialog();

						String result = new String(responseBody);
						LogFactory.createLog(TAG).d(
								"getQuesAnsList result:" + result);
						Map<String, Object> map = ImJsonParse.getJsonParse()
								.parseQueAnsList1(result);
						try {
							int code = (Integer) map.get("code");
							String msg = (String) map.get("msg");
							// A non-zero code only ends the refresh. A parse or cast failure
							// is sent to onFailure, which closes the dialog.
							if (code == 0) {
								List<LessionBean> allQAEntityList = (List<LessionBean>) map
										.get("allQAEntityList");
								handleDetailView(type, allQAEntityList);
							} else {
								pull_refresh_list.onRefreshComplete();
							}
							ProgressUtil.dismissProgressDialog();
						} catch (Exception e) {
							onFailure(statusCode, headers, responseBody, e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable throwable) {

						throwable.printStackTrace();
						ProgressUtil.dismissProgressDialog();
						pull_refresh_list.onRefreshComplete();
					}

				});
	}

	private void getDataList(final int type) {
		// Same flow as getQuesAnsList for the materials tab, using dataPage and parseDataList1.
		ChatApi.getDataList(groupId, roomId, dataPage,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						ProgressUtil.dismissProgressDialog();

						String result = new String(responseBody);
						LogFactory.createLog(TAG).d("getDataList result:" + result);
						Map<String, Object> map = ImJsonParse.getJsonParse()
								.parseDataList1(result);
						try {
							int code = (Integer) map.get("code");
							String msg = (String) map.get("msg");
							if (code == 0) {
								List<LessionBean> allDataEntityList = (List<LessionBean>) map
										.get("allDataEntityList");
								handleDetailView(type, allDataEntityList);
							} else {
								pull_refresh_list.onRefreshComplete();
							}
							ProgressUtil.dismissProgressDialog();
						} catch (Exception e) {
							onFailure(statusCode, headers, responseBody, e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable throwable) {

						throwable.printStackTrace();
						ProgressUtil.dismissProgressDialog();
						pull_refresh_list.onRefreshComplete();

					}

				});
	}

	private void getVoteList(final int type) {
		// Same flow as getQuesAnsList for the votes tab, using votePage and parseVoteList1.
		ChatApi.getVoteList(groupId, roomId, votePage,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						ProgressUtil.dismissProgressDialog();

						String result = new String(responseBody);
						LogFactory.createLog(TAG).d("getVoteList result:" + result);
						Map<String, Object> map = ImJsonParse.getJsonParse()
								.parseVoteList1(result);
						try {
							int code = (Integer) map.get("code");
							String msg = (String) map.get("msg");
							if (code == 0) {
								List<LessionBean> allVoteEntityList = (List<LessionBean>) map
										.get("allVoteEntityList");
								handleDetailView(type, allVoteEntityList);
							} else {
								pull_refresh_list.onRefreshComplete();
							}
							ProgressUtil.dismissProgressDialog();
						} catch (Exception e) {
							onFailure(statusCode, headers, responseBody, e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable throwable) {
						throwable.printStackTrace();
						ProgressUtil.dismissProgressDialog();
						pull_refresh_list.onRefreshComplete();
					}

				});
	}

	private void handleDetailView(int type, List<LessionBean> list) {
		// A null list shows a toast and the error layout; the count and page stay unchanged.
		if (list == null) {
			ToastUtil.showCustomToast(getActivity(), "获取数据错误!!", 3, 1);
			loadingView.setVisibility(View.GONE);
			pull_refresh_list.setEmptyView(errorView);
			pull_refresh_list.onRefreshComplete();
		} else {
			if (list.size() == 0) {
				// An empty first page clears the rows and installs emptyView. An empty later page
				// only reports that there is no more data. Neither advances the page, so the next
				// pull asks for the same page again.
				if (type == INIT_TYPE) {
					adapter.getList().clear();
					adapter.getList().addAll(list);
					adapter.notifyDataSetChanged();
					loadingView.setVisibility(View.GONE);
					pull_refresh_list.setEmptyView(emptyView);
					pull_refresh_list.onRefreshComplete();
				} else {
					ToastUtil.showCustomToast(getActivity(), "已经没有数据啦!!", 3,
							1);
					pull_refresh_list.onRefreshComplete();
				}
			} else {
				if (type == INIT_TYPE) {
					adapter.getList().clear();
					adapter.getList().addAll(list);
					adapter.notifyDataSetChanged();
					pull_refresh_list.setVisibility(View.VISIBLE);
					pull_refresh_list.setMode(Mode.PULL_FROM_END);
					pull_refresh_list.onRefreshComplete();
					adapter.notifyDataSetChanged();
					// A first page replaces the rows, so the audio queue is cleared and renumbered
					// from 0.
					RosterData.getInstance().clearTempAudioInfo();
					handleVoiceData(list, true);

				} else {
					adapter.getList().addAll(list);
					adapter.notifyDataSetChanged();
					pull_refresh_list.onRefreshComplete();
					// An appended page extends the audio queue from its current size.
					handleVoiceData(list, false);
				}
				// Only non-empty pages advance the counter. For example, qaPage 1 returns 10 rows,
				// so qaPage becomes 2 and the next pull-up requests page 2.
				addPage();
			}

			setTotalNumView();
		}
	}

	private void addPage() {
		// Tab 0 has no counter, so nothing changes for it.
		switch (selectFlag) {
		case 1:
			qaPage++;
			break;
		case 2:
			dataPage++;
			break;
		case 3:
			votePage++;
			break;
		default:
			break;
		}
	}

	// 设置默认view
	public void setErrorView() {
		// Hides the loading view, sets the error layout as the list's empty view, shows the list
		// and ends any pending refresh.
		loadingView.setVisibility(View.GONE);
		pull_refresh_list.setEmptyView(errorView);
		pull_refresh_list.setVisibility(View.VISIBLE);
		pull_refresh_list.onRefreshComplete();
	}

}
