/*
 * Shows a local-file screen with a title bar and two tabs, one for local files and one for the SD
 * card. onCreate registers the activity with AppManager, sets up the title bar, and then inflates
 * a header layout to reach the tab views. setTitle uses the injected title-bar fields, so they
 * must be bound before onCreate reaches it. Clicks on either tab swap the brown highlight and the
 * visible underline between the two tabs.
 */
package com.gallenia.dhroster.im.activtiy.note;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;

public class ShowSDFileActivity extends RosterAbscractActivity implements View.OnClickListener{
	
	/**
	 * These fields are package-private so the generated ShowSDFileActivity$$ViewInjector can
	 * assign them.
	 */
	@InjectView(R.id.left_iv)ImageView left_iv;
	@InjectView(R.id.center_tv_title)TextView center_tv_title;
	@InjectView(R.id.right_btn)Button right_btn;
	
	private LinearLayout localfile_ly;
	private TextView localfile_tv;
	private View localfile_line;
	private LinearLayout sdcard_ly;
	private TextView sdcard_tv;
	private View sdcard_line;
	
	private Activity activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		activity = this;
		setTitle();
		initHeaderView();
		initData();
		initView();
	}
	
	private void initHeaderView() {
		// Inflated without a parent, and its tab views are kept in fields so the click handlers
		// can restyle them.
		View headerView = LayoutInflater.from(this).inflate(R.layout.activity_show_file_header, null);
		localfile_ly = (LinearLayout) headerView.findViewById(R.id.localfile_ly);
		localfile_tv = (TextView) headerView.findViewById(R.id.localfile_tv);
		localfile_line = headerView.findViewById(R.id.localfile_line);
		sdcard_ly = (LinearLayout) headerView.findViewById(R.id.sdcard_ly);
		sdcard_tv = (TextView) headerView.findViewById(R.id.sdcard_tv);
		sdcard_line = headerView.findViewById(R.id.sdcard_line);
	}

	private void initView() {
		
	}
	
	private void initData() {
		
	}
	
	private void setTitle() {
		// Makes the back icon visible and closes the screen through dispose when it is tapped.
		left_iv.setVisibility(View.VISIBLE);
		left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dispose();
			}
		});
		center_tv_title.setText("本地文件");
	}
	
	private void dispose() {
		AppManager.getAppManager().finishActivity(this);
		finish();
	}

	@Override
	public String getTitleCenter() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_show_file_layout;
	}
	

	@Override
	public void onClick(View v) {
		// Routes clicks by view id to the matching tab handler, and any other id is ignored.
		switch (v.getId()) {
		case R.id.localfile_ly:
			clickLocalFile();
			break;
		case R.id.sdcard_ly:
			clickSDcard();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Selecting the local-file tab gives its label brown text and shows its underline, while the
	 * SD-card tab turns gray and its underline is removed; clickSDcard does the mirror image.
	 */
	private void clickLocalFile() {
		localfile_tv.setTextColor(getResources().getColor(R.color.text_color_brown3));
		localfile_line.setVisibility(View.VISIBLE);
		sdcard_tv.setTextColor(getResources().getColor(R.color.text_color_gray1));
		sdcard_line.setVisibility(View.GONE);
		
	}
	
	private void clickSDcard() {
		sdcard_tv.setTextColor(getResources().getColor(R.color.text_color_brown3));
		sdcard_line.setVisibility(View.VISIBLE);
		localfile_tv.setTextColor(getResources().getColor(R.color.text_color_gray1));
		localfile_line.setVisibility(View.GONE);
	}

}
