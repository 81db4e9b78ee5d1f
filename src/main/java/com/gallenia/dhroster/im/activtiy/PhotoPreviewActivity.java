/*
 * Preview step before sending a picture: shows the local file at "photo_url" with Glide and
 * returns it to the caller only when send is pressed. Every click, whether send or the back arrow,
 * ends by removing the activity from AppManager and finishing, so only the send path carries
 * RESULT_OK and data.
 */
package com.gallenia.dhroster.im.activtiy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;

import java.io.File;

/**
 * 聊天发图前的预览。"photo_url" 是选好或拍好的图片路径；点发送时返回 "filePath"（同一路径）
 * 和 "pic_org"（是否勾选原图，原图发送时不压缩）；返回键或左上角取消发送。
 */
public class PhotoPreviewActivity extends RosterAbscractActivity implements View.OnClickListener {
	private String photoPath;
	private CheckBox org_cb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		photoPath = getIntent().getStringExtra("photo_url");
		org_cb = (CheckBox) findViewById(R.id.org_cb);
		findViewById(R.id.left_iv).setOnClickListener(this);
		findViewById(R.id.send_tv).setOnClickListener(this);
		// Loaded as a local File, so photo_url must be a filesystem path rather than a URL; a
		// missing extra makes the File constructor throw.
		Glide.with(this).load(new File(photoPath)).into((ImageView) findViewById(R.id.photo_iv));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_photo_preview;
	}

	@Override
	public String getTitleCenter() {
		return null;
	}

	@Override
	public void onClick(View v) {
		// The back arrow skips setResult, so the caller receives RESULT_CANCELED.
		if (v.getId() == R.id.send_tv) {
			Intent data = new Intent();
			data.putExtra("pic_org", org_cb.isChecked());
			data.putExtra("filePath", photoPath);
			setResult(RESULT_OK, data);
		}
		AppManager.getAppManager().finishActivity(this);
		finish();
	}
}
