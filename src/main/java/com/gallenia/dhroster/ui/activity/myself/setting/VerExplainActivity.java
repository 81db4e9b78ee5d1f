/*
 * Displays a web page inside the app. On creation it titles the screen, makes the back icon finish
 * the activity, and loads the address passed as the launching intent's "url" extra into the
 * WebView.
 */
package com.gallenia.dhroster.ui.activity.myself.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterAbscractActivity;

/**
 * @Title: VerExplainActivity.java
 * @Package com.gallenia.dhroster.ui.activity.myself.setting
 * @Description: 版权协议
 */
public class VerExplainActivity extends RosterAbscractActivity {
	/**
	 * Filled from the "url" extra; stays empty when the intent carries no extras.
	 */
	private String urlPath = "";
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;//中间标题
	@InjectView(R.id.left_iv)
	ImageView left_iv;//返回标题
	@InjectView(R.id.web_verexl)
	WebView web_verexl;//版权协议详情界面

	@Override
	public String getTitleCenter() {
		return "用户协议";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_sett_verexpalin;
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		// 初始化控件
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		center_tv_title.setText("用户协议");
		left_iv.setVisibility(View.VISIBLE);
		left_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Loads only when the launching intent has extras; otherwise the WebView is left blank.
		if (getIntent() != null && getIntent().getExtras() != null) {
			urlPath = getIntent().getExtras().getString("url");
			web_verexl.loadUrl(urlPath);
		}
	}
}
