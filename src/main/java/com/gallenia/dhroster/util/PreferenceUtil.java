/*
 * Persists app settings, login state and cached collections in Android SharedPreferences, fetching
 * the context from RosterApplication.getContext() on every call. Values are split between two
 * kinds of file. The fixed file "global" holds device-wide items such as versions, the
 * first-launch and login flags, the uid and the phone. A per-user file has its name held in the
 * mutable GLOBAL_PREFERENCES, which getUid and setUid rewrite to "global_<uid>". Collections are
 * stored as JSON strings: friend, chat-friend, group and read-state maps go in the per-user file,
 * while downloaded-video and play-record maps have files of their own. Every write uses commit(),
 * so it finishes before the setter returns.
 */
package com.gallenia.dhroster.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.bean.DownloadFileBean;
import com.gallenia.dhroster.bean.GroupBean;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SharePreferences的管理类
 *
 */
public class PreferenceUtil {
	/**
	 * Tag attached to the messages the map helpers log when they save or load JSON.
	 */
	static final String TAG = "PreferenceUtil";
	/**
	 * Name of the preferences file shared by all users; its entries stay in place whichever uid is
	 * active.
	 */
	public static String GLOBAL_PREFERENCES_NO_UID = "global";
	/**
	 * Per-user file name. It is computed once at class load from AppConstant.UID and replaced when
	 * getUid finds a nonzero stored uid or when setUid runs; for example, setUid(1234) makes it
	 * "global_1234". Every per-user getter and setter reads this field at call time, so calls made
	 * before the uid is loaded use the name set at class load.
	 */
	public static String GLOBAL_PREFERENCES = "global_" + AppConstant.UID;
	/**
	 * Serves both as the file name and as the key inside that file for the downloaded-video map;
	 * LOCAL_PLAY_RECORD is used the same way for play records.
	 */
	public static String LOCAL_AUDIO = "local_audio";
	public static String LOCAL_VIDEO = "local_video";
	public static String LOCAL_PLAY_RECORD = "local_play_record";
	/**
	 * Prefixes for map keys, joined with "_" and AppConstant.UID, e.g. "frdKey_" +
	 * AppConstant.UID, and stored inside the per-user file.
	 */
	public static final String FRD_KEY = "frdKey";
	public static final String CHAT_FRD_KEY = "ChatfrdKey";
	public static final String GROUP_KEY = "groupKey";

	/**
	 * Prefix for the read-state map key, composed in the same way as FRD_KEY.
	 */
	public static final String CHAT_PTT_READ = "chat_ptt_read";
	public static final String SAVE_VERSION = "current_version";
	public static final String AV_NOTICE_KEY = "av_notice_key";
	public static final String IS_FULL = "is_full";
	public static final String IS_HMH = "is_hmh";
	public static final String IS_SPEAKER = "is_speaker";
	public static final String VOICE = "voice";
	public static final String VIBRATE = "vibrate";
	public static final String SETTING_NEW_VERSION = "setting_new_version";
	public static final String UPDATE_NEW_VERSION = "update_new_version";

	public static final String ADDRESS = "address";
	public static final String AVATAR = "avatar";
	public static final String NAME = "name";

	public static final String IS_FIRST = "isFirst";
	public static final String IS_LOGIN = "isLogin";

	public static final String SIG = "sig";
	public static final String UID = "uid";
	public static final String PASSWORD = "password";
	public static final String FPHONE = "fphone";

	public static final String NEW_APK_SIZE = "newApkSize";
	public static final String TOKEN = "token";
	public static final String REFRESH_TOKEN = "refreshToken";

	/**
	 * Kept in the "global" file, so it is shared across users; returns "" until a version has been
	 * saved.
	 */
	public static String getSaveVersion() {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES_NO_UID, Context.MODE_PRIVATE);
		return mPreferences.getString(SAVE_VERSION, "");
	}

	public static void setSaveVersion(String version) {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES_NO_UID, Context.MODE_PRIVATE);
		mPreferences.edit().putString(SAVE_VERSION, version).commit();
	}

	public static String getAvNoticeKey() {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
		return mPreferences.getString(AV_NOTICE_KEY, "");
	}

	public static void setAvNoticeKey(String noticeKey) {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
		mPreferences.edit().putString(AV_NOTICE_KEY, noticeKey).commit();
	}

	/**
	 * Returns true when never set, as do getIsHmh and getIsSpeaker; getVoice and getVibrate
	 * instead return false by default.
	 */
	public static boolean getIsFull() {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
		return mPreferences.getBoolean(IS_FULL, true);
	}

	public static void setIsFull(boolean isFull) {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
		mPreferences.edit().putBoolean(IS_FULL, isFull).commit();
	}

	public static boolean getIsHmh() {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
		return mPreferences.getBoolean(IS_HMH, true);
	}

	public static void setIsHmh(boolean isHmh) {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
		mPreferences.edit().putBoolean(IS_HMH, isHmh).commit();
	}

	/**
	 * true:扬声器 false:听筒
	 */
	public static boolean getIsSpeaker() {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
		return mPreferences.getBoolean(IS_SPEAKER, true);
	}

	public static void setIsSpeaker(boolean isSpeaker) {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
		mPreferences.edit().putBoolean(IS_SPEAKER, isSpeaker).commit();
	}

	/**
	 * 是否开启声音 true:开启 false:关闭
	 */
	public static boolean getVoice() {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
		return mPreferences.getBoolean(VOICE, false);
	}

	public static void setVoice(boolean isAllowVoice) {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
		mPreferences.edit().putBoolean(VOICE, isAllowVoice).commit();
	}

	/**
	 * 是否开启震动 true:开启 false:关闭
	 */
	public static boolean getVibrate() {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
		return mPreferences.getBoolean(VIBRATE, false);
	}

	public static void setVibrate(boolean isAllowVibrate) {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
		mPreferences.edit().putBoolean(VIBRATE, isAllowVibrate).commit();
	}

	/**
	 * The two version strings below live in the "global" file and read as "" until first written.
	 */
	public static String getSettingNewVersion() {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES_NO_UID, Context.MODE_PRIVATE);
		return mPreferences.getString(SETTING_NEW_VERSION, "");
	}

	public static void setSettingNewVersion(String currentVersion) {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES_NO_UID, Context.MODE_PRIVATE);
		mPreferences.edit().putString(SETTING_NEW_VERSION, currentVersion).commit();
	}

	public static String getUpdateNewVersion() {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES_NO_UID, Context.MODE_PRIVATE);
		return mPreferences.getString(UPDATE_NEW_VERSION, "");
	}

	public static void setUpdateNewVersion(String currentVersion) {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES_NO_UID, Context.MODE_PRIVATE);
		mPreferences.edit().putString(UPDATE_NEW_VERSION, currentVersion).commit();
	}

	/**
	 * Address, avatar and name are kept in the per-user file, so changing the uid switches to that
	 * user's profile values.
	 */
	public static String getAddress() {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
		return mPreferences.getString(ADDRESS, "");
	}

	public static void setAddress(String address) {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
		mPreferences.edit().putString(ADDRESS, address).commit();
	}

	public static String getAvater() {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
		return mPreferences.getString(AVATAR, "");
	}

	public static void setAvater(String avatar) {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
		mPreferences.edit().putString(AVATAR, avatar).commit();
	}

	public static String getName() {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
		return mPreferences.getString(NAME, "");
	}

	public static void setName(String name) {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
		mPreferences.edit().putString(NAME, name).commit();
	}

	/**
	 * 是否是第一次启动App
	 */
	public static boolean getIsFirst() {
		// Defaults to true, so a fresh install counts as a first launch until setIsFirst(false) is
		// called.
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES_NO_UID, Context.MODE_PRIVATE);
		return mPreferences.getBoolean(IS_FIRST, true);
	}

	public static void setIsFirst(boolean isFirst) {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES_NO_UID, Context.MODE_PRIVATE);
		mPreferences.edit().putBoolean(IS_FIRST, isFirst).commit();
	}

	/**
	 * 是否是已经登录过了
	 */
	public static boolean getIsLogin() {
		// Defaults to false; it lives in the "global" file so it can be read before any uid is
		// known.
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES_NO_UID, Context.MODE_PRIVATE);
		return mPreferences.getBoolean(IS_LOGIN, false);
	}

	public static void setIsLogin(boolean isLogin) {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES_NO_UID, Context.MODE_PRIVATE);
		mPreferences.edit().putBoolean(IS_LOGIN, isLogin).commit();
	}

	/**
	 * Stored per user; reads "" when absent.
	 */
	public static String getSig() {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
		return mPreferences.getString(SIG, "");
	}

	public static void setSig(String sig) {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
		mPreferences.edit().putString(SIG, sig).commit();
	}

	/**
	 * The uid sits in the "global" file because it is needed to name the per-user file; a stored
	 * 0, or none, counts as no uid.
	 */
	public static int getUid() {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES_NO_UID, Context.MODE_PRIVATE);
		int uid = mPreferences.getInt(UID, 0);
		// Reading a nonzero uid also points GLOBAL_PREFERENCES at that user's file, so calling
		// getUid early lets later per-user reads reach the right file. With 0 the name is left as
		// it was and 0 is returned.
		if (uid != 0) {
			//按Uid初始化GlobalPreferences
			initGlobalPreferences(uid);
		}
		return uid;
	}

	public static void setUid(int uid) {
		//按Uid初始化GlobalPreferences
		initGlobalPreferences(uid);
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES_NO_UID, Context.MODE_PRIVATE);
		mPreferences.edit().putInt(UID, uid).commit();
	}

	/**
	 * 如果是修改了Uid，则直接 初始化GlobalPreferences。
	 * @param uid
	 */
	private static void initGlobalPreferences(int uid) {
		// Only the name changes; data written under the previous name stays in that file and is
		// read again if that uid returns.
		PreferenceUtil.GLOBAL_PREFERENCES = "global_" + uid;
	}

	/**
	 * 获取用户登陆密码
	 */
	public static String getPassword() {
		// Read from the per-user file; returns "" when nothing is saved.
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
		return mPreferences.getString(PASSWORD, "");
	}

	public static void setPassword(String password) {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
		mPreferences.edit().putString(PASSWORD, password).commit();
	}

	/**
	 * The token and the refresh token are stored per user; their getters return "" when absent.
	 */
	public static void setToken(String token){
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
		mPreferences.edit().putString(TOKEN,token).commit();
	}

	public static String getToken(){
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
		return mPreferences.getString(TOKEN,"");
	}

	public static void setRefreshToken(String refreshToken){
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
		mPreferences.edit().putString(REFRESH_TOKEN,refreshToken).commit();
	}

	public static String getRefreshToken(){
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
		return mPreferences.getString(REFRESH_TOKEN,"");
	}

	/**
	 * 获取新版apk大小
	 */
	public static int getNewApkSize() {
		// Returns 0 when no size has been saved.
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
		return mPreferences.getInt(NEW_APK_SIZE, 0);
	}

	public static void setNewApkSize(int size) {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
		mPreferences.edit().putInt(NEW_APK_SIZE, size).commit();
	}

	/**
	 * Turns the string map into a JSON object string and stores it under key in the per-user file,
	 * replacing any earlier value.
	 */
	private static void saveMap(String key, Map<String, String> map) {
		JSONObject json = new JSONObject(map);
		String savedMap = json.toString();
		RosterApplication
				.getContext()
				.getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
				.edit().putString(key, savedMap).commit();
	}

	/**
	 * A missing key yields "{}" and so an empty map. Each top-level property is read with
	 * getString and copied. If parsing fails, the stack trace is printed and the entries copied so
	 * far are returned, so the result is never null.
	 */
	private static Map<String, String> loadMap(String key) {
		String savedString = RosterApplication
				.getContext()
				.getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
				.getString(key, "{}");
		Map<String, String> map = new HashMap<String, String>(8);
		JSONObject json;
		try {
			json = new JSONObject(savedString);
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String app = keys.next();
				String target = json.getString(app);
				map.put(app, target);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	//删除数据
	public static void removeSharePreference(String name){
		// Removes one key from the per-user file. Clearing a cached map needs this with the
		// composed key, e.g. "groupKey_" + AppConstant.UID, because the public savers skip empty
		// maps.
		SharedPreferences sp = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES,Context.MODE_PRIVATE);
		sp.edit().remove(name).commit();
	}

	//删除数据
	public static void removeLoginSharePreference(String name){
		// Removes a key from the "global" file, which holds the login flag, the uid and the phone.
		SharedPreferences sp = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES_NO_UID,Context.MODE_PRIVATE);
		sp.edit().remove(name).commit();
	}

	/**
	 * 获取登录时手机号码
	 */
	public static String getFphone() {
		// Kept in the "global" file, so the phone survives a change of user; returns "" when
		// absent.
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES_NO_UID, Context.MODE_PRIVATE);
		return mPreferences.getString(FPHONE, "");
	}

	public static void setFphone(String fphone) {
		SharedPreferences mPreferences = RosterApplication.getContext().getSharedPreferences(GLOBAL_PREFERENCES_NO_UID, Context.MODE_PRIVATE);
		mPreferences.edit().putString(FPHONE, fphone).commit();
	}

	/**
	 * 保存通讯录好友
	 * @param frdMap
	 */
	public static void saveFrdMap(ConcurrentHashMap<String, UserBean> frdMap) {
		// Null or empty input returns without writing, so the previously stored map stays and an
		// emptied collection is not persisted by this path.
		if (frdMap == null || frdMap.isEmpty()) {
			return;
		}
		// The key suffix comes from AppConstant.UID while the file comes from GLOBAL_PREFERENCES,
		// so the entry is found again only when both are the same at save and at load.
		String key = FRD_KEY + "_" + AppConstant.UID;
		saveFrdMap(key, frdMap);
	}

	/**
	 * 获取通讯录好友
	 */
	public static ConcurrentHashMap<String, UserBean> loadFrdMap() {
		// Same key composition as saveFrdMap, so this reads what that method wrote.
		String key = FRD_KEY + "_" + AppConstant.UID;
		return loadUserKeyValueMap(key);
	}

	public static void saveChatFrdMap(ConcurrentHashMap<String, UserBean> frdMap) {
		if (frdMap == null || frdMap.isEmpty()) {
			return;
		}
		// A separate prefix keeps the chat friend map from overwriting the contacts friend map in
		// the same file.
		String key = CHAT_FRD_KEY + "_" + AppConstant.UID;
		saveFrdMap(key, frdMap);
	}

	/**
	 * 获取会话好友
	 */
	public static ConcurrentHashMap<String, UserBean> loadChatFrdMap() {
		String key = CHAT_FRD_KEY + "_" + AppConstant.UID;
		return loadUserKeyValueMap(key);
	}

	/**
	 * Gson serializes the whole map into one JSON object, keyed like the map with UserBean fields
	 * as values. If serialization or the write throws, the trace is printed, nothing is stored and
	 * the old value remains.
	 */
	private static void saveFrdMap(String key, ConcurrentHashMap<String, UserBean> map) {
		if (map != null) {
			try {
				String savedMap = new Gson().toJson(map);
				LogFactory.createLog(TAG).d("saved " + key + ":" + savedMap);
				RosterApplication
						.getContext()
						.getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
						.edit().putString(key, savedMap).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * With no stored value the default "{}" is parsed, giving an empty map.
	 */
	private static ConcurrentHashMap<String, UserBean> loadUserKeyValueMap(String preferenceKey) {
		String savedString = RosterApplication.getContext().
				getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).
				getString(preferenceKey, "{}");

		// This empty map is what is returned if Gson throws, since the assignment below then never
		// happens.
		ConcurrentHashMap<String, UserBean> map = new ConcurrentHashMap<String, UserBean>();
		try {
			// The anonymous TypeToken subclass keeps the generic type at runtime, so Gson builds a
			// ConcurrentHashMap with UserBean values rather than generic nested maps.
			map = new Gson().fromJson(savedString, new TypeToken<ConcurrentHashMap<String, UserBean>>() {
			}.getType());
			LogFactory.createLog(TAG).d("load " + preferenceKey + " as " + map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 保存会话未读
	 * @param frdMap
	 */
	public static void savePttReadMap(ConcurrentHashMap<String, Boolean> frdMap) {
		// Same rule as saveFrdMap: null or empty input leaves the stored read-state map unchanged.
		if (frdMap == null || frdMap.isEmpty()) {
			return;
		}
		String key = CHAT_PTT_READ + "_" + AppConstant.UID;
		saveBooleanMap(key, frdMap);
	}

	/**
	 * 获取会话未读
	 */
	public static ConcurrentHashMap<String, Boolean> loadPttReadMap() {
		String key = CHAT_PTT_READ + "_" + AppConstant.UID;
		return loadBooleanKeyValueMap(key);
	}

	/**
	 * Works like the UserBean saver, but the values are Booleans.
	 */
	private static void saveBooleanMap(String key, ConcurrentHashMap<String, Boolean> map) {
		if (map != null) {
			try {
				String savedMap = new Gson().toJson(map);
				LogFactory.createLog(TAG).d("saved " + key + ":" + savedMap);
				RosterApplication
						.getContext()
						.getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
						.edit().putString(key, savedMap).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Works like loadUserKeyValueMap: "{}" when absent, and the empty map if parsing throws.
	 */
	private static ConcurrentHashMap<String, Boolean> loadBooleanKeyValueMap(String preferenceKey) {
		String savedString = RosterApplication.getContext().
				getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).
				getString(preferenceKey, "{}");

		ConcurrentHashMap<String, Boolean> map = new ConcurrentHashMap<String, Boolean>();
		try {
			map = new Gson().fromJson(savedString, new TypeToken<ConcurrentHashMap<String, Boolean>>() {
			}.getType());
			LogFactory.createLog(TAG).d("load " + preferenceKey + " as " + map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 保存群组
	 * @param frdMap
	 */
	public static void saveGroupMap(ConcurrentHashMap<String, GroupBean> frdMap) {
		// Null or empty input skips the write, keeping the previously saved groups.
		if (frdMap == null || frdMap.isEmpty()) {
			return;
		}
		String key = GROUP_KEY + "_" + AppConstant.UID;
		saveGroupBeanMap(key, frdMap);
	}

	/**
	 * 获取群组
	 */
	public static ConcurrentHashMap<String, GroupBean> loadGroupMap() {
		String key = GROUP_KEY + "_" + AppConstant.UID;
		return loadGroupBeanKeyValueMap(key);
	}

	/**
	 * Serializes GroupBean values with Gson; on any exception nothing is written.
	 */
	private static void saveGroupBeanMap(String key, ConcurrentHashMap<String, GroupBean> map) {
		if (map != null) {
			try {
				String savedMap = new Gson().toJson(map);
				LogFactory.createLog(TAG).d("saved " + key + ":" + savedMap);
				RosterApplication
						.getContext()
						.getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
						.edit().putString(key, savedMap).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A missing key gives an empty map; a parse failure returns the empty map created below.
	 */
	private static ConcurrentHashMap<String, GroupBean> loadGroupBeanKeyValueMap(String preferenceKey) {
		String savedString = RosterApplication.getContext().
				getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).
				getString(preferenceKey, "{}");

		ConcurrentHashMap<String, GroupBean> map = new ConcurrentHashMap<String, GroupBean>();
		try {
			map = new Gson().fromJson(savedString, new TypeToken<ConcurrentHashMap<String, GroupBean>>() {
			}.getType());
			LogFactory.createLog(TAG).d("load " + preferenceKey + " as " + map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 保存下载的视频信息
	 * @param frdMap
	 */
	public static void savaLocalVideoMap(ConcurrentHashMap<String, DownloadFileBean> frdMap) {
		// Unlike the friend and group savers, only null is rejected here, so an empty map is
		// written and clears the stored list. The data goes to the "local_video" file, which does
		// not depend on the uid.
		if (frdMap != null) {
			try {
				String saveMap = new Gson().toJson(frdMap);
				LogFactory.createLog(TAG).d("saved localVideoMap :" + saveMap);
				RosterApplication.getContext().getSharedPreferences(LOCAL_VIDEO, Context.MODE_PRIVATE)
						.edit().putString(LOCAL_VIDEO, saveMap).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取下载的视频信息
	 */
	public static ConcurrentHashMap<String, DownloadFileBean> loadLocalVideoMap() {
		// The file is not tied to GLOBAL_PREFERENCES, so every user sees the same downloaded-video
		// map.
		String savedString = RosterApplication.getContext()
				.getSharedPreferences(LOCAL_VIDEO, Context.MODE_PRIVATE)
				.getString(LOCAL_VIDEO, "{}");

		ConcurrentHashMap<String, DownloadFileBean> map = new ConcurrentHashMap<String, DownloadFileBean>();
		try {
			map = new Gson().fromJson(savedString, new TypeToken<ConcurrentHashMap<String, DownloadFileBean>>() {
			}.getType());
			LogFactory.createLog(TAG).d("load localVideoMap as" + map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 保存视频播放的记录
	 * @param frdMap
	 */
	public static void savaVidoePlayRecordMap(ConcurrentHashMap<String, Integer> frdMap) {
		// Only null is rejected, so an empty map overwrites earlier records; the Integer values
		// are stored as JSON numbers in the "local_play_record" file.
		if (frdMap != null) {
			try {
				String saveMap = new Gson().toJson(frdMap);
				LogFactory.createLog(TAG).d("saved localVideoPlayRecordMap :" + saveMap);
				RosterApplication.getContext().getSharedPreferences(LOCAL_PLAY_RECORD, Context.MODE_PRIVATE)
						.edit().putString(LOCAL_PLAY_RECORD, saveMap).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取视频播放的信息
	 */
	public static ConcurrentHashMap<String, Integer> loadVideoPlayRecordMap() {
		// Returns an empty map when nothing is saved or when the stored JSON cannot be parsed.
		String savedString = RosterApplication.getContext()
				.getSharedPreferences(LOCAL_PLAY_RECORD, Context.MODE_PRIVATE)
				.getString(LOCAL_PLAY_RECORD, "{}");

		ConcurrentHashMap<String, Integer> map = new ConcurrentHashMap<String, Integer>();
		try {
			map = new Gson().fromJson(savedString, new TypeToken<ConcurrentHashMap<String, Integer>>() {
			}.getType());
			LogFactory.createLog(TAG).d("load localVideoPlayRecordMap as" + map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
