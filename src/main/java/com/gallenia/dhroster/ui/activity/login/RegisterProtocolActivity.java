/*
 * Displays the user agreement from an HTML file bundled in the app's assets, inside a WebView
 * under a back-arrow title bar. onCreate registers the activity with AppManager, reads the
 * optional url and title extras, sets the title and loads the page. The back arrow goes through
 * dispose, which unregisters the activity, stops and destroys the WebView, and then finishes.
 */
package com.gallenia.dhroster.ui.activity.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;

public class RegisterProtocolActivity extends RosterAbscractActivity implements View.OnClickListener {
	@InjectView(R.id.webView)
	WebView webView;

	/**
	 * These start empty, but Bundle.getString returns null for an absent key, so after initData
	 * they can be null.
	 */
	private String urlPath = "";
	private String titleStr = "";
	@InjectView(R.id.left_iv)
	ImageView left_iv;
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;
	@Override
	public String getTitleCenter() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		// Paired with the finishActivity call in dispose.
		AppManager.getAppManager().addActivity(this);
		initData();
		setTitle();
		initView();
	}
	private void setTitle() {
		left_iv.setVisibility(View.VISIBLE);
		center_tv_title.setText(getString(R.string.user_protocol));
		left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dispose();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.register_protocol;
	}

	private void initData() {
		// Both the intent and its extras are checked, because getExtras returns null when no
		// extras were put.
		if (getIntent() != null && getIntent().getExtras() != null) {
			urlPath = getIntent().getExtras().getString("url");
			titleStr = getIntent().getExtras().getString("title");
		}

	}

	private void initView() {
		// Any WebView settings made in initWebView must come before loadUrl to apply to this load.
		initWebView();
		// 内容
		webView.loadUrl("file:///android_asset/register_protocol.html");
	}

	private void initWebView() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}

	/**
	 * 释放
	 */
	private void dispose() {
		// Unregisters from AppManager first, then stops and destroys the WebView before finishing.
		// The WebView must not be used after destroy.
		AppManager.getAppManager().finishActivity(this);
		webView.stopLoading();
		webView.destroy();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
