/*
 * Runs the app's bottom-tab home screen and starts the push, instant-messaging and live
 * audio/video services when it is created. onCreate registers a receiver for AV context
 * broadcasts, queues the push alias and tags through mHandler, loads a ring sound into mSoundMap,
 * builds the tabs from BottomTab, loads cached roster data, starts the AV context, and adds the IM
 * message and status listeners when the user is logged in. Incoming IM messages pass through
 * msgListener. It refreshes group and contact caches, and for messages it decides to show it marks
 * the badge on tab 3 and plays sound and/or vibration according to user preferences. onResume
 * restarts the application service and, after 500 ms, routes a pending redirect or the intent's
 * data URI. onPause stops the service again.
 */
package com.gallenia.dhroster.home;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.GetCurrentUserInfo;
import com.gallenia.dhroster.app.GlobalConfiguration;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.constant.ReportConstant;
import com.gallenia.dhroster.im.c2c.UserInfoManagerNew;
import com.gallenia.dhroster.im.imhelper.IMInitHelper;
import com.gallenia.dhroster.im.imhelper.IMMsgHelper;
import com.gallenia.dhroster.im.utils.GroupInfo;
import com.gallenia.dhroster.im.utils.LogMsgUtil;
import com.gallenia.dhroster.im.utils.PushUtil;
import com.gallenia.dhroster.qav.LiveUserInfo;
import com.gallenia.dhroster.qav.control.QavsdkControl;
import com.gallenia.dhroster.ui.activity.myself.MySelfUtil;
import com.gallenia.dhroster.ui.activity.myself.VersionUpdateUtil;
import com.gallenia.dhroster.ui.dialog.DialogHelper;
import com.gallenia.dhroster.ui.dialog.DoubleClickExitHelper;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.ui.webView.GeneralWebViewActivity;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMSNSChangeInfo;
import com.tencent.TIMSNSSystemElem;
import com.tencent.TIMSNSSystemType;
import com.tencent.TIMUserStatusListener;
import com.zxinsight.MagicWindowSDK;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends RosterAbscractActivity implements
		TabHost.OnTabChangeListener, View.OnClickListener {
	/**
	 * Set true in onResume and false in onPause; static so other classes can tell whether this
	 * screen is currently visible.
	 */
	public static boolean isForeground = false;
	/**
	 * Updated in onTabChanged by looking up the fragment whose tag equals the newly selected tab
	 * id.
	 */
	private Fragment currentFragment;
	public MyFragmentTabHost mTabHost;
	private DoubleClickExitHelper mDoubleClickExit;
	/**
	 * What-codes for mHandler. The alias and the tags go out as separate messages, so each has its
	 * own callback and its own timeout retry.
	 */
	private static final int MSG_SET_ALIAS = 1001;

	private static final int MSG_SET_TAGS = 1002;
	/**
	 * Assigned in onCreate, so getInstance returns the activity that last ran onCreate, or null
	 * before any has.
	 */
	private static MainActivity instance = null;

	protected static final String TAG = "MainActivity";

	public static MainActivity getInstance() {
		return instance;
	}

	/**
	 * Index of the selected tab, 0 at start. onNewIntent reads it from the "index" extra and
	 * onTabChanged refreshes it from the tab host; initView selects it.
	 */
	private int curIndex = 0;

	/**
	 * Build channel read from the "CHANNEL" manifest meta-data in initSetAliasAndTag and again in
	 * initData; the "10" default only holds until then.
	 */
	private String channel = "10";

	/**
	 * Result of starting the AV context, 0 meaning success. It is first taken from startContext's
	 * return value and later overwritten by the "av_error_result" extra of the start-complete
	 * broadcast.
	 */
	private int mLoginErrorCode = 0;

	/**
	 * Logs in to IM with the stored signature and initialises IM storage with the same signature;
	 * loginListener repeats the login on one specific error code.
	 */
	private void initIM() {
		IMInitHelper.IMLogin(PreferenceUtil.getSig(), loginListener);
		IMInitHelper.initStorage(PreferenceUtil.getSig(), initStorageListener);
	}

	/**
	 * Registers msgListener so new IM messages reach onNewMessages. initListener calls this only
	 * for a logged-in user, and onDestroy removes the listener again.
	 */
	public void addMessageListener() {
		IMInitHelper.addMessageListener(msgListener);
	}

	public void removeMessageListener() {
		IMInitHelper.removeMessageListener(msgListener);
	}

	@Override
	@SuppressLint("MissingSuperCall")
	protected void onCreate(Bundle savedInstanceState) {
		// Uses the base class's no-title create path instead of super.onCreate, hence the
		// suppressed lint check. initView must run before onNewIntent or showNotice touch
		// mTabHost, and initLive sets mQavsdkControl, which the receiver and onDestroy use.
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		instance = this;
		// Kept until onResume's delayed task opens it through CommonUtils.handleScheme and then
		// clears it.
		redirect = getIntent().getStringExtra("redirect");
		// The update dialog appears only when this build is not the newest version and the
		// configured update type is 1.
		if (!CommonUtils.isNewVersion() && GlobalConfiguration.getInstance().getUpdateType() == 1) {// 显示升级的提示框
			VersionUpdateUtil.getInstance().showChoiceDialog(this);
		}

		// Listens for the AV context start and close completion broadcasts; the receiver is
		// unregistered in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.gallenia.dhroster.qav.ACTION_START_CONTEXT_COMPLETE");
		intentFilter.addAction("com.gallenia.dhroster.qav.ACTION_CLOSE_CONTEXT_COMPLETE");
		registerReceiver(mBroadcastReceiver, intentFilter);
		initSetAliasAndTag();
		initSound();
		initView();
		initData();
		initLive();
		initListener();

	}

	private void initData() {
		// Loads the locally cached friend, voice-read, chat-friend and group maps before the
		// network requests below are issued.
		RosterData.getInstance().loadFrdMap();
		RosterData.getInstance().loadPttReadMap();
		RosterData.getInstance().loadChatFrdMap();
		RosterData.getInstance().loadGroupBeanMap();
		GetCurrentUserInfo.getInstance().getCurrentUser();
		UserApi.getProvinceAndCity();
		UserApi.getTrade();
		UserApi.getArea();
		// A channel of "1" selects one of two group avatar base addresses and any other value
		// selects the other; both end in "groupid_".
		channel = CommonUtils.readMetaDataIntStr(RosterApplication.getContext(), "CHANNEL");
		if(channel.equals("1")){
			AppConstant.GROUP_AVATER_URL = "http://img.avatars.example/groupavatar/groupid_";
		}else{
			AppConstant.GROUP_AVATER_URL = "http://img.avatars.example/groupavatar_formal/groupid_";
		}
		// The advertising dialog is shown only when a picture is configured; its duration and link
		// come from the same configuration.
		if(DHRosterUIUtils.isNotEmpty(GlobalConfiguration.getInstance().getAdvertising_pic())){
			DialogHelper
					.showAdvertisingDialog(this,
							GlobalConfiguration.getInstance().getAdvertising_pic(),
							GlobalConfiguration.getInstance().getAdvertising_duration(),
							GlobalConfiguration.getInstance().getAdvertising_link()).show();
		}
	}

	private void initSound() {
		// For each message type n, the map stores the SoundPool under "SoundPool"+n and the loaded
		// sound id under "SoundPool_Id"+n. Only type 1 is set up here, so a call such as
		// playSound(2) finds no entry and returns.
		mSoundMap = new HashMap<>();
		Context context = null;
		// onCreate registers this activity with AppManager just before this runs. If AppManager
		// does not return it, the map stays empty and playSound does nothing.
		if (AppManager.getActivity(MainActivity.class) != null) {
			context = AppManager.getActivity(MainActivity.class);
		}
		if (context != null) {
			// At most one stream plays at a time, on the ring stream.
			SoundPool mSoundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);// 第二个参数可以为
																					// AudioManager.STREAM_RING，即来电的音量
			int soundId1 = mSoundPool.load(context, R.raw.msg, 1);
			mSoundMap.put("SoundPool" + 1, mSoundPool);
			mSoundMap.put("SoundPool_Id" + 1, soundId1);

		}
	}

	private void initLive() {
		RosterApplication mQavsdkApplication = RosterApplication.getContext();
		// Both objects come from the application and are shared app-wide rather than owned by this
		// activity.
		mQavsdkControl = mQavsdkApplication.getQavsdkControl();// 获取全局的对象
		mSelfLiveUserInfo = mQavsdkApplication.getMyselfUserInfo();
		startContext();
		IMInitHelper.initStorage(PreferenceUtil.getSig(), initStorageListener);
	}

	private QavsdkControl mQavsdkControl;
	private LiveUserInfo mSelfLiveUserInfo;

	private void startContext() {

        // The AV context is started only when none exists yet and the stored signature is not
        // empty, with the user id as identifier. A non-zero return is only logged, and the final
        // result arrives later through mBroadcastReceiver.
        Log.i(TAG, "initAVSDKStep -1 : ProgramListActivity " + mQavsdkControl.hasAVContext());
		if (!mQavsdkControl.hasAVContext()) {
			String identifier = "" + PreferenceUtil.getUid() ;
			String userSig = PreferenceUtil.getSig();
			if (!userSig.equals("")) {
				Log.e(TAG, "import phone: " + identifier);
				mLoginErrorCode = mQavsdkControl.startContext(identifier, userSig);
				Log.e(TAG, "startContext mLoginErrorCode   " + mLoginErrorCode);
				if (mLoginErrorCode != 0) {
					Log.e(TAG, "startContext mLoginErrorCode   " + mLoginErrorCode);
				}
			}
		}
	}

	/**
	 * Plays the loaded sound for the type at the device's current ring-stream volume on both
	 * channels, with priority 1, no loop and normal rate. Any exception is printed and swallowed,
	 * so a sound failure never reaches the message listener.
	 */
	public void playSound(int MsgType) {
		try {
			if (null == AppManager.getActivity(MainActivity.class) || null == mSoundMap.get("SoundPool" + MsgType)
					|| null == mSoundMap.get("SoundPool_Id" + MsgType))
				return;

			SoundPool mSoundPool = (SoundPool) mSoundMap.get("SoundPool" + MsgType);
			int soundId1 = (Integer) mSoundMap.get("SoundPool_Id" + MsgType);
			AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			int streamVolume1 = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
			mSoundPool.play(soundId1, streamVolume1, streamVolume1, 1, 0, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 振动
	 */
	public void playVibrate() {
		try {
			if (null == AppManager.getActivity(MainActivity.class))
				return;
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Waits 2000 ms and then vibrates for 1000 ms; a repeat index of -1 plays the pattern
			// once.
			long[] pattern = { 2000, 1000 }; // OFF/ON/OFF/ON...
			vibrator.vibrate(pattern, -1);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Follows the voice and vibrate preferences: both on plays both, one on plays only that one,
	 * and both off plays nothing.
	 */
	private void playMedia(int MsgType) { 
		boolean voiceBool = PreferenceUtil.getVoice();
		boolean vibrateBool = PreferenceUtil.getVibrate();
		if (voiceBool && vibrateBool) {
			playSound(MsgType);
			playVibrate();
		} else {
			if (voiceBool && !vibrateBool) {
				playSound(MsgType);
			} else if (!voiceBool && vibrateBool) {
				playVibrate();
			}
		}

	}



	/**
	 * Appended to the alias (AppConstant.UID + "_3") and to the tag (channel + "_3"); for example
	 * channel "10" gives the tag "10_3".
	 */
	private final static String UID_PUSH_TAG = "_3";

	/**
	 * Queues alias and tag registration, installs custom notification builder 5, and clears both
	 * the push library's notifications and the app's own pending push notices.
	 */
	private void initSetAliasAndTag() {
		setAlias(AppConstant.UID + UID_PUSH_TAG);
		channel = CommonUtils.readMetaDataIntStr(RosterApplication.getContext(), "CHANNEL");
		setTag(channel + UID_PUSH_TAG);
		setStyleCustom();
		JPushInterface.clearAllNotifications(getApplicationContext());
		PushUtil.cacelAllMsgPush();
	}

	// 设置tag
	private void setTag(String tag) {
		// 检查 tag 的有效性
		if (TextUtils.isEmpty(tag)) {
			// The tag string is split on commas, and a single invalid item abandons the whole set.
			// LinkedHashSet keeps the order and drops duplicates, so "a,b,a" becomes [a, b].
			return;
		}
		/* 用逗号分隔后生成字符串 */
		String[] sArray = tag.split(",");
		Set<String> tagSet = new LinkedHashSet<String>();
		for (String sTagItme : sArray) {
			if (!isValidTagAndAlias(sTagItme)) {
				return;
			}
			tagSet.add(sTagItme);
		}
		// Sent through mHandler instead of calling the push library directly, so the first attempt
		// and the 60 s timeout retry take the same path.
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));

	}

	// 设置别名
	private void setAlias(String alias) {
		if (TextUtils.isEmpty(alias)) {
			return;
		}
		if (!isValidTagAndAlias(alias)) {
			return;
		}
		// An empty or invalid alias is dropped silently, so no registration and no retry happens
		// for it.
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}

	// 校验Tag Alias 只能是数字,英文字母,中文,下划线和连字符
	public boolean isValidTagAndAlias(String s) {
		// Accepts CJK unified ideographs, digits, ASCII letters, underscore and hyphen. {0,} lets
		// an empty string match, but setTag and setAlias reject empty input first.
		Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
		Matcher m = p.matcher(s);
		return m.matches();
	}

	/**
	 * Code 0 is success. Code 6002 is logged as a timeout, and the same alias is queued again
	 * after 60000 ms only while the network is connected. Any other code is only logged, with no
	 * retry.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			LogFactory.createLog().v("mAliasCallback" + code);
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				LogFactory.createLog().v(logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (CommonUtils.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
		}

	};

	/**
	 * Same handling as mAliasCallback, except that on 6002 it queues the returned tag set as
	 * MSG_SET_TAGS.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				LogFactory.createLog().v(logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (CommonUtils.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
		}

	};

	/**
	 * Created with the default constructor, so it is bound to the thread that constructs the
	 * activity. The alias is registered with null tags and the tags with a null alias.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
				break;

			case MSG_SET_TAGS:
				Log.d(TAG, "Set tags in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
				break;

			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		Log.e("MainActivity1", "onNewIntent");
		redirect = intent.getStringExtra("redirect");
		curIndex = intent.getIntExtra("index", 0);
		mTabHost.setCurrentTab(curIndex);
	}

	private void initView() {
		mDoubleClickExit = new DoubleClickExitHelper(this);
		mTabHost = (MyFragmentTabHost) findViewById(R.id.tabhost);
		if (mTabHost != null) {
			mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

			// setShowDividers needs API level 11, so older devices keep their default dividers.
			if (Build.VERSION.SDK_INT > 10) {
				mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
			}
			initTabs();
			mTabHost.setOnTabChangedListener(this);
			// Reports a homepage-tab click for the initial display, the same event onTabChanged
			// sends when tab 0 is chosen.
			mTabHost.setCurrentTab(curIndex);
			CommonUtils.reportAppInfo(ReportConstant.modules_homepage, ReportConstant.tag_bottomHomepage, "1",
					ReportConstant.event_click, "");
		}
	}

	private void initListener() {
		// Message and forced-offline listeners are attached only for a logged-in user.
		if (PreferenceUtil.getIsLogin()) {
			addMessageListener();
			IMInitHelper.setUserStatusListener(statusListener);
		}
	}
	/**
	 * 在tab中绑定数据
	 */
	private void initTabs() {
		// Adds one tab per BottomTab value in enum order, so widget child i matches enum entry i;
		// showNotice(3) and onTabChanged's index checks depend on that order. Each indicator shows
		// the icon above the title.
		BottomTab[] tabs = BottomTab.values();
		int size = tabs.length;
		for (int i = 0; i < size; i++) {
			BottomTab mainTab = tabs[i];
			TabHost.TabSpec tab = mTabHost.newTabSpec(getString(mainTab.getResName()));
			View indicator = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_indicator, null);
			TextView title = (TextView) indicator.findViewById(R.id.tab_title);
			Drawable drawable = this.getResources().getDrawable(mainTab.getResIcon());
			title.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			title.setText(getString(mainTab.getResName()));
			tab.setIndicator(indicator);
			tab.setContent(new TabHost.TabContentFactory() {
				@Override
				public View createTabContent(String tag) {
					// Placeholder content only; the tab's real content is the fragment class
					// passed to addTab.
					return new View(MainActivity.this);
				}
			});
			mTabHost.setCurrentTab(mainTab.getIndex());
			mTabHost.addTab(tab, mainTab.getClz(), null);
			Drawable tabBg = getResources().getDrawable(R.drawable.lucency);
			// setBackground exists from API 16; older devices use the deprecated
			// setBackgroundDrawable.
			if (android.os.Build.VERSION.SDK_INT >= 16) {
				mTabHost.getTabWidget().setBackground(tabBg);
			} else {
				mTabHost.getTabWidget().setBackgroundDrawable(tabBg);
			}
			// getChildAt(i) addresses the tab just added because tabs are appended in loop order.
			mTabHost.getTabWidget().getChildAt(i).setOnTouchListener(this);
		}
	}

	@Override
	public String getTitleCenter() {
		return this.getResources().getString(R.string.app_name);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void onResume() {
		super.onResume();
        isForeground = true;
		initService();
		LogFactory.createLog("MainActivity").e("MainonResume");

		PushUtil.resetPushNum();
		// Runs 500 ms after resuming. A pending redirect takes precedence over the intent's data
		// URI and is cleared once handled, so a later resume does not open it again.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if(!TextUtils.isEmpty(redirect)){
					CommonUtils.handleScheme(MainActivity.this,redirect);
					redirect = "";
				}else {
					handleScheme();
				}
			}
		},500);

	}

	private String redirect = "";
	private boolean isScheme = true;

	/**
	 * Data starting with "roster" is handled in the app, data starting with "mwroster" goes to the
	 * MagicWindowSDK router, and anything else opens in the web view. The data is then cleared so
	 * a later resume does not repeat it. Without data, checkYYB is called instead.
	 */
	private void handleScheme(){
		if(getIntent().getData()!=null){
			if(getIntent().getData().toString().startsWith("roster")){
				CommonUtils.handleScheme(this,getIntent().getData().toString());
				LogFactory.createLog().e("MagicWindowSDK====>1");
			}else if (getIntent().getData().toString().startsWith("mwroster")) {
				Uri mLink = getIntent().getData();
				if (mLink != null) {
					MagicWindowSDK.getMLink().router(mLink);
					LogFactory.createLog().e("MagicWindowSDK====>" + mLink.toString());
				}
				LogFactory.createLog().e("MagicWindowSDK====>2");
			}else {
				GeneralWebViewActivity.startActivity(this, "", getIntent().getData().toString(), false);
				LogFactory.createLog().e("MagicWindowSDK====>3");
			}
			getIntent().setData(null);
			LogFactory.createLog().e("MagicWindowSDK====>2");
		}else{
			MagicWindowSDK.getMLink().checkYYB();
			LogFactory.createLog().e("MagicWindowSDK====>4");
		}
	}

	@Override
	public void finish() {
		RosterApplication app = (RosterApplication) getApplication();
		app.stopService();
		LogFactory.createLog("MainActivity").e("MainOnfinish");
		super.finish();
	}

	/**
	 * A start-complete broadcast records the error code, which defaults to 0 when the extra is
	 * missing. A close-complete broadcast clears the control's stop-in-progress flag.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals("com.gallenia.dhroster.qav.ACTION_START_CONTEXT_COMPLETE")) {
				mLoginErrorCode = intent.getIntExtra("av_error_result", 0);
				if (mLoginErrorCode != 0) {
					Log.e(TAG, "登录失败");
				}
				Log.d(TAG, "start context complete");

			} else if (action.equals("com.gallenia.dhroster.qav.ACTION_CLOSE_CONTEXT_COMPLETE")) {
				mQavsdkControl.setIsInStopContext(false);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Reports the close event, detaches the IM listener, unregisters the receiver and stops
		// the AV context before the base class tears down.
		CommonUtils.reportAppStat(ReportConstant.event_closeApp, "", "");
		IMInitHelper.removeMessageListener(msgListener);
		LogFactory.createLog("MainActivity").e("MainOnDestroy");
		unregisterReceiver(mBroadcastReceiver);
		mQavsdkControl.stopContext();
		mQavsdkControl.setIsInStopContext(false);
		super.onDestroy();
		finish();
	}

	/**
	 * 监听新消息
	 */
	private TIMMessageListener msgListener = new TIMMessageListener() {
		@Override
		public boolean onNewMessages(List<TIMMessage> msgs) {
			if(msgs!=null&&msgs.size()>0){
				PushUtil.PushNotify(msgs.get(0),MainActivity.this);
			}
			for (TIMMessage msg1 : msgs) {
				for (int i = 0; i < msg1.getElementCount(); ++i) {
					boolean isShow=true;
					Log.d(TAG, "new msg:" + msg1.getElement(i).getType() + ":" + curIndex);
					if (msg1.getElement(i).getType() == TIMElemType.GroupTips) {
						TIMGroupTipsElem e = (TIMGroupTipsElem) msg1.getElement(i);

						Log.d(TAG, "new gourp tips:" + e.getTipsType() + ":" + e.getGroupName());

						// Join, group-info changes and Quit all trigger a fresh group list
						// request.
						if (e.getTipsType() == TIMGroupTipsType.Join || e.getTipsType() == TIMGroupTipsType.ModifyGroupInfo) {
							UserInfoManagerNew.getInstance().getGroupListFromServer();
						} else if (e.getTipsType() == TIMGroupTipsType.Quit) {
							UserInfoManagerNew.getInstance().getGroupListFromServer();
						}
						if (UserInfoManagerNew.getInstance().getGroupID2Info()
								.containsKey(e.getGroupId())) {
							GroupInfo g = UserInfoManagerNew.getInstance()
									.getGroupID2Info().get(e.getGroupId());
							if(g.getType().equals("ChatRoom")){
								isShow = false;
								TIMManager.getInstance().deleteConversation(TIMConversationType.Group,e.getGroupId());
							}else{
								isShow = true;
								// Records the conversation's unread count as the system unread
								// number before the badge is shown.
								UserInfoManagerNew.getInstance().setUnReadSystem(msg1.getConversation().getUnreadMessageNum());
							}
						} else {
							isShow = false;

						}
					} else if (msg1.getElement(i).getType() == TIMElemType.SNSTips) {
						TIMSNSSystemElem e = (TIMSNSSystemElem) msg1.getElement(i);
						Log.d(TAG, "snsn tips type:" + e.getSubType());
						if (e.getSubType() == TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND) {
							// Friend additions refresh each changed contact; deletions remove the
							// identifier from the contacts list.
							for (TIMSNSChangeInfo info : e.getChangeInfoList()) {
								UserInfoManagerNew.getInstance().updateContactList(info.getIdentifier());
							}
						} else if (e.getSubType() == TIMSNSSystemType.TIM_SNS_SYSTEM_DEL_FRIEND) {
							for (TIMSNSChangeInfo info : e.getChangeInfoList()) {
								UserInfoManagerNew.getInstance().getContactsList().remove(info.getIdentifier());
							}
						}
					}else if(msg1.getElement(i).getType() == TIMElemType.GroupSystem){
						TIMGroupSystemElem e = (TIMGroupSystemElem) msg1.getElement(i);
						if (UserInfoManagerNew.getInstance().getGroupID2Info()
								.containsKey(e.getGroupId())) {
							GroupInfo g = UserInfoManagerNew.getInstance()
									.getGroupID2Info().get(e.getGroupId());
							if(g.getType().equals("ChatRoom")){
								isShow = false;
								TIMManager.getInstance().deleteConversation(TIMConversationType.Group,e.getGroupId());
							}else{
								isShow = true;
								UserInfoManagerNew.getInstance().setUnReadSystem(msg1.getConversation().getUnreadMessageNum());
							}
						} else {
							isShow = false;
						}
						Log.d(TAG, "group system : "+ msg1.getConversation().getUnreadMessageNum());
					}else if(msg1.getElement(i).getType() == TIMElemType.Custom){
						// Custom elements carry no group id themselves, so the conversation's peer
						// is used as the group id.
						TIMConversation conversation = IMMsgHelper.getConversation(msg1);
						String strGroupID = conversation.getPeer();
						if (UserInfoManagerNew.getInstance().getGroupID2Info()
								.containsKey(strGroupID)) {
							GroupInfo g = UserInfoManagerNew.getInstance()
									.getGroupID2Info().get(strGroupID);
							if(g.getType().equals("ChatRoom")){
								isShow = false;
								TIMManager.getInstance().deleteConversation(TIMConversationType.Group,strGroupID);
							}else{
								isShow = true;
								UserInfoManagerNew.getInstance().setUnReadSystem(msg1.getConversation().getUnreadMessageNum());
							}
						} else {
							isShow = false;
						}

					}
					// Index 3 is the fourth tab's badge, and sound type 1 is the only one loaded
					// by initSound.
					if(isShow)
						showNotice(3);
					if (isShow) {
						playMedia(1);
					}
				}
			}
			return false;
		}
	};

	/**
	 * When the account is forced offline, it shows a toast and runs the app's logout.
	 */
	private TIMUserStatusListener statusListener = new TIMUserStatusListener(){
		@Override
		public void onForceOffline() {
            LogFactory.createLog("MainActivity").e("onForceOffline");
			ToastUtil.showCustomToast(MainActivity.this, "您的账号已经在其他设备登录!", 3, 1);
			MySelfUtil.loginOut(MainActivity.this);
		}
	};

	/**
	 * Logs the failure code and description; success does nothing.
	 */
	private TIMCallBack logoutListener = new TIMCallBack() {
		@Override
		public void onError(int code, String desc) {
			//错误码 code 和错误描述 desc，可用于定位请求失败原因
			//错误码 code 含义请参见错误码表
			LogFactory.createLog("MainActivity").e(LogMsgUtil.getLog(code,desc));
		}

		@Override
		public void onSuccess() {
		}
	};

	//初始化监听
	private TIMCallBack loginListener = new TIMCallBack() {
		@Override
		public void onError(int code, String desc) {
			//错误码 code 和错误描述 desc，可用于定位请求失败原因
			//错误码 code 含义请参见错误码表
			LogFactory.createLog("MainActivity").e(LogMsgUtil.getLog(code, desc));
			// Error code 6208 repeats the login with the same stored signature and this same
			// listener. Other codes are only logged.
			if(code == 6208){
				IMInitHelper.IMLogin(PreferenceUtil.getSig(), loginListener);
			}
		}

		@Override
		public void onSuccess() {
			LogFactory.createLog("MainActivity").e("IMlogin succ");
			LogFactory.createLog("MainActivity").e("UID===>"+PreferenceUtil.getUid());
			// On login it sets the static flag, clears cached IM user data, then refetches groups,
			// own profile, contacts and blacklist.
			isIMLogin = true;
			UserInfoManagerNew.getInstance().ClearData();
			UserInfoManagerNew.getInstance().getGroupListFromServer();
			UserInfoManagerNew.getInstance().getSelfProfile();
			UserInfoManagerNew.getInstance().getContactsListFromServer();
			UserInfoManagerNew.getInstance().getBlackListFromServer();
			LogFactory.createLog("MainActivity").e("start main activity");
		}
	};

	/**
	 * 初始化存储系统
	 */
	private TIMCallBack initStorageListener = new TIMCallBack() {
		// Storage initialisation results are only logged; neither outcome changes any state here.
		@Override
		public void onError(int errorcode, String errormsg) {
			LogFactory.createLog("MainActivity").d("init failed. code: " + errorcode + " errmsg: " + errormsg);
		}

		@Override
		public void onSuccess() {
			LogFactory.createLog("MainActivity").d("init succ");
		}
	};
	public static boolean isIMLogin = false;

	/**
	 * Paired with the stopService call in onPause, so the service is restarted on every resume.
	 */
	private void initService() {
		RosterApplication app = (RosterApplication) getApplication();
		app.startService();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	protected void onPause() {
		super.onPause();
		isForeground = false;
        LogFactory.createLog("MainActivity").e("MainonPause");
		RosterApplication app = (RosterApplication) getApplication();
		app.stopService();
	}

	/**
	 * Shows the tab_mes badge on the tab at the given index. The index must be a valid tab
	 * position, because getChildAt returns null otherwise.
	 */
	public void showNotice(int index) {
		if (mTabHost != null) {
			View noticeView = mTabHost.getTabWidget().getChildAt(index).findViewById(R.id.tab_mes);
			noticeView.setVisibility(View.VISIBLE);
		}
	}

	public void hideNotice(int index) {
		if (mTabHost != null) {
			View noticeView = mTabHost.getTabWidget().getChildAt(index).findViewById(R.id.tab_mes);
			noticeView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		currentFragment = getSupportFragmentManager().findFragmentByTag(tabId);

		curIndex = mTabHost.getCurrentTab();
		if(curIndex == 0){
			CommonUtils.reportAppInfo(ReportConstant.modules_homepage, ReportConstant.tag_bottomHomepage, "1",
					ReportConstant.event_click, "");
		}else if(curIndex == 1){
			CommonUtils.reportAppInfo(ReportConstant.modules_class, ReportConstant.tag_bottomClass, "1",
					ReportConstant.event_click, "");
		}else if(curIndex == 2){
			if (MySelfUtil.appInsideLogin(MainActivity.this)) {
				CommonUtils.reportAppInfo(ReportConstant.modules_message, ReportConstant.tag_bottomMessage, "1",
						ReportConstant.event_click, "");
			}
		}else if(curIndex == 3){
			CommonUtils.reportAppInfo(ReportConstant.modules_mine, ReportConstant.tag_bottomMine, "1",
					ReportConstant.event_click, "");
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes to the double-click exit helper, which decides whether to consume it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return mDoubleClickExit.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN passes through the superclass dispatch. Other actions go straight to
		// the window and fall back to onTouchEvent when unconsumed, which bypasses any
		// dispatchTouchEvent override in the superclasses.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			return super.dispatchTouchEvent(ev);
		}

		return (getWindow().superDispatchTouchEvent(ev)) ? true : onTouchEvent(ev);
	}

	//推送弹窗设置
	private void setStyleCustom() {
		// Registers the custom notification layout as builder id 5, with its icon, title and text
		// views.
		CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(this, R.layout.customer_notitfication_layout,
				R.id.icon, R.id.title, R.id.text);
		builder.layoutIconDrawable = R.drawable.icon;
		builder.developerArg0 = "developerArg2";
		JPushInterface.setPushNotificationBuilder(5, builder);
	}

	/**
	 * Filled by initSound and read only by playSound, keyed as described there.
	 */
	private Map<String, Object> mSoundMap;

}
