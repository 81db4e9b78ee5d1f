/*
 * Holds process-wide state for the app: the static application reference set in onCreate, the
 * synchronous API object built later by initApi, the audio-video control, the image loading
 * settings and a cached first page of the list. Its main-thread handler runs only one token
 * refresh at a time, using the shared TokenApi.isRefreshingToken flag. When a refresh fails, it
 * logs out from the most recent activity.
 */
package com.gallenia.dhroster.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.RosterApi;
import com.gallenia.dhroster.api.TokenApi;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.im.utils.Foreground;
import com.gallenia.dhroster.im.imhelper.IMInitHelper;
import com.gallenia.dhroster.qav.LiveUserInfo;
import com.gallenia.dhroster.qav.MemberInfo;
import com.gallenia.dhroster.qav.control.QavsdkControl;
import com.gallenia.dhroster.ui.activity.myself.MySelfUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口（manifest 中的 application）。保存全局 Context，启动推送、IM 与图片加载，
 * 并统一处理各界面转来的 token 过期（what=2000）。
 */
public class RosterApplication extends Application {

	/** 显示类型：启动闪屏图，不显示占位图 */
	private static final int IMAGE_SPLASH = 1004;
	/** 显示类型：推荐位大图 */
	private static final int IMAGE_RECOMMEND = 1002;

	/**
	 * Null until onCreate runs; getContext returns this field.
	 */
	public static RosterApplication application;

	/** 列表首屏缓存（RosterListAdapter），下次进入先显示它 */
	private static ListData<BaseItem> lastWeiboList;

	/**
	 * One shared option set: default_bg1 shows while loading and after a failure, and images are
	 * cached both in memory and on disk.
	 */
	private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_bg1).showImageOnFail(R.drawable.default_bg1)
			.cacheInMemory(true).cacheOnDisk(true).build();

	/**
	 * Null until initApi is called, so getRosterApi returns null before then.
	 */
	private RosterApi rosterApi;
	private QavsdkControl qavsdkControl;
	private final LiveUserInfo myselfUserInfo = new LiveUserInfo();

	/**
	 * 各界面收到 code 2000（token 过期）时发来 what=2000。同一时间只刷新一次 token；
	 * 刷新失败则退出登录，回到引导页。
	 */
	public Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// compareAndSet lets only the first message through while a refresh is running; any
			// what=2000 messages that arrive during it are dropped, not queued.
			if (msg.what == AppConstant.TOKEN_CODE_ERROR && TokenApi.isRefreshingToken.compareAndSet(false, true)) {
				TokenApi.getInstance().refreshToken(new TokenApi.callback() {
					@Override
					public void success() {
						// Clearing the flag lets a later expiry start a new refresh.
						TokenApi.isRefreshingToken.set(false);
					}

					@Override
					public void failed() {
						TokenApi.isRefreshingToken.set(false);
						// When no activity is on record, the user is not logged out and only the
						// log line is written.
						Activity activity = AppManager.getAppManager().getLastActivity();
						LogFactory.createLog("RosterApplication").e("refresh token failed, logout from " + activity);
						if (activity != null) {
							MySelfUtil.loginOut(activity);
						}
					}
				});
			}
		}
	};

	public static RosterApplication getContext() {
		return application;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 先于偏好设置、全局配置等任何读取 getContext() 的类
		application = this;
		JPushInterface.init(this);
		IMInitHelper.initIMSdk(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Created once here, so getQavsdkControl returns the same object for the life of the
		// process.
		qavsdkControl = new QavsdkControl(this);
		// 从启动起统计前台界面，消息到达时据此决定是否弹通知
		Foreground.init(this);
	}

	/** 建立同步接口 RosterApi，服务器地址取自当时的全局配置 */
	public void initApi() {
		// Calling this again replaces the field with the result of a new getInstance call.
		rosterApi = RosterApi.getInstance(this, false, null);
	}

	public RosterApi getRosterApi() {
		return rosterApi;
	}

	public RosterApi.Users getUsers() {
		// Each call returns a new Users object; nothing is cached.
		return new RosterApi.Users();
	}

	public RosterApi.GroupApi getGroupApi() {
		return new RosterApi.GroupApi();
	}

	private MemberInfo hostInfo;

	public QavsdkControl getQavsdkControl() {
		return qavsdkControl;
	}

	public LiveUserInfo getMyselfUserInfo() {
		return myselfUserInfo;
	}

	/** 直播房主信息：直播间（AvActivity）打开时设置、关闭时清除；为 null 时聊天列表不标出房主 */
	public MemberInfo getHostInfo() {
		return hostInfo;
	}

	public void setHostInfo(MemberInfo hostInfo) {
		this.hostInfo = hostInfo;
	}

	public void displayImage(String url, ImageView imageView) {
		displayImage(url, imageView, 0);
	}

	/** Glide 加载网络图片；type 决定占位图（见 IMAGE_*，其余用默认底图） */
	public void displayImage(String url, ImageView imageView, int type) {
		DrawableRequestBuilder<String> request = Glide.with(this).load(url);
		// Example: type 1002 uses reco_index_bg, type 1004 sets no placeholder or error image, and
		// any other value, such as the 0 passed by the two-argument overload, uses default_bg1.
		if (type == IMAGE_RECOMMEND) {
			request = request.placeholder(R.drawable.reco_index_bg).error(R.drawable.reco_index_bg);
		} else if (type != IMAGE_SPLASH) {
			request = request.placeholder(R.drawable.default_bg1).error(R.drawable.default_bg1);
		}
		request.into(imageView);
	}

	/** universal-image-loader 的显示选项 */
	public static DisplayImageOptions getOptions() {
		// Returns the same instance to every caller.
		return options;
	}

	/** 首页在前台时调用；本应用没有需要随首页启停的后台服务 */
	public void startService() {
	}

	/** 首页离开前台时调用；见 startService */
	public void stopService() {
	}

	/**
	 * 每个界面 finish 时调用。网络请求没有按界面登记，取消会波及其他界面仍在进行的请求，
	 * 所以这里不取消任何请求。
	 */
	public void closeHttp() {
	}

	/** 每个界面 finish 时调用；本应用不使用数据库，没有要关闭的连接 */
	public void closeDb() {
	}

	public void exitApp() {
		AppManager.getAppManager().AppExit(this);
	}

	public boolean isNetWorkOn() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this is null, which counts as offline.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 当前用户所在分站：本应用没有分站，恒为 null */
	public static Site getMySite() {
		return null;
	}

	public static ListData<BaseItem> getLastWeiboList() {
		return lastWeiboList;
	}

	public static void setLastWeiboList(ListData<BaseItem> list) {
		lastWeiboList = list;
	}

	/** 分站 */
	public static class Site {
		private int site_id;

		public int getSite_id() {
			return site_id;
		}
	}
}
