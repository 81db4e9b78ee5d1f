/*
 * Shows a post-registration welcome screen that greets the user by the name passed in the intent.
 * onCreate registers the activity with AppManager, reads the optional name extra and builds the
 * view. The enter button finishes any MainActivity that AppManager tracks, starts a fresh one and
 * closes this screen. A red, underlined link appended to the info prompt opens MyInfoActivity.
 */
package com.gallenia.dhroster.ui.activity.login;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.home.MainActivity;
import com.gallenia.dhroster.ui.activity.myself.myinfo.MyInfoActivity;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;

public class RegisterResultDhActivity extends RosterAbscractActivity implements
		View.OnClickListener {
	/**
	 * Set to this activity in onCreate and used as the context for AppManager and for starting
	 * other screens.
	 */
	private Activity activity;
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;
	@InjectView(R.id.left_iv)
	ImageView left_iv;

	@InjectView(R.id.img_head)
	ImageView img_head;
	@InjectView(R.id.tv_fillinfo)
	TextView tv_fillinfo;
	@InjectView(R.id.welcome_tv)
	TextView welcome_tv;
	/**
	 * This field is not injected. initView fetches it with findViewById, so it stays null until
	 * initView runs.
	 */
	private TextView goinButton;

	/**
	 * Stays null unless the intent carries a bundle; string concatenation in initView then renders
	 * it as the text null.
	 */
	private String name;

	@Override
	public String getTitleCenter() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		activity = this;
		AppManager.getAppManager().addActivity(activity);
		if (DHRosterUIUtils.hasBundle(activity)) {
			// The two-argument getString yields an empty string when the name key is missing.
			name = getIntent().getExtras().getString("name", "");
		}
		initView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.register_result_dh;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.goinButton:
			// Finishing an existing MainActivity first means the one started next is not stacked
			// over an older instance. getActivity returning null is covered by the check below.
			MainActivity mainActivity = (MainActivity) AppManager
					.getActivity(MainActivity.class);
			if (mainActivity != null) {
				mainActivity.finish();
			}
			DHRosterUIUtils.startActivity(activity, MainActivity.class);
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		center_tv_title.setText("欢迎");
		
		String welcome_str="亲爱的黑马  " +name+"  您好，欢迎来到黑马学吧开启您的创业学习之旅！"+"      感谢您对黑马社群的关注和支持!";
		welcome_tv.setText(welcome_str);
		goinButton = (TextView) findViewById(R.id.goinButton);
		goinButton.setOnClickListener(this);
		tv_fillinfo.setText("您的个人详细信息尚未填写完整，请尽快");
		String str = "完善详细信息";
		// The span covers the whole link text, from 0 to str.length(). INCLUSIVE_EXCLUSIVE sets
		// how text inserted at its edges is treated.
		SpannableString spStr = new SpannableString(str);
		spStr.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				DHRosterUIUtils.startActivity(activity, MyInfoActivity.class);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// Replaces the default link colour with a fixed red and keeps the underline.
				ds.setColor(Color.parseColor("#ee414c"));
				ds.setUnderlineText(true);
			}
		}, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		// LinkMovementMethod is what delivers taps to the ClickableSpan. The link is appended
		// after the plain prompt text, so it ends the sentence.
		tv_fillinfo.setMovementMethod(LinkMovementMethod.getInstance());
		tv_fillinfo.append(spStr);
	}
}
