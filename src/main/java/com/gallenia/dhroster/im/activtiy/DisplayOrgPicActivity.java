/*
 * Full-screen viewer for one image. onCreate builds a TouchImageView in code, adds it to the
 * layout's FrameLayout filling it, and asks the application to load filePath into it. A tap closes
 * the viewer. A long press opens ImgOperMenuActivity with the same path, so that menu acts on the
 * image being shown while the viewer stays open underneath.
 */
package com.gallenia.dhroster.im.activtiy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.ui.activity.chat.ImgOperMenuActivity;
import com.gallenia.dhroster.widget.TouchImageView;

/**
 * 全屏查看一张图片（"filePath"：本地路径或网址），可双指缩放。单击关闭，长按弹出保存菜单。
 */
public class DisplayOrgPicActivity extends RosterAbscractActivity implements View.OnClickListener,
		View.OnLongClickListener {
	/**
	 * Kept as a field because onLongClick forwards it; null if the extra is missing.
	 */
	private String filePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		filePath = getIntent().getStringExtra("filePath");
		TouchImageView imageView = new TouchImageView(this);
		// FIT_CENTER shows the whole image scaled to fit the screen before any zoom.
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setOnClickListener(this);
		imageView.setOnLongClickListener(this);
		((FrameLayout) findViewById(R.id.org_pic_layout)).addView(imageView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		RosterApplication.getContext().displayImage(filePath, imageView);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_display_org_pic;
	}

	@Override
	public String getTitleCenter() {
		return null;
	}

	@Override
	public void onClick(View v) {
		AppManager.getAppManager().finishActivity(this);
		finish();
	}

	@Override
	public boolean onLongClick(View v) {
		Intent intent = new Intent(this, ImgOperMenuActivity.class);
		intent.putExtra(ImgOperMenuActivity.OrgPicPath, filePath);
		startActivity(intent);
		// Returning true consumes the long press, so the click listener does not also fire and
		// close the viewer.
		return true;
	}
}
