/*
 * Shows a welcome screen with a fixed greeting that includes no user name. It appends a red,
 * underlined link that opens JoinDhActivity. The enter button finishes any MainActivity that
 * AppManager tracks, starts a new one and closes this screen. Unlike RegisterResultDhActivity,
 * this class does not add itself to AppManager.
 */
package com.gallenia.dhroster.ui.activity.login;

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
import com.gallenia.dhroster.ui.activity.myself.JoinDhActivity;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;

public class RegisterResultNotDHActivity extends RosterAbscractActivity
		implements View.OnClickListener {

	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;
	@InjectView(R.id.left_iv)
	ImageView left_iv;

	@InjectView(R.id.img_head)
	ImageView img_head;
	@InjectView(R.id.welcome_tv)
	TextView welcome_tv;
	@InjectView(R.id.goinButton)
	TextView goinButton;
	@InjectView(R.id.know_heima)
	TextView know_heima;

	@Override
	public String getTitleCenter() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		// initView dereferences injected fields, so it must run after the base setup.
		initView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.register_result_notdh;
	}

	private void initView() {
		center_tv_title.setText("欢迎");
		// Clicks on the enter button are handled by this activity's onClick.
		goinButton.setOnClickListener(this);
		welcome_tv.setText("亲爱的用户您好，欢迎来到黑马学吧开启您的创业学习之旅！"
				+ "       您的个人信息尚未填写完整，请尽快 补充个人信息\n");

		// The plain prompt text is set first, and the link is appended after it.
		know_heima.setText("如需了解更多,请点击");
		String str = "了解黑马社群";
		SpannableString spStr = new SpannableString(str);
		// The span runs from 0 to str.length(), covering the full link text.
		spStr.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				DHRosterUIUtils.startActivity(RegisterResultNotDHActivity.this,
						JoinDhActivity.class);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.parseColor("#ee414c"));
				ds.setUnderlineText(true);
			}
		}, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		// Without this movement method, taps on the appended span would not reach its onClick.
		know_heima.setMovementMethod(LinkMovementMethod.getInstance());
		know_heima.append(spStr);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.goinButton:
			// getActivity returns null when no MainActivity is tracked, and the null check covers
			// that case.
			MainActivity mainActivity = (MainActivity) AppManager
					.getActivity(MainActivity.class);
			if (mainActivity != null) {
				mainActivity.finish();
			}
			DHRosterUIUtils.startActivity(this, MainActivity.class);
			// Closes this screen after the new MainActivity has been started.
			finish();
			break;
		}
	}
}
