/*
 * Welcome screen that sets its title, shows a back arrow that leaves the screen, and loads a guide
 * drawable into its image view with Glide.
 */
package com.gallenia.dhroster.ui.activity.myself.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;

public class WelComeActivity extends RosterAbscractActivity {
	Activity activity;
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;
	@InjectView(R.id.iv_wel)
	ImageView iv_wel;

	@InjectView(R.id.left_iv)
	ImageView left_iv;

	@Override
	public String getTitleCenter() {
		return "欢迎页";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_welcome;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		// Must be set before initView runs, because initView passes it to Glide.with.
		activity = this;
		initView();
	}

	@Override
	public void onClick(View view) {
		// No view ids are handled, so every click routed here falls through to default.
		switch (view.getId()) {
		default:
			break;
		}

	}

	private void initView() {
		center_tv_title.setText("欢迎页");
		left_iv.setVisibility(View.VISIBLE);
		left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dispose();
			}
		});
		Glide.with(activity).load(R.drawable.guide1).into(iv_wel);
	}

	/**
	 * Hands the activity back to AppManager, matching addActivity in onCreate, then finishes it.
	 */
	private void dispose() {
		AppManager.getAppManager().finishActivity(this);
		finish();
	}
}
