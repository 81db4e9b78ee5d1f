/*
 * Shows a titled WebView page whose url, title and contentid come from the launching Intent's
 * extras. onCreate reads the extras first, then initview binds the views, initData loads the page,
 * and initListener wires the back image. Tapping that image sends a request through GroupApi, and
 * mHandler parses the JSON reply into ModelResult with Gson. An OK result finishes the activity
 * with RESULT_OK; any other result, or an exception while handling it, only shows a toast.
 */
package com.gallenia.dhroster.ui.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.GroupApi;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.bean.ModelResult;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class ActivityForDetails extends RosterAbscractActivity {
	private WebView webView;
	private ImageView img_back;
	private TextView tv_title_center;
	private String url;
	private String title;
	private String contentid;

	/**
	 * Lint is silenced because the base class's onCreateNoTitle is called in place of
	 * super.onCreate.
	 */
	@SuppressLint("MissingSuperCall")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		// The extras must be read before initData, which checks url and title; contentid is read
		// here but no other code uses it.
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		contentid = getIntent().getStringExtra("contentid");
		// initview has to run first because initData writes to tv_title_center and webView.
		initview();
		initData();
		initListener();
	}

	private void initview() {

		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		// JavaScript is turned on for the loaded pages, and network images are not blocked.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBlockNetworkImage(false);
		tv_title_center = (TextView) findViewById(R.id.tv_title_center);
		img_back = (ImageView) findViewById(R.id.img_back);
		// Keep navigation inside this WebView
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});

	}

	private void initData() {
		// The empty check is null-safe because "".equals(null) is false; a missing or empty url
		// shows an error toast and loads nothing.
		if ("".equals(url) || url == null) {
			Toast.makeText(ActivityForDetails.this, "数据加载错误!!", Toast.LENGTH_LONG).show();
		} else {
			// A null or empty title falls back to the same fixed label that getTitleCenter
			// returns.
			if (!"".equals(title) && title != null) {
				tv_title_center.setText(title);
			} else {
				tv_title_center.setText("使用例子");
			}
			webView.loadUrl(url);
		}

	}

	private void initListener() {
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back image does not close the page here; it sends the request, and only a
				// successful reply finishes the activity.
				doRequest();
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_for_details;
	}

	@Override
	public String getTitleCenter() {
		return "使用例子";
	}

	private void doRequest() {
		// The three numbers are passed unchanged to GroupApi; the reply arrives in mHandler.
		GroupApi.getApplyUserList(101, 100, 10, mHandler);
	}

	/**
	 * Its callbacks are what doRequest's reply reaches; both show a toast, and only success can
	 * close the activity.
	 */
	private final AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			String result = new String(responseBody);
			Log.v("ActivityForDetails", "remote result:" + result);
			Gson gson = new Gson();
			ModelResult remoteResult = gson.fromJson(result, ModelResult.class);
			// Any exception while reading the parsed result, such as a null from Gson on an empty
			// body, is routed to onFailure so the user sees the same failure toast.
			try {
				/* show remote response */
				if (remoteResult.OK()) {
					Toast.makeText(ActivityForDetails.this, "发送请求成功!", Toast.LENGTH_LONG).show();
					Intent intent = new Intent();
					// -1 equals Activity.RESULT_OK, which tells the caller the request succeeded.
					ActivityForDetails.this.setResult(-1, intent);
					ActivityForDetails.this.finish();
				} else {
					Toast.makeText(ActivityForDetails.this, "请求失败，请稍后重试...", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				onFailure(statusCode, headers, responseBody, e);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			error.printStackTrace();
			Toast.makeText(ActivityForDetails.this, "操作失败, 请稍后重试", Toast.LENGTH_LONG).show();
		}
	};

}
