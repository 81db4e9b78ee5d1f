/*
 * Shows three toggles, for vibrate, voice and speaker, and keeps each one in step with
 * PreferenceUtil. initSettingStatus loads the stored values into the toggles, and a change
 * listener then writes each new state back as soon as the user flips a toggle. onCreate sets up
 * the toggles before the title bar, whose back icon closes the screen through dispose.
 */
package com.gallenia.dhroster.ui.activity.myself.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.util.PreferenceUtil;

public class NotifySettingActivity extends RosterAbscractActivity implements View.OnClickListener {

	@InjectView(R.id.left_iv)
	ImageView left_iv;
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;	
	@InjectView(R.id.voice_switch)
	ToggleButton voice_switch;
	@InjectView(R.id.vibrate_switch)
	ToggleButton vibrate_switch;
	@InjectView(R.id.speaker_switch)
	ToggleButton speaker_switch;
	
	
	private Activity activity;
	
	@Override
	public String getTitleCenter() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		onCreateNoTitle(savedInstanceState);
		// Paired with the finishActivity call in dispose.
		AppManager.getAppManager().addActivity(this);
		activity = this;
		initViews();
		setTitle();
	}
    
	@Override
	protected int getLayoutId() {
		return R.layout.notify_setting_activity;
	}
	/**
	 * 设置标题栏相关内容信息
	 */
	private void setTitle() {
		//设置标题栏返回图标
		left_iv.setVisibility(View.VISIBLE);
		//设置标题栏标题
		center_tv_title.setText("通用设置");
		
		left_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dispose();
			}
		});
	}
	
	/**
	 * 初始化页面控件
	 */
	private void initViews() {
		// Stored values are loaded before any listener is attached. Because of this, the
		// setChecked calls do not fire the listeners and write the same values straight back.
		initSettingStatus();
		
		// Each toggle saves on every change, so there is no separate save step when the screen
		// closes.
		vibrate_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					//保存震动开关状态
				 PreferenceUtil.setVibrate(isChecked);
			}
		});
		
		voice_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				//保存声音开关状态
				PreferenceUtil.setVoice(isChecked);
			}
		});
		
		speaker_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				//设置通话外音开关
				PreferenceUtil.setIsSpeaker(isChecked);
			}
		});
		
	}
	
	/**
	 * Each toggle takes its initial state from its own PreferenceUtil getter.
	 */
	private void initSettingStatus(){
		//初始化3个通用设置开关的状态
		vibrate_switch.setChecked(PreferenceUtil.getVibrate());
		voice_switch.setChecked(PreferenceUtil.getVoice());
		speaker_switch.setChecked(PreferenceUtil.getIsSpeaker());
	}
	
	@Override
	public void onClick(View v) {

	}
	
	/**
	 * 关闭当前Activity
	 */
	private void dispose(){
		// Removes the activity from AppManager's list, where onCreate added it, and then finishes
		// it.
		AppManager.getAppManager().finishActivity(this);
		finish();
	}

}
