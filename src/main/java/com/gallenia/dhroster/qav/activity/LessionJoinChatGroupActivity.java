/*
 * Shows the details of one chat group and lets the user join it. onCreate reads the group id and
 * title from the intent extras. When an id is present, getJoinGroupMsg fetches the group details
 * and setData fills the header texts, the banner and a row of member avatars. A failed request or
 * a nonzero code swaps the content for a reload view instead. Tapping join calls joinGroup, which
 * opens the group chat on success. group_id is shared by both requests.
 */
package com.gallenia.dhroster.qav.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.bean.active.ModelClassRoomDtails;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.im.activtiy.ChatNewActivity;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.qav.bean.JoinGroupMsgBean;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.gallenia.dhroster.widget.CustomHorizontalScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;

public class LessionJoinChatGroupActivity extends RosterAbscractActivity {
	/**
	 * Intent extra keys read in onCreate: the group id, and the title that is passed on to the
	 * chat screen.
	 */
	public static final String GROUP_ID = "group_id";
	public static final String GROUP_TITLE = "group_title";

	@InjectView(R.id.left_iv)
	ImageView left_iv;
	@InjectView(R.id.class_title)
	TextView class_title;
	@InjectView(R.id.group_abstract)
	TextView group_abstract;
	@InjectView(R.id.limits_text)
	TextView limits_text;
	@InjectView(R.id.join_group)
	TextView join_group;
	@InjectView(R.id.scroll_view)
	ScrollView scrollView;
	@InjectView(R.id.content_layout)
	LinearLayout content_layout;
	@InjectView(R.id.main_lay)
	FrameLayout main_lay;
	@InjectView(R.id.img_banner)
	ImageView img_banner;
	@InjectView(R.id.total_lay)
	LinearLayout total_lay;
	@InjectView(R.id.memb_layout)
	CustomHorizontalScrollView memb_layout;

	private Activity activity;
	private String group_id;
	private JoinGroupMsgBean joinGroupMsgBean;

	private String group_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The injected views are used right below, so this base call has to set up the layout and
		// bind them first.
		super.onCreateNoTitle(savedInstanceState);

		AppManager.getAppManager().addActivity(this);
		activity = this;

		left_iv.setOnClickListener(this);
		join_group.setOnClickListener(this);

		// Needs activity from the line above for inflating. It must run before any request,
		// because both response paths touch errorView.
		initErrorView();

		if (DHRosterUIUtils.hasBundle(this)) {
			group_id = getIntent().getExtras().getString(GROUP_ID);
			group_title = getIntent().getExtras().getString(GROUP_TITLE);
		}
		// Without an id no request is sent, and the screen stays as first laid out.
		if (group_id != null) {
			getJoinGroupMsg();
		}
	}

	private void getJoinGroupMsg() {
		ChatApi.joinGroupMsg(group_id, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				Map<String, Object> map = JsonParse.getJsonParse().parseJoinGroupMsg(result);
				try {
					Integer code = (Integer) map.get("code");
					String s = (String) map.get("msg");
					// Code 0 reveals the content and the join button; the progress dialog
					// dismissed here is the one the reload tap shows. A missing code fails on
					// unboxing and lands in the catch block, which only prints the trace.
					if (code == 0) {
						errorView.setVisibility(View.GONE);
						scrollView.setVisibility(View.VISIBLE);
						join_group.setVisibility(View.VISIBLE);
						ProgressUtil.dismissProgressDialog();
						joinGroupMsgBean = (JoinGroupMsgBean) map.get("content");
						setData();
					} else {
						setErrorView();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				// A network failure shows the same reload view as a nonzero code.
				throwable.printStackTrace();
				setErrorView();
			}
		});
	}

	private void setData() {
		class_title.setText(joinGroupMsgBean.getGroup_title());
		group_abstract.setText(joinGroupMsgBean.getGroup_desc());
		limits_text.setText(joinGroupMsgBean.getGroup_purview());
		Glide.with(activity).load(joinGroupMsgBean.getGroup_banner()).into(img_banner);

		// The avatar row is built only for a non-empty member list; with none, memb_layout is left
		// untouched.
		if (joinGroupMsgBean.getMembers() != null && joinGroupMsgBean.getMembers().size() > 0) {
			ArrayList<View> viewArrayList = new ArrayList<>();
			for (int i = 0; i < joinGroupMsgBean.getMembers().size(); i++) {
				ModelClassRoomDtails.ClassroomBean.UserinfoBean userinfoBean = (ModelClassRoomDtails.ClassroomBean.UserinfoBean) joinGroupMsgBean.getMembers().get(i);
				// 生成一个imageview
				ImageView imageView = new ImageView(activity);

				// 专门可以设置imageview的width/height
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				// 单独设置宽高
				para.width = DHRosterUIUtils.dip2px(activity, 36);
				// Each avatar is a 36 dp square with 8 dp margins on all sides, so one entry takes
				// 36 + 8 + 8 = 52 dp of width in the row.
				para.height = DHRosterUIUtils.dip2px(activity, 36);

				int margin = DHRosterUIUtils.dip2px(activity, 8);
				para.setMargins(margin, margin, margin, margin);
				imageView.setLayoutParams(para);
				String avatarUrl = OSSUtil.getSmallHeadUrl(userinfoBean.getAvatar());
				// The avatar path is turned into its small-head URL and cropped to a circle. The
				// default user icon shows while loading and on error.
				Glide.with(activity).load(avatarUrl).crossFade().transform(new GlideCircleTransform(activity)).placeholder(R.drawable.user_icon).error(R.drawable.user_icon).into(imageView);

				// 把imageview添加到linearlayout中
				LinearLayout linearLayout = new LinearLayout(activity);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				linearLayout.addView(imageView);

				TextView name_tv = new TextView(activity);
				name_tv.setText(userinfoBean.getTruename());
				name_tv.setGravity(Gravity.CENTER);
				// The name is held to a width of three ems and set to end in an ellipsis when cut,
				// so every column under an avatar has the same width.
				name_tv.setEms(3);
				name_tv.setMaxEms(3);
				name_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				name_tv.setTextColor(getResources().getColor(R.color.c_black1));
				name_tv.setEllipsize(TextUtils.TruncateAt.END);
				linearLayout.addView(name_tv);

				viewArrayList.add(linearLayout);
			}

			memb_layout.setData(viewArrayList);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			dispose();
			break;
		case R.id.join_group:
			joinGroup();
			break;
		default:
			break;
		}
	}

	private void joinGroup() {
		ChatApi.joinGroup(group_id, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				LogFactory.createLog("RosterAbscractActivity").d("remote result:friend" + result);
				Map<String, Object> map = JsonParse.getJsonParse().parseCommon(result);
				try {
					Integer code = (Integer) map.get("code");
					String msg = (String) map.get("msg");
					if (code == 0) {
						// On success the group chat opens with the id and the title from the
						// intent; this screen is not finished.
						ChatNewActivity.startGroupChatActivity(activity, group_id, group_title);
					} else if (code == 2000) {
						Message message = new Message();
						message.what = AppConstant.TOKEN_CODE_ERROR;
						message.obj = code;
						RosterApplication.getContext().handler.sendMessage(message);
					} else {
						LogFactory.createLog("RosterAbscractActivity").e(msg);
						ToastUtil.showToast(activity, activity.getString(R.string.handle_fail));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				// A failed join request only prints the trace; the user sees no feedback.
				throwable.printStackTrace();
			}
		});
	}

	@Override
	public String getTitleCenter() {
		return "黑马课堂";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_lesson_joinchatgroup;
	}

	/**
	 * Removes this activity from the AppManager's tracking, then finishes it; the back arrow
	 * closes the screen this way.
	 */
	public void dispose() {
		AppManager.getAppManager().finishActivity(this);
		finish();
	}

	/* ===============load error============== */
	private void initErrorView() {
		// errorView and text_reload are not declared in this class, so they are inherited fields
		// assigned here. The view is inflated without a parent, attached to main_lay and kept
		// hidden until setErrorView shows it.
		errorView = LayoutInflater.from(activity).inflate(R.layout.network_error_layout, null);
		main_lay.addView(errorView);
		errorView.setVisibility(View.GONE);
		text_reload = (TextView) errorView.findViewById(R.id.text_reload);
		text_reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reload shows a progress dialog and repeats the fetch; both the success branch
				// and setErrorView dismiss it.
				ProgressUtil.showProgressDialog(activity, getString(R.string.please_wait));
				getJoinGroupMsg();
			}
		});
	}

	/**
	 * Hides the content and the join button, so only the reload view remains.
	 */
	private void setErrorView() {
		scrollView.setVisibility(View.GONE);
		join_group.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		ProgressUtil.dismissProgressDialog();

	}
}
