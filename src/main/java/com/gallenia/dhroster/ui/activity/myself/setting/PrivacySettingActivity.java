/*
 * Presents three privacy options as rows that behave like a radio group. Tapping a row gives its
 * indicator image the radio_select drawable and gives the other two radio_default. In this class
 * the choice only changes the images and is not saved. The back icon in the title bar finishes the
 * activity.
 */
package com.gallenia.dhroster.ui.activity.myself.setting;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;

public class PrivacySettingActivity extends RosterAbscractActivity implements View.OnClickListener{
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;
	@InjectView(R.id.left_iv)
	ImageView left_iv;
	@InjectView(R.id.rl_public)
	RelativeLayout rl_public;
	@InjectView(R.id.rl_private)
	RelativeLayout rl_private;
	@InjectView(R.id.rl_circle)
	RelativeLayout rl_circle;
	@InjectView(R.id.iv_public)
	ImageView iv_public;
	@InjectView(R.id.iv_private)
	ImageView iv_private;
	@InjectView(R.id.iv_circle)
	ImageView iv_circle;
	private Activity activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		// Registers the activity with AppManager, whose finishActivity call appears in dispose.
		AppManager.getAppManager().addActivity(this);
		activity = this;
		initView();
		initListener();
	}

	private void initView() {
		center_tv_title.setText("隐私设置");
		left_iv.setVisibility(View.VISIBLE);
		left_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	
	private void initListener() {
		// All three rows share this activity's onClick, which tells them apart by view id.
		rl_public.setOnClickListener(this);
		rl_private.setOnClickListener(this);
		rl_circle.setOnClickListener(this);
	}
	
	@Override
	public String getTitleCenter() {
		return "隐私设置";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_sett_privacy;
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {		
		// Both drawables are fetched on every click, before the switch decides which row was
		// tapped.
		Resources resources = getBaseContext().getResources();
		Drawable bg_green = resources.getDrawable(R.drawable.radio_select);
		Drawable bg_write = resources.getDrawable(R.drawable.radio_default);
		// Each case sets all three images, so exactly one image shows radio_select after any row
		// tap. For example, tapping rl_private leaves public and circle on radio_default. Before
		// the first tap, the images show whatever the layout gives them.
		switch (v.getId()) {
		case R.id.rl_public:
			iv_public.setBackground(bg_green);
			iv_private.setBackground(bg_write);
			iv_circle.setBackground(bg_write);
			break;
		case R.id.rl_private:
			iv_public.setBackground(bg_write);
			iv_private.setBackground(bg_green);
			iv_circle.setBackground(bg_write);
			break;
		case R.id.rl_circle:
			iv_public.setBackground(bg_write);
			iv_private.setBackground(bg_write);
			iv_circle.setBackground(bg_green);
			break;
		default:
			break;
		}
	}

	/**
	 * 关闭当前Activity
	 */
	private void dispose() {
		// Removes the activity from AppManager's list and then finishes it.
		AppManager.getAppManager().finishActivity(this);
		finish();
	}
}
