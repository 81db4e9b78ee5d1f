/*
 * Builds and tracks the popup menus used on the personal pages, and handles logout, login gating,
 * red-point checks and audio routing. Each popup method turns an array of string resource ids into
 * labels and pairs them by index with an array of click listeners, so button i runs listener i.
 * The new window is kept in one of two static fields so that dismissPopupWindows can close it from
 * any listener. Logout has two forms: a full one that clears stored credentials and returns to the
 * guide screen, and a light one that only drops the IM session and cached roster data.
 */
package com.gallenia.dhroster.ui.activity.myself;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.LoginApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.GlobalConfiguration;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.home.MainActivity;
import com.gallenia.dhroster.im.imhelper.IMInitHelper;
import com.gallenia.dhroster.qav.activity.ReleaseLiveActivity;
import com.gallenia.dhroster.service.MediaPlayService;
import com.gallenia.dhroster.ui.activity.guide.FirstGuideActivity;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.gallenia.dhroster.widget.HeaderPopupWindows;
import com.gallenia.dhroster.widget.PopupWindows;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 用户工具类：用来封装个人页面的公共调用方法
 *
 */
public class MySelfUtil {

	/**
	 * The most recent button popup. A new show call overwrites it without closing the previous
	 * one, and dismissPopupWindows sets it back to null.
	 */
	public static PopupWindows popupWindows;

	/**
	 * The most recent popup with a header text, built by showLivePopu. The field has the same name
	 * as the HeaderPopupWindows class, but after new that name can only be the type, so the
	 * constructor call there builds the class.
	 */
	public static PopupWindow HeaderPopupWindows;

	/**
	 * 关闭弹出窗口
	 */
	public static void dismissPopupWindows() {
		// Each field is nulled after dismiss, so a second call, or a call with nothing shown, does
		// nothing.
		if (popupWindows != null) {
			popupWindows.dismiss();
			popupWindows = null;
		}
		if (HeaderPopupWindows != null) {
			HeaderPopupWindows.dismiss();
			HeaderPopupWindows = null;
		}
	}

	/**
	 * 编辑页面显示编辑头像
	 */
	public static void showEditHeadImgPopu(final Activity activity,
			View locationView) {

		// In this overload all three buttons only close the popup; no album or camera action runs.
		View.OnClickListener selFromAlbumListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopupWindows();
			}
		};
		View.OnClickListener takePhotoListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopupWindows();
			}
		};
		View.OnClickListener cancelListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopupWindows();
			}
		};

		// The order must match btnTextResArr below: album, photo, cancel.
		View.OnClickListener[] onClickListener = { selFromAlbumListener,
				takePhotoListener, cancelListener };

		int[] btnTextResArr = { R.string.album, R.string.photo,
				R.string.cancel };
		int btnLength = btnTextResArr.length;
		String[] btnTextArr = new String[btnLength];
		for (int i = 0; i < btnLength; i++) {
			btnTextArr[i] = activity.getString(btnTextResArr[i]);
		}

		popupWindows = new PopupWindows(activity, locationView, btnTextArr,
				onClickListener);
	}

	/**
	 * Same three buttons, but album and photo run the caller's listeners as given; only the cancel
	 * listener made here closes the popup.
	 */
	public static void showEditHeadImgPopu(final Activity activity,
			View locationView, View.OnClickListener selFromAlbumListener,
			View.OnClickListener takePhotoListener) {
		View.OnClickListener cancelListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopupWindows();
			}
		};

		View.OnClickListener[] onClickListener = { selFromAlbumListener,
				takePhotoListener, cancelListener };

		int[] btnTextResArr = { R.string.album, R.string.photo,
				R.string.cancel };
		int btnLength = btnTextResArr.length;
		String[] btnTextArr = new String[btnLength];
		for (int i = 0; i < btnLength; i++) {
			btnTextArr[i] = activity.getString(btnTextResArr[i]);
		}

		popupWindows = new PopupWindows(activity, locationView, btnTextArr,
				onClickListener);
	}

	/**
	 * 群组学习界面显示工具
	 * 
	 * @param activity
	 * @param locationView
	 */
	public static void showGroupLearnToolPopu(final Activity activity,
			View locationView, View.OnClickListener setNoteListener,
			View.OnClickListener setVoteListener,
			View.OnClickListener setAnswerListener) {
		View.OnClickListener cancelListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopupWindows();
			}
		};

		// The four listeners line up with the four labels below; the caller supplies the first
		// three.
		View.OnClickListener[] onClickListener = { setNoteListener,
				setVoteListener, setAnswerListener, cancelListener };

		int[] btnTextResArr = { R.string.group_note, R.string.group_vote,
				R.string.group_answer, R.string.cancel };
		int btnLength = btnTextResArr.length;
		String[] btnTextArr = new String[btnLength];
		for (int i = 0; i < btnLength; i++) {
			btnTextArr[i] = activity.getString(btnTextResArr[i]);
		}

		popupWindows = new PopupWindows(activity, locationView, btnTextArr,
				onClickListener);

	}

	/**
	 * 直播弹框
	 * 
	 * @param activity
	 */
	public static void showLivePopu(final Activity activity,
			final String groupId, View locationView) {
		View.OnClickListener livePsetNoteListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopupWindows();
				// 选择语音直播
				Bundle bundle = new Bundle();
				// The audio and video choices differ only in video_live (false or true) and
				// room_type ("0" or "1"). Both set create_live and pass the group id to
				// ReleaseLiveActivity.
				bundle.putString("groupid", groupId);
				bundle.putBoolean("video_live", false);
				bundle.putBoolean("create_live", true);
				bundle.putString("room_type", "0");
				DHRosterUIUtils.startActivity(activity,
						ReleaseLiveActivity.class, bundle);
			}
		};
		View.OnClickListener livePsetVoteListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopupWindows();
				// 选择视频直播
				Bundle bundle = new Bundle();
				bundle.putString("groupid", groupId);
				bundle.putBoolean("video_live", true);
				bundle.putBoolean("create_live", true);
				bundle.putString("room_type", "1");
				DHRosterUIUtils.startActivity(activity,
						ReleaseLiveActivity.class, bundle);
			}
		};
		View.OnClickListener liveAnswerListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopupWindows();
			}
		};

		// The third listener pairs with the cancel label and only closes the popup.
		View.OnClickListener[] onClickListener = { livePsetNoteListener,
				livePsetVoteListener, liveAnswerListener };

		int[] btnTextResArr = { R.string.audio_live, R.string.video_live,
				R.string.cancel };
		int btnLength = btnTextResArr.length;
		String[] btnTextArr = new String[btnLength];
		for (int i = 0; i < btnLength; i++) {
			btnTextArr[i] = activity.getString(btnTextResArr[i]);
		}
		String headText = "开启直播后,您将在当前群组中开启直播授课\n群组的成员将会收到您的信息";

		HeaderPopupWindows = new HeaderPopupWindows(activity, locationView,
				headText, btnTextArr, onClickListener);

	}

	/**
	 * 登出
	 */
	public static void loginOut(Activity activity) {
		// Local login state and cookies are cleared first, the tokens only once the server logout
		// below has read them. That logout is asynchronous and its result is only logged, so local
		// logout goes ahead whatever the server answers.
		PreferenceUtil.removeLoginSharePreference("isLogin");
		IMInitHelper.logout();
		MainActivity.isIMLogin = false;
		PreferenceUtil.setIsLogin(false);
		CommonUtils.removeCookie();
		MediaPlayService.sendStopBroadcast(activity);
		LoginApi.loginout(new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				LogFactory.createLog("loginOut").d("roster logout success");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				LogFactory.createLog("loginOut").d("roster logout fail");
			}
		});
		PreferenceUtil.setToken("");
		PreferenceUtil.setRefreshToken("");
		RosterData.getInstance().clearRosterData();
		PreferenceUtil.setFphone("");
		PreferenceUtil.setUid(0);
		PreferenceUtil.setSig("");
		// The guide screen is started before the activities are finished, so the app is left on
		// it.
		FirstGuideActivity.start(activity);
		AppManager.getAppManager().finishAllActivitys(activity.getClass());
		AppManager.getAppManager().finishActivity(activity);
		activity.finish();
	}

	/**
	 * 应用内的登录
	 */
	public static boolean appInsideLogin(Activity activity) {
		boolean isAppInsideLogin;
		// When the login flag is off, the guide screen is opened. The flag is then read again and
		// that value is returned, so a true result means the caller may go on with an action that
		// needs a login.
		if (!PreferenceUtil.getIsLogin()) {
			FirstGuideActivity.start(activity);
		}
		isAppInsideLogin = PreferenceUtil.getIsLogin();
		return isAppInsideLogin;
	}

	/**
	 * 登出
	 */
	public static void loginOut() {
		// Lighter logout: it clears only the IM session, the isIMLogin flag and the cached roster
		// data. Preferences, tokens, cookies and open screens are left as they are.
		IMInitHelper.logout();
		MainActivity.isIMLogin = false;
		RosterData.getInstance().clearRosterData();
	}

	/**
	 * 处理设置界面的提醒信息
	 * 
	 * @return true 有新的显示红点
	 */
	public static boolean handlerSettingRedPoint() {
		boolean ret = false;
		String saveVersion = PreferenceUtil.getSettingNewVersion();
		// The red point shows only when CommonUtils.isNewVersion() is false and the saved version
		// string is empty or differs from the current version from GlobalConfiguration. When
		// isNewVersion() is true the result is always false, and saving the current version as the
		// setting version turns the point off.
		if (!CommonUtils.isNewVersion()) {
			if (saveVersion.equals("")||!saveVersion.equals(GlobalConfiguration.getInstance().getVersion())){
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * 处理更新的提醒信息
	 * 
	 * @return true 有新的显示红点
	 */
	public static boolean handlerUpdateRedPoint() {
		boolean ret = false;
		String saveVersion = PreferenceUtil.getUpdateNewVersion();
		// Same rule as handlerSettingRedPoint, but checked against the separately stored update
		// version, so the two red points are cleared independently.
		if (!CommonUtils.isNewVersion()) {
			if (saveVersion.equals("")||!saveVersion.equals(GlobalConfiguration.getInstance().getVersion())){
				ret = true;
			}
		}
		return ret;
	}
	
	/**
	 * When isNeedOpenEar is true, the mode becomes MODE_IN_CALL only if the getIsSpeaker
	 * preference is set, and is left unchanged otherwise. When it is false, the mode is always
	 * reset to MODE_NORMAL.
	 */
	public static void setListenStaus(Context xcontext,boolean isNeedOpenEar) {
			AudioManager am = (AudioManager) xcontext.getSystemService(Context.AUDIO_SERVICE);
			if (isNeedOpenEar) {
				boolean isAllowEar = PreferenceUtil.getIsSpeaker();
				if(isAllowEar){
					am.setMode(AudioManager.MODE_IN_CALL);
				}
			} else {
				am.setMode(AudioManager.MODE_NORMAL);
			}
	}

}
