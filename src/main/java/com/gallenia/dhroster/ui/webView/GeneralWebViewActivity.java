/*
 * Hosts a BridgeWebView that loads a URL passed in intent extras, under a title bar whose text
 * follows the page title and which can show a share button. The static startActivity overloads
 * pack the title, URL, entry point and any optional extras. onCreate then runs initData, setTitle
 * and initView in that order, because setTitle needs the fields read from the intent and initView
 * loads urlPath. The back key and the left button both call dispose, which tears down the web view
 * before finishing. Messages that the page sends through the bridge reach callback.
 */
package com.gallenia.dhroster.ui.webView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ApiClientHelper;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.im.activtiy.ChatNewActivity;
import com.gallenia.dhroster.im.activtiy.ChatNewFragment;
import com.gallenia.dhroster.im.forward.ForwardUtil;
import com.gallenia.dhroster.jsBridge.BridgeWebView;
import com.gallenia.dhroster.jsBridge.CallBackFunction;
import com.gallenia.dhroster.jsBridge.DefaultHandler;
import com.gallenia.dhroster.jsBridge.impl.RosterBridgeUtil;
import com.gallenia.dhroster.ui.activity.myself.view.SharePopupWindow;
import com.gallenia.dhroster.util.StringUtils;

import org.json.JSONObject;

public class GeneralWebViewActivity extends RosterAbscractActivity implements
		View.OnClickListener {

	/**
	 * Extra key for the entry point. FROM_QUESTION_SEND and FROM_VOTE_SEND make initData set the
	 * chat refresh flags.
	 */
	public static final String ENTRANCE = "entrance";
	private static final String FROM_WHERE = "from_where";
	public static final int FROM_DEFAUT = 0;
	public static final int FROM_QUESTION_SEND = 1;// 问答信息提交成功后进入网页
	public static final int FROM_VOTE_SEND = 2;// 投票提交成功后进入网页
	private static final int FROM_CHATNEWACTIVITY = 1;// 进入具体聊天界面
	private static final int FROM_CHATNEWFRAGMENT = 2;// 进入聊天列表界面
	public static final String STR_URL = "m_strUrl";
	public static final String TITLE = "title";
	public static final String IS_HAVE_SHARE = "is_have_share";

	@InjectView(R.id.webView)
	BridgeWebView webView;
	@InjectView(R.id.getneral_webview_ll)
	LinearLayout getneral_webview_ll;
	@InjectView(R.id.left_iv)
	ImageView left_iv;
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;
	@InjectView(R.id.right_iv)
	ImageView right_iv;
	@InjectView(R.id.bar)
	ProgressBar bar;
	/**
	 * These start empty, but initData overwrites them with Bundle.getString, which returns null
	 * for an absent key.
	 */
	private String urlPath = "";
	private String titleStr = "";
	private String contentStr = "";

	private int entrance = FROM_DEFAUT;
	private int from_where = FROM_DEFAUT;
	private Activity activity;
	private int type;
	/**
	 * Decides in setTitle whether the share icon appears. initData ends by setting it to false,
	 * whatever the IS_HAVE_SHARE extra holds.
	 */
	private boolean isHaveShare = true;
	
	/**
	 * putExtras runs after the standard keys, so a bundle that holds TITLE, STR_URL or ENTRANCE
	 * overrides those values.
	 */
	public static void startActivity(Activity activity, String title,
			String h5Url, int entrance, Bundle bundle) {
		// A null activity makes this launcher do nothing, as with every overload.
		if (activity != null) {
			Intent intent = new Intent(activity, GeneralWebViewActivity.class);
			intent.putExtra(TITLE, title);
			intent.putExtra(STR_URL, h5Url);
			intent.putExtra(ENTRANCE, entrance);

			if (bundle != null) {
				intent.putExtras(bundle);
			}
			activity.startActivity(intent);

		}
	}
	
	/**
	 * Writes IS_HAVE_SHARE explicitly; the overloads that do not write it leave initData to use
	 * its default of true.
	 */
	public static void startActivity(Activity activity, String title,
			String h5Url, boolean is_have_share) {
		if (activity != null) {
			Intent intent = new Intent(activity, GeneralWebViewActivity.class);
			intent.putExtra(TITLE, title);
			intent.putExtra(STR_URL, h5Url);
			intent.putExtra(ENTRANCE, FROM_DEFAUT);
			intent.putExtra(IS_HAVE_SHARE, is_have_share);

			activity.startActivity(intent);

		}
	}
	
	public static void startActivity(Activity activity, String title,
			String h5Url) {
		if (activity != null) {
			Intent intent = new Intent(activity, GeneralWebViewActivity.class);
			intent.putExtra(TITLE, title);
			intent.putExtra(STR_URL, h5Url);
			intent.putExtra(ENTRANCE, FROM_DEFAUT);
			activity.startActivity(intent);

		}
	}

	public static void startActivity(Activity activity, String title,
			String h5Url, int entrance) {
		if (activity != null) {
			Intent intent = new Intent(activity, GeneralWebViewActivity.class);
			intent.putExtra(TITLE, title);
			intent.putExtra(STR_URL, h5Url);
			intent.putExtra(ENTRANCE, entrance);
			activity.startActivity(intent);

		}
	}

	/**
	 * Adds contentStr and type, which the share button later passes to ForwardUtil.
	 */
	public static void startActivity(Activity activity, String title,
			String h5Url, int entrance, String contentStr, int type) {
		if (activity != null) {
			Intent intent = new Intent(activity, GeneralWebViewActivity.class);
			intent.putExtra(TITLE, title);
			intent.putExtra(STR_URL, h5Url);
			intent.putExtra(ENTRANCE, entrance);
			intent.putExtra("contentStr", contentStr);
			intent.putExtra("type", type);
			activity.startActivity(intent);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreateNoTitle(savedInstanceState);
			// Registers with AppManager; dispose unregisters the activity through finishActivity.
			AppManager.getAppManager().addActivity(this);
			// Kept so the anonymous listeners and the bridge registration can reach the Activity.
			activity = this;
			initData();
			setTitle();
			initView();
	}

	private void setTitle() {
		
		left_iv.setVisibility(View.VISIBLE);
		center_tv_title.setText(titleStr);

		left_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dispose();
			}
		});
		if (isHaveShare) {
			right_iv.setVisibility(View.VISIBLE);
			right_iv.setImageResource(R.drawable.v2_share);
			right_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Before the popup opens, the current content, URL and type are stored with
					// ForwardUtil. The popup is anchored at the bottom of the web view and uses
					// titleStr, which onReceivedTitle may have replaced.
					SharePopupWindow.saveReportType(1, "");
					ForwardUtil.getInstance().saveForwardVoteOrQuestion(
							contentStr, urlPath, type);
					SharePopupWindow spw = new SharePopupWindow(activity,
							titleStr, "", urlPath, 3);
					spw.showAtLocation(webView,
							Gravity.BOTTOM, 0, 0);
				}
			});
		} else {
			right_iv.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Returns null, because the title text is set directly on center_tv_title.
	 */
	@Override
	public String getTitleCenter() {
		return null;
	}

	private void initData() {
		// Without extras, every field keeps its initial value, so an empty urlPath is loaded.
		if (getIntent() != null && getIntent().getExtras() != null) {
			urlPath = getIntent().getExtras().getString(STR_URL);
			titleStr = getIntent().getExtras().getString(TITLE);
			entrance = getIntent().getExtras().getInt(ENTRANCE, FROM_DEFAUT);
			contentStr = getIntent().getExtras().getString("contentStr");
			from_where = getIntent().getExtras().getInt(FROM_WHERE,
					FROM_DEFAUT);
			// type is 0 when the extra is absent.
			type = getIntent().getExtras().getInt("type");
			isHaveShare = getIntent().getExtras().getBoolean(IS_HAVE_SHARE,
					true);
			isHaveShare = false;
			// Both entry points that follow a submission mark the chat screens for refresh;
			// FROM_DEFAUT leaves the flags untouched.
			if (entrance == FROM_QUESTION_SEND) {// 问答进入刷新
				ChatNewActivity.isRefresh = true;
				ChatNewFragment.isRefresh = true;
			} else if (entrance == FROM_VOTE_SEND) {// 投票进入刷新
				ChatNewActivity.isRefresh = true;
				ChatNewFragment.isRefresh = true;
			}

		}
	}

	private void initView() {
		initWebView();
		webView.loadUrl(urlPath);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		//支持js与java交互 
		WebSettings mWebSettings = webView.getSettings();  
		// The JS bridge needs JavaScript enabled.
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		
		mWebSettings.setBlockNetworkImage(false);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        
        // Web contents debugging is turned on only when the app is debuggable; the API exists from
        // KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  
        	WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);  
        }  
        
		String ua = mWebSettings.getUserAgentString();
		// The app's user agent is put in front of the WebView default, so the server receives
		// both.
		mWebSettings.setUserAgentString(ApiClientHelper.getUserAgent(RosterApplication.getContext()) + ua);
		
		// Pages are always fetched from the network and never from the HTTP cache.
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		// 开启 DOM storage API 功能 ,localStorage
		mWebSettings.setDomStorageEnabled(true);

		mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		// 设置Application Caches缓存目录
		mWebSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath = getApplicationContext().getCacheDir()
				.getAbsolutePath();
		mWebSettings.setAppCachePath(appCachePath);
		mWebSettings.setAllowFileAccess(true);
		mWebSettings.setAppCacheEnabled(true);
		

		webView.setDefaultHandler(new DefaultHandler());
		
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);

				// An empty page title falls back to the launch title. Otherwise the page title
				// replaces titleStr, which the share popup then uses.
				if (StringUtils.isEmpty(title)) {
					title = titleStr;
				}
				center_tv_title.setText(title);
				titleStr = title;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden; any lower value shows it again if hidden and updates
				// the progress.
				if (newProgress == 100) {
					bar.setVisibility(View.GONE);
				} else {
					if (View.GONE == bar.getVisibility()) {
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		// 设置webview 当需要用浏览器下载才能完成的时候需要以下代码
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {

				// Downloads are handed to another app through ACTION_VIEW. If no app handles the
				// URI, startActivity throws ActivityNotFoundException.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		
		// Needs activity, which onCreate sets before initView runs.
		RosterBridgeUtil.getInstance().registerBridgeListener(webView, activity, callback);
		
	}
	
	/**
	 * Parses data as JSON. Only the name action.showOrHideShareView gets a reply, which echoes the
	 * original data. If show is missing or not an int, getInt throws, the catch prints the trace
	 * and no reply is sent. Other names, and malformed JSON, also get no reply.
	 */
	RosterBridgeUtil.Callback callback = new RosterBridgeUtil.Callback() {

		@Override
		public void callback(String data, CallBackFunction function) {
				
			try {
				JSONObject jsonObject = new JSONObject(data);

				String name = jsonObject.getString("name");

				if (StringUtils.nullToEmpty(name).equals("action.showOrHideShareView")) {
					jsonObject.getInt("show");
					function.onCallBack(data);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
	};

	@Override
	public void onClick(View v) {
	}

	/**
	 * Removes the activity from AppManager first, then detaches the web view from its parent
	 * before stopping and destroying it, and finally finishes.
	 */
	private void dispose() {
		AppManager.getAppManager().finishActivity(this);
		getneral_webview_ll.removeView(webView);
		webView.stopLoading();
		webView.destroy();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// After dispose, super.onKeyDown still handles the key as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dispose();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected int getLayoutId() {
		// Layout that supplies the six views bound by the injector.
		return R.layout.general_webview;
	}
	
}
