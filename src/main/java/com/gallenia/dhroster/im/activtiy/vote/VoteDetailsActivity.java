/*
 * Shows one vote fetched by its sid, lets the user pick options and submit them, and offers a
 * share popup. onCreate reads the sid and builds the loading and error views. onResume calls
 * initData, which requests the details through UserApi and, on success, fills the header texts and
 * rebuilds option_lay either as selectable rows or as result rows with counts and progress bars.
 * Row clicks record the choice in singChoseID or mulOptionList, commitVoteOption sends those ids
 * as a JSON array, and a successful vote calls initData again to redraw the screen.
 */
package com.gallenia.dhroster.im.activtiy.vote;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.ui.activity.active.VisitorsLessonDetailActivity;
import com.gallenia.dhroster.ui.activity.myself.view.SharePopupWindow;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 投票详情
 */
public class VoteDetailsActivity extends RosterAbscractActivity {

	/**
	 * Set in onCreate before initView, which passes it to LoadingView; it is also the context for
	 * Glide, toasts and inflation inside the callbacks.
	 */
	private Activity activity;

	@InjectView(R.id.left_iv)
	ImageView left_iv;
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;
	@InjectView(R.id.right_btn)
	Button right_btn;
	@InjectView(R.id.right_iv)
	ImageView right_iv;

	@InjectView(R.id.my_icon)
	ImageView my_icon;						//头像
	@InjectView(R.id.my_name)
	TextView my_name;						//名字
	@InjectView(R.id.my_info)
	TextView my_info;						//详情
	@InjectView(R.id.tv_vote_title)
	TextView tv_vote_title;					//投票标题
	@InjectView(R.id.tv_lesson)
	TextView tv_lesson;						//课程
	@InjectView(R.id.tv_vote_time)
	TextView tv_vote_time;					//投票时间
	@InjectView(R.id.tv_voted_num)
	TextView tv_voted_num;					//投票人数
	@InjectView(R.id.option_lay)
	LinearLayout option_lay;	//投票选项布局

	@InjectView(R.id.ly_all)
	LinearLayout ly_all;//投票的全布局
	@InjectView(R.id.scroll_view)
	ScrollView scroll_view;//投票的滚动视图
	@InjectView(R.id.main_lay)
	LinearLayout main_lay;//总布局
	@InjectView(R.id.tv_commit)
	TextView tv_commit;//提交

	@InjectView(R.id.tv_vote_type)
	TextView tv_vote_type;//投票方式
	@InjectView(R.id.tv_end_time)
	TextView tv_end_time;//截止时间

	/**
	 * Option id picked in single-choice mode; reset to 0 on each successful load, so submitting
	 * with no row tapped sends [0].
	 */
	private int singChoseID;
	/**
	 * Option ids picked in multi-choice mode, in tap order; created in initView so it exists
	 * before onResume first calls initData, which clears it.
	 */
	private List<Integer> mulOptionList;//多选{1,2,3...}

	/**
	 * Vote id from the launching intent's extras; stays null when there are no extras and is
	 * passed to getVoteDetails as is.
	 */
	private String sid;
	/**
	 * Null until a load returns code 0 with content; shareVote returns early while it is null.
	 */
	private VoteDetailsBean voteDetailsBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		// Registers with the app-wide activity stack; dispose removes it again.
		AppManager.getAppManager().addActivity(this);
		this.activity = this;
		if (getIntent().getExtras() != null) {
			sid = getIntent().getExtras().getString("sid");
		}
		// initView must run before onResume, since it creates loadingView and mulOptionList, which
		// initData uses.
		initView();
		initErrorView();
		initListener();
	}

	@Override
	protected void onResume() {
		// Reloading on every resume refreshes the counts after returning from another screen, such
		// as the lesson detail opened from tv_lesson.
		super.onResume();
		initData();
	}

	private void initData() {
		// Hides the content behind loadingView while the request runs; both callbacks dismiss the
		// progress dialog that the reload button may have shown.
		loadingView.setVisibility(View.VISIBLE);
		scroll_view.setVisibility(View.GONE);
		UserApi.getVoteDetails(sid, 0, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				ProgressUtil.dismissProgressDialog();
				loadingView.setVisibility(View.GONE);
				errorView.setVisibility(View.GONE);
				scroll_view.setVisibility(View.VISIBLE);
				ly_all.setVisibility(View.VISIBLE);
				String result = new String(bytes);
				// JsonParse returns a map with code, msg and, on success, the parsed
				// VoteDetailsBean under content.
				Map<String, Object> map = JsonParse.getJsonParse().parseGetVoteDetails(result);
				try {
					// Unboxing a missing code throws NullPointerException, which the catch below
					// only logs, leaving the content visible but unfilled.
					int code = (int) map.get("code");
					String msg = (String) map.get("msg");

					//解析
					if (code == 0) {
						voteDetailsBean = (VoteDetailsBean) map.get("content");
						if (voteDetailsBean != null) {
							Glide.with(activity)
									.load(voteDetailsBean.getAvatar())
									.transform(new GlideCircleTransform(activity))
									.placeholder(R.drawable.user_icon)
									.into(my_icon);
							my_name.setText(voteDetailsBean.getTruename());
							my_info.setText(voteDetailsBean.getCorp() + " | " + voteDetailsBean.getPosition());
							tv_vote_title.setText(voteDetailsBean.getTitle());
							tv_lesson.setText("#" + voteDetailsBean.getTags() + "#");
							tv_vote_time.setText(voteDetailsBean.getEnd_at());
							tv_voted_num.setText(voteDetailsBean.getVoteing());

							// Type "0" means single choice; any other value, including null,
							// counts as multi-choice, and the row click and commitVoteOption use
							// the same test.
							if ("0".equals(voteDetailsBean.getType())) {
								tv_vote_type.setText("投票方式: 单选");
							} else {
								tv_vote_type.setText("投票方式: 多选");
							}
							if(voteDetailsBean.getEnd_at()!=null){
								tv_end_time.setText("截止时间: "+ voteDetailsBean.getEnd_at());
							}
							//投票选项
							option_lay.removeAllViews();
							// Clearing the rows and both selections makes a reload, such as the
							// one after a successful vote, start from an empty choice and not from
							// ids of rows that no longer exist.
							mulOptionList.clear();
							singChoseID = 0;
							// Is_vote "0" builds tappable rows with the divider shown and no
							// progress bar; any other value builds result rows.
							if ("0".equals(voteDetailsBean.getIs_vote())) {//判断是否可以投票，0：可以
								tv_commit.setVisibility(View.VISIBLE);
								tv_vote_type.setVisibility(View.VISIBLE);
								View list_item;
								// One params object sized to 48dp is shared by every row.
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DHRosterUIUtils.dip2px(activity,48));
								for (int j = 0; j < voteDetailsBean.getOptions().size(); j++) {
									list_item = View.inflate(activity, R.layout.list_vote_detail_option_item, null);
									list_item.setLayoutParams(params);
									TextView option_id = (TextView) list_item.findViewById(R.id.tv_vote_option_id);
									// The option id is kept as text in the row so the click
									// handler can read it back from the clicked view.
									option_id.setText("" + voteDetailsBean.getOptions().get(j).getOption_id());
									list_item.findViewById(R.id.line).setVisibility(View.VISIBLE);
									list_item.findViewById(R.id.progressbar).setVisibility(View.GONE);
									TextView option_detail = (TextView) list_item.findViewById(R.id.tv_vote_option_detail);
									// Rows are numbered from 1 in list order, independent of the
									// option id; for example, the third option shows "3." before
									// its value.
									option_detail.setText((j + 1) + "." + voteDetailsBean.getOptions().get(j).getValue());
									list_item.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											TextView option_id = (TextView) v.findViewById(R.id.tv_vote_option_id);
											if ("0".equals(voteDetailsBean.getType())) {
												//单选
												for (int index = 0; index < option_lay.getChildCount(); index++) {
													option_lay.getChildAt(index).findViewById(R.id.iv_chose).setBackground(getResources().getDrawable(R.drawable.v2_rbox1));
												}
												v.findViewById(R.id.iv_chose).setBackground(getResources().getDrawable(R.drawable.v2_rbox2));
												singChoseID = Integer.valueOf(option_id.getText().toString());
											} else {
												//多选
												if (mulOptionList.contains(Integer.valueOf(option_id.getText().toString()))) {
													v.findViewById(R.id.iv_chose).setBackground(getResources().getDrawable(R.drawable.v2_rbox1));
													// Passing an Integer object makes remove match by
													// value; an int argument would remove by position.
													mulOptionList.remove(Integer.valueOf(option_id.getText().toString()));
												} else {
													v.findViewById(R.id.iv_chose).setBackground(getResources().getDrawable(R.drawable.v2_rbox2));
													mulOptionList.add(Integer.valueOf(option_id.getText().toString()));
												}
											}
										}
									});
									option_lay.addView(list_item);
								}
							} else {
								//不能投票
								tv_commit.setVisibility(View.GONE);
								tv_vote_type.setVisibility(View.GONE);
								tv_end_time.setVisibility(View.GONE);
								View list_item;
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DHRosterUIUtils.dip2px(activity,48));
								for (int j = 0; j < voteDetailsBean.getOptions().size(); j++) {
									list_item = View.inflate(activity, R.layout.list_vote_detail_option_item, null);
									list_item.setLayoutParams(params);
									TextView option_detail = (TextView) list_item.findViewById(R.id.tv_vote_option_detail);
									option_detail.setText((j + 1) + "." + voteDetailsBean.getOptions().get(j).getValue());
									list_item.findViewById(R.id.iv_chose).setVisibility(View.GONE);
									TextView vote_count = (TextView) list_item.findViewById(R.id.vote_count);
									vote_count.setVisibility(View.VISIBLE);
									// A null count shows 0 votes; a non-numeric count throws out
									// to the outer catch, which stops building the remaining rows.
									int count = voteDetailsBean.getOptions().get(j).getCount()==null?0:Integer.valueOf(voteDetailsBean.getOptions().get(j).getCount());
									vote_count.setText(count + " 票");
									ProgressBar progressbar = (ProgressBar) list_item.findViewById(R.id.progressbar);
									progressbar.setVisibility(View.VISIBLE);
									try {
										// The bar is scaled to the vote's total count; for
										// example, total "10" and option "3" fill it to 3 of 10.
										// If either value is null or not a number, the exception
										// is only logged and the row is still added.
										progressbar.setMax(Integer.valueOf(voteDetailsBean.getCount()));
										progressbar.setProgress(Integer.valueOf(voteDetailsBean.getOptions().get(j).getCount()));
									}catch(Exception e){
										e.printStackTrace();
									}
									list_item.findViewById(R.id.line).setVisibility(View.GONE);
									option_lay.addView(list_item);
								}
							}
						}

					} else {
						// A non-zero code keeps the content hidden and shows the error view with
						// its reload text.
						scroll_view.setVisibility(View.GONE);
						errorView.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				throwable.printStackTrace();
				ProgressUtil.dismissProgressDialog();
				scroll_view.setVisibility(View.GONE);
				ly_all.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
				errorView.setVisibility(View.VISIBLE);
			}
		});
	}

	private void initView() {
		right_iv.setVisibility(View.VISIBLE);
		left_iv.setVisibility(View.VISIBLE);
		center_tv_title.setText("详情");

		//set image icon
		right_iv.setImageResource(R.drawable.icon_kt_share);

		//loadingView
		loadingView = new LoadingView(activity);
		main_lay.addView(loadingView);

		mulOptionList = new ArrayList<>();
		initErrorView();
	}

	/**
	 * All four views route to onClick below; right_btn gets no listener.
	 */
	private void initListener() {
		tv_lesson.setOnClickListener(this);
		tv_commit.setOnClickListener(this);
		right_iv.setOnClickListener(this);
		left_iv.setOnClickListener(this);
	}

	/**
	 * Inflates the network error layout into main_lay, hidden at first; its reload text shows a
	 * progress dialog and repeats initData.
	 */
	private void initErrorView() {
		//errorView
		errorView = LayoutInflater.from(activity).inflate(R.layout.network_error_layout, null);
		main_lay.addView(errorView);
		errorView.setVisibility(View.GONE);
		errorView.setBackgroundColor(getResources().getColor(R.color.c_white1));
		//the reload button
		text_reload = (TextView) errorView.findViewById(R.id.text_reload);
		text_reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProgressUtil.showProgressDialog(activity, getString(R.string.please_wait));
				initData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_iv:
				dispose();
				break;
			case R.id.tv_commit:
				commitVoteOption();
				break;
			case R.id.tv_lesson:
				// Opens the lesson detail for the vote's classroom_id under the room_id key.
				String is_enroll = voteDetailsBean.getIs_enroll();
					Bundle bundle2 = new Bundle();
					bundle2.putString("room_id", voteDetailsBean.getClassroom_id());
					DHRosterUIUtils.startActivity(activity, VisitorsLessonDetailActivity.class, bundle2);
				break;
			case R.id.right_iv:
				shareVote();
				break;
		}
	}

	/**
	 * 提交投票选项，
	 */
	private void commitVoteOption() {
		// Both branches write the selected ids as JSON text, parse it with Gson into a JsonArray
		// and post it with the vote's sid; they handle the responses the same way.
		if ("0".equals(voteDetailsBean.getType())) {
			//单选投票
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			// Single choice always sends exactly one id, for example [4].
			sb.append(singChoseID);
			sb.append("]");
			JsonParser parse = new JsonParser();  //创建json解析器
			JsonArray jsonArray = null;
			JsonElement element = parse.parse(sb.toString());
			if (element.isJsonArray()) {
				jsonArray = element.getAsJsonArray();
			}
			UserApi.makeVote(voteDetailsBean.getSid(), jsonArray, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int i, Header[] headers, byte[] bytes) {
					String rStr = new String(bytes);
					// These defaults stand when the reply lacks code or msg, so a reply without
					// code shows the fallback error text as a toast.
					int code = -10000;
					String msg = "抱歉,出错了,请重试";
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("code", code);
					map.put("msg", msg);
					try {
						JSONObject jsonObject = new JSONObject(rStr.toString());
						if (!jsonObject.isNull("code")) {
							code = jsonObject.getInt("code");
							map.put("code", code);
						}
						if (!jsonObject.isNull("msg")) {
							msg = jsonObject.getString("msg");
							map.put("msg", msg);
						}

						// On code 0 the screen reloads, and the Is_vote value the server then
						// returns decides whether results or choices are shown.
						if (code == 0) {
							ToastUtil.showToast(activity, "投票成功");
							initData();
						} else {
							ToastUtil.showToast(activity, msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
					// A failed request is only logged; the user sees no message.
					throwable.printStackTrace();
				}
			});

		} else {
			//多选投票
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			// Commas go only between ids, so the list [2, 5] gives "[2,5]" and an empty list gives
			// "[]".
			for (int index = 0; index < mulOptionList.size(); index++) {
				if (index == mulOptionList.size() - 1) {
					sb.append(mulOptionList.get(index));
				} else {
					sb.append(mulOptionList.get(index));
					sb.append(",");
				}
			}
			sb.append("]");

			JsonParser parse = new JsonParser();  //创建json解析器
			JsonArray jsonArray = null;
			JsonElement element = parse.parse(sb.toString());
			if (element.isJsonArray()) {
				jsonArray = element.getAsJsonArray();
			}
			UserApi.makeVote(voteDetailsBean.getSid(), jsonArray, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int i, Header[] headers, byte[] bytes) {
					String rStr = new String(bytes);
					int code = -10000;
					String msg = "抱歉,出错了,请重试";
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("code", code);
					map.put("msg", msg);
					try {
						JSONObject jsonObject = new JSONObject(rStr.toString());
						if (!jsonObject.isNull("code")) {
							code = jsonObject.getInt("code");
							map.put("code", code);
						}
						if (!jsonObject.isNull("msg")) {
							msg = jsonObject.getString("msg");
							map.put("msg", msg);
						}

						if (code == 0) {
							ToastUtil.showToast(activity, "投票成功");
							initData();
						} else {
							ToastUtil.showToast(activity, msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
					throwable.printStackTrace();
				}
			});
		}
	}

	/**
	 * 分享投票
	 */
	private void shareVote() {
		String title;
		String content;
		String pic;
		String targetUrl;
		// Guards against tapping share before the first successful load.
		if (voteDetailsBean == null) {
			return;
		}
		// An empty share title or description falls back to the vote title; these equals calls
		// need the share fields to be non-null.
		if (voteDetailsBean.getShare_title().equals("")) {
			title = voteDetailsBean.getTitle();
		} else {
			title = voteDetailsBean.getShare_title();
		}
		if (voteDetailsBean.getShare_desc().equals("")) {
			content = voteDetailsBean.getTitle();
		} else {
			content = voteDetailsBean.getShare_desc();
		}
		pic = voteDetailsBean.getShare_icon();
		targetUrl = voteDetailsBean.getShare_link();

		// Records report type 7 with the vote's sid in SharePopupWindow before the popup opens.
		SharePopupWindow.saveReportType(7, voteDetailsBean.getSid());
		// With no share icon, the constructor without a picture is used; both branches anchor the
		// popup to the bottom of main_lay.
		if (pic.equals("")) {
			SharePopupWindow spw = new SharePopupWindow(activity, title, content, targetUrl, 1);
			spw.showAtLocation(main_lay, Gravity.BOTTOM, 0, 0);
		} else {
			SharePopupWindow spw = new SharePopupWindow(activity, title, content, targetUrl, pic, 1);
			spw.showAtLocation(main_lay, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Removes this activity from the AppManager stack, then finishes it.
	 */
	private void dispose() {
		AppManager.getAppManager().finishActivity(this);
		finish();
	}

	@Override
	public String getTitleCenter() {
		return "投票";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_vote_details;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
