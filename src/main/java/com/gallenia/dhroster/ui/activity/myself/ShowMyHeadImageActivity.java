/*
 * Shows the head-image choice layout full screen, with edit and cancel buttons. onCreate runs the
 * base setup without a title and sets the window's full-screen flag. It then makes this activity
 * the click listener for both buttons, and their clicks arrive in onClick.
 */
package com.gallenia.dhroster.ui.activity.myself;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterAbscractActivity;

public class ShowMyHeadImageActivity extends RosterAbscractActivity implements View.OnClickListener{
	public static final String TAG = "AlbumItemActivity";
	@InjectView(R.id.headImg_edit)
	Button headImg_edit;
	@InjectView(R.id.headImg_cancel)
	Button headImg_cancel;
	@InjectView(R.id.headImg_edit_layout)
	LinearLayout headImg_edit_layout;

	
	private Activity activity;
	@Override
	public String getTitleCenter() {
		return null;
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_head_edit_choose;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		// 全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity = this;
		initView();
		setTitle();
	}

	private void setTitle() {
		
	}
	private void initView() {
		// Needs the injected buttons, so it runs after the base setup in onCreate.
		headImg_cancel.setOnClickListener(this);
		headImg_edit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
}
