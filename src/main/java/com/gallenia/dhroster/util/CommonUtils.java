/*
 * Static helpers with no state of their own, split into three groups. The first packs and unpacks
 * 4-byte big-endian integers, which readInteger uses to decode stream input through byteArray2Int.
 * The second reads package, manifest, service, task, process and network state, and isNewVersion
 * compares getVersionCode against the configured code. The third writes WebView cookies for the
 * API host through getCookieStr, sends fire-and-forget reports through UserApi, and turns "roster"
 * links into screen launches. Global configuration, PreferenceUtil login and token values, and
 * RosterApplication's context are read on each call, never cached.
 */
package com.gallenia.dhroster.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.gallenia.dhroster.api.ApiClientHelper;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.GlobalConfiguration;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.home.BottomTab;
import com.gallenia.dhroster.home.MainActivity;
import com.gallenia.dhroster.im.activtiy.note.ChatReceiveNoteActivity;
import com.gallenia.dhroster.im.activtiy.vote.VoteDetailsActivity;
import com.gallenia.dhroster.qav.activity.QueAnsDetailActivity;
import com.gallenia.dhroster.ui.activity.active.ActivityDetailForActivity;
import com.gallenia.dhroster.ui.activity.active.MainAskListForActivity;
import com.gallenia.dhroster.ui.activity.active.MainDiggListForActivity;
import com.gallenia.dhroster.ui.activity.active.MainLiveListForActivity;
import com.gallenia.dhroster.ui.activity.active.MainNewsListForActivity;
import com.gallenia.dhroster.ui.activity.active.NewClassRoomListForActivity;
import com.gallenia.dhroster.ui.activity.active.ReservationLessionFullScreenActiviy;
import com.gallenia.dhroster.ui.activity.active.SubjectDetailActivity;
import com.gallenia.dhroster.ui.activity.active.VisitorsLessonDetailActivity;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.activity.myself.MySelfUtil;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.LiveUtils;
import com.gallenia.dhroster.ui.webView.GeneralWebViewActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;

public class CommonUtils {

	/**
	 * Log tag shared by the report callbacks below.
	 */
	private final static String TAG = "CommonUtils";
	
	/**
	 * 把byte数组转换为int
	 * 
	 * @param byteArray
	 * @return
	 */
	public static int byteArray2Int(byte[] byteArray) {
		// Exactly four bytes are required; null or any other length is rejected rather than
		// padded.
		if (byteArray == null || byteArray.length != 4) {
			throw new IllegalArgumentException("The byte arrays length must be 4 !");
		}
		int value = 0;
		int shift;
		// Big-endian: byte 0 goes to bits 24-31 and byte 3 to bits 0-7, so {0x00,0x00,0x01,0x02}
		// gives 256+2 = 258.
		for (int i = 0; i < 4; i++) {
			shift = (4 - 1 - i) * 8;
			// The 0xFF mask stops sign extension, so a byte of -1 adds 255 at its position instead
			// of subtracting.
			value += (byteArray[i] & 0x000000FF) << shift;// 往高位游
		}
		return value;
	}
	
	public static int readInteger(InputStream input) throws IOException {
		byte[] temp = new byte[4];
		// readFully blocks until all four bytes arrive and throws EOFException if the stream ends
		// first, so byteArray2Int always gets a full array.
		new DataInputStream(input).readFully(temp, 0, 4);
		return byteArray2Int(temp);
	}
	
	/**
	 * 把int转换为byte数组
	 * 
	 * @param number
	 * @return
	 */
	public static byte[] int2ByteArray(int number) {
		// Inverse of byteArray2Int: 258 becomes {0,0,1,2}, and negative numbers keep their
		// two's-complement bytes, so the round trip is exact.
		return new byte[] { (byte) (number >> 24 & 0xff),
				(byte) (number >> 16 & 0xff), (byte) (number >> 8 & 0xff),
				(byte) (number & 0xff) };
	}

	/**
	 * 从一个byte数组中截取一部分
	 * 
	 * @param src
	 *            源byte数组
	 * @param beginPosition
	 *            开始的位置(<b>包含</b>)
	 * @param length
	 *            要截取的长度
	 * @return 截取出来的一部分byte数组.
	 */
	public static byte[] cutByteArray(byte[] src, int beginPosition, int length) {
		// An empty source is rejected along with null, so even a zero-length cut needs a non-empty
		// array.
		if (src == null || src.length == 0) {
			throw new IllegalArgumentException("The src can not be null!");
		}
		// The begin index must lie inside the array; begin equal to the length is refused even
		// when length is 0.
		if (beginPosition >= src.length || beginPosition < 0) {
			throw new IllegalArgumentException("The begin position error !");
		}
		// With src of length 10 and begin 3, lengths 0 to 7 pass and 8 throws; a length of 0
		// returns an empty array.
		if (length > (src.length - beginPosition) || length < 0) {
			throw new IllegalArgumentException("The length error!");
		}
		byte[] temp = new byte[length];
		System.arraycopy(src, beginPosition, temp, 0, length);
		return temp;
	}
	
	public static String getUUID(){  
        // A random UUID string is 36 characters with hyphens at indexes 8, 13, 18 and 23; the
        // substrings below copy the five hex groups around them, giving 32 hex characters.
        String uuid = UUID.randomUUID().toString();   
         //获取UUID并去除中间的"-"  
        StringBuffer sb = new StringBuffer(uuid.substring(0, 8));   
        sb.append(uuid.substring(9, 13));   
        sb.append(uuid.substring(14, 18));   
        sb.append(uuid.substring(19, 23));   
        sb.append(uuid.substring(24)); 
        return sb.toString();  
    }

	/**
	 * Masks a string as "***" with at most two characters kept at each end; null returns null.
	 */
	public static String hide(String msg){
		String hideStr;
		if(msg==null){//安全性判断
			return null;
		}
		if(msg.length()>3){
			// Longer than 3: first two and last two kept, so "13812345678" becomes "13***78".
			hideStr = ""+msg.charAt(0)+msg.charAt(1)+"***"+msg.charAt(msg.length()-2)+msg.charAt(msg.length()-1);
		} else
		if(msg.length() > 2){
			// Exactly 3 characters: "abc" becomes "ab***c".
			hideStr = ""+msg.charAt(0)+msg.charAt(1)+"***"+msg.charAt(msg.length()-1);
		} else
		if(msg.length() >1 ){
			// Exactly 2 characters: "ab" becomes "a***b", so the whole value still shows.
			hideStr = ""+msg.charAt(0)+"***"+msg.charAt(msg.length()-1);
		} else
		if(msg.length() ==1 ){
			// One character becomes "x***", and the empty string falls through to "".
			hideStr = ""+msg+"***";
		} else {
			hideStr = "";
		}
		return hideStr;
	}
	
	/**
	 * 获取 版本名称
	 * @return
	 */
	public static String getVersionName() {
		PackageManager packageManager = RosterApplication.getContext().getPackageManager();
		// "0000" is returned if the package lookup fails.
		String versionName="0000";
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(RosterApplication
					.getContext().getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
		
	}
	
	/**
	 * 获取 版本号
	 * @return
	 */
	public static int getVersionCode() {
		// 0 is returned if the package lookup fails, which makes isNewVersion treat the app as
		// outdated whenever the configured code is positive.
		int versionCode = 0;
		PackageManager packageManager = RosterApplication.getContext().getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(RosterApplication.getContext().getPackageName(), 0);
			 versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/**获取manifest中的渠道号**/
	public static String readMetaDataIntStr(Context context,String keyName) {
		// The value from ChannelUtil wins; the manifest meta-data under keyName is read only when
		// that value is empty.
		String channel = ChannelUtil.getChannel(context);
		if(StringUtils.isEmpty(channel)){
			try {
				String packageName = context.getPackageName();
				ApplicationInfo info = context.getPackageManager()  
						.getApplicationInfo(packageName, PackageManager.GET_META_DATA);  
				// A missing key makes get return null and toString throw; the catch below absorbs
				// it and the ChannelUtil value is returned unchanged.
				channel = info.metaData.get(keyName).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}  
		}
		return channel;
	 }
	
	/**获取manifest中的值**/
	public static String getMetaData(Context context,String key) {
		String value = null;
		try {
			String packageName = context.getPackageName();
			ApplicationInfo info = context.getPackageManager()  
					.getApplicationInfo(packageName, PackageManager.GET_META_DATA);  
			// Any failure, including a missing key or absent meta-data bundle, leaves value null,
			// so callers must handle null.
			value = info.metaData.get(key).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}  
		return value;
	}





    public static boolean isServiceRunning(Context mContext,String className) {


        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)

                mContext.getSystemService(Context.ACTIVITY_SERVICE);

        // At most 60 running services are listed, so a matching service beyond that count is not
        // seen.
        List<ActivityManager.RunningServiceInfo> serviceList

                = activityManager.getRunningServices(60);

         if (!(serviceList.size()>0)) {return false;}


        for (int i=0; i<serviceList.size(); i++) {

            // The full class name must match exactly, not just the simple name.
            if (serviceList.get(i).service.getClassName().equals(className) ) {

                isRunning = true;

                break;

            }

        }

        return isRunning;

    }
	
	/**
	 * 判断当前app是否为最新版
	 */
	public static boolean isNewVersion() {
		boolean isNew = false;
		// The configured code is trimmed and parsed as an int; a non-numeric string makes
		// Integer.valueOf throw NumberFormatException out of this method.
		int newVersionCode = Integer.valueOf(GlobalConfiguration.getInstance().getVersionCode().trim());
		// Equal codes count as current: local 12 against configured "12" gives true.
		if(getVersionCode() >= newVersionCode){
			isNew = true;
		}
		return isNew;
	}
	
	/**
	 * 判断该Activity是最前面的Activity
	 * @param activity
	 * @param clazz 要判断的Activity类
	 * @return
	 */
	public static boolean isTopActivity(Activity activity, Class clazz) {
		String tag = clazz.getSimpleName();
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		// Reads the top activity of the first running task only.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		boolean isTop = false;
		// Substring match on the simple name, so any top activity whose full class name contains
		// that name counts as top.
		if(cn.getClassName().contains(tag)){
			isTop = true;
		} else {
			isTop = false;
		}
		LogFactory.createLog().e("is Top Activity:"+isTop);
		return isTop;
	}
	
	
	/**
	 * 同步cookie
	 */
	public static void synCookies() {
		try {
			// The cookie domain is taken from the API base URL, starting at its first dot.
			String domainUrl = GlobalConfiguration.getInstance().getApiBase();
			int firstDot = domainUrl.indexOf(".");
			String domainKey = ".roster.example";
			if(firstDot>0){
				// 从第一个点开始截取，去掉末尾一个字符
				domainKey = domainUrl.substring(firstDot, domainUrl.length()-1);
			}
			
			// createInstance must run before CookieSyncManager.getInstance, which is called at the
			// end to flush the cookies.
			CookieSyncManager.createInstance(RosterApplication.getContext());
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			// Two cookies are set for the same URL, one with the user agent and one with the saved
			// login token, both built by getCookieStr.
			cookieManager.setCookie(domainUrl, getCookieStr("app_ua", ApiClientHelper.getUserAgent(RosterApplication.getContext()), domainKey));
			cookieManager.setCookie(domainUrl, getCookieStr("app_token", PreferenceUtil.getToken(), domainKey));
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除cookies
	 */
	public static void removeCookie() {
		CookieSyncManager.createInstance(RosterApplication.getContext());
		CookieManager cookieManager = CookieManager.getInstance();
		// Session cookies are cleared first and then every cookie, after which the store is
		// synced.
		cookieManager.removeSessionCookie();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}
	
	/**
	 * Builds a Set-Cookie style string: name "app_token", value "abc" and domain ".host.com" give
	 * "app_token=abc;domain=.host.com;path=/;expires=" followed by the expiry date.
	 */
	public static String getCookieStr(String name, String value, String domain){
		// The name is joined into the format string itself, so a '%' in the name would be read as
		// a format specifier.
		String nameValue = String.format(name + "=%s", value);
		String domainPart = String.format(";domain=%s", domain);
		String pathPart = String.format(";path=%s", "/");

		// Expiry is 1000*60*60*5 = 18,000,000 ms, five hours from now.
		long expireTime = System.currentTimeMillis() + (1000 * 60 * 60 * 5);
		Date date = new Date(expireTime);
		// %s formats the Date with Date.toString in the default locale and time zone.
		String expirePart = String.format(";expires=%s", date);

		String cookieValue = nameValue + domainPart + pathPart + expirePart;
		return cookieValue;
	}
	
	/**
	 * 发送控件点击报告
	 * @param modules
	 * @param tag
	 * @param mark
	 * @param event
	 * @param data
	 */
	public static void reportAppInfo(String modules, String tag, String mark, String event, String data) {

		// Fire-and-forget: the callback only logs the outcome, so the caller never learns whether
		// the report reached the server.
		UserApi.reportAppInfo(modules, tag, mark, event, data, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The response bytes are decoded with the platform default charset purely for
				// logging.
				String result = new String(responseBody);
				
				LogFactory.createLog(TAG).d("reportAppInfo result:"+result);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				LogFactory.createLog(TAG).d("reportAppInfo error");
			}
		}); 
	}
	
	public static void reportAppInfo(String modules, String tag, String mark, String mark_extention, String event, String data) {

		// Same as the five-argument overload, but mark_extention is passed through as well.
		UserApi.reportAppInfo(modules, tag, mark, mark_extention, event, data, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				
				LogFactory.createLog(TAG).d("reportAppInfo result:"+result);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				LogFactory.createLog(TAG).d("reportAppInfo error");
			}
		}); 
	}
	
	public static void reportAppStat(String type, String sharetype, String sid) {

		// Stat report with the same log-only handling; nothing is retried or returned.
		UserApi.reportAppStat(type, sharetype, sid, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				
				LogFactory.createLog(TAG).d("reportAppStat result:"+result);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				LogFactory.createLog(TAG).d("reportAppStat error");
			}
		}); 
	} 
	
	/**
	 * 判断是否为Scheme
	 * @param url	要判断的url
	 * @return
	 */
	public static boolean isScheme(String url) {
		// Null and empty URLs are not schemes.
		if(StringUtils.isEmpty(url)) {
			return false;
		}
		if(url.startsWith("roster://")) {
			return true;
		}
		return false;
	}
	
	/**
	 * 处理链接跳转
	 * @param activity
	 * @param strScheme roster://host?key=value，非roster开头的按网页打开
	 */
	public static void handleScheme(Activity activity, String strScheme) {
		LogFactory.createLog().v("======handleScheme======"+strScheme);
		// Anything not starting with "roster" opens in the general web view with an empty title.
		if(!strScheme.startsWith("roster")) {
			GeneralWebViewActivity.startActivity(activity, "", strScheme, false);
			return;
		}
		
		Uri uri = Uri.parse(strScheme);
		String strHost = uri.getHost();
		
		//未登录状态下，除体验课堂外都要先登录
		if(!PreferenceUtil.getIsLogin() && !strHost.equals("class_room")) {
			MySelfUtil.appInsideLogin(activity);
			return;
		}
		
		if(strHost.equals("user_info")) {
			// "user_id" is preferred and "uid" is the fallback; with neither set nothing opens.
			String userId = uri.getQueryParameter("user_id");
			if(TextUtils.isEmpty(userId)) {
				userId = uri.getQueryParameter("uid");
			}
			if(!TextUtils.isEmpty(userId)) {
				ChatUIUitl.startUserDetail(activity, userId);
			}
			return;
		}
		
		//1 活动，2 专题
		if(strHost.equals("activity")) {
			String type = uri.getQueryParameter("type");
			// Type "1" opens an activity detail and type "2" a subject detail; both pass the id
			// under the same "activity_id" key, and other types do nothing.
			if("1".equals(type)) {
				String activityId = uri.getQueryParameter("id");
				Bundle bundle = new Bundle();
				bundle.putString("activity_id", activityId);
				DHRosterUIUtils.startActivity(activity, ActivityDetailForActivity.class, bundle);
			} else if("2".equals(type)) {
				String subjectId = uri.getQueryParameter("id");
				Bundle bundle = new Bundle();
				bundle.putString("activity_id", subjectId);
				DHRosterUIUtils.startActivity(activity, SubjectDetailActivity.class, bundle);
			}
			return ;
		}
		
		// The one host reachable without login, per the check above.
		if(strHost.equals("class_room")) {
			String classid = uri.getQueryParameter("classid");
			if(!TextUtils.isEmpty(classid)) {
				Bundle bundle = new Bundle();
				bundle.putString("room_id", classid);
				DHRosterUIUtils.startActivity(activity, VisitorsLessonDetailActivity.class, bundle);
			}
			return ;
		}
		
		if(strHost.equals("live_room")) {
			String liveid = uri.getQueryParameter("liveid");
			if(!TextUtils.isEmpty(liveid)) {
				LiveUtils.startEnterLiveRoom(activity, liveid);
			}
			return ;
		}
		
		if(strHost.equals("class_list")) {
			String studioid = uri.getQueryParameter("studioid");
			if(!TextUtils.isEmpty(studioid)) {
				Bundle bundle = new Bundle();
				bundle.putString("studio_id",studioid);
				DHRosterUIUtils.startActivity(activity, ReservationLessionFullScreenActiviy.class, bundle);
			}
			return ;
		}
		
		if(strHost.equals("note_info")) {
			String noteid = uri.getQueryParameter("noteid");
			String groupid = uri.getQueryParameter("groupid");
			// Both ids are needed; if either is missing nothing opens.
			if(!TextUtils.isEmpty(noteid) && !TextUtils.isEmpty(groupid)) {
				Bundle bundle = new Bundle();
				bundle.putString("note_id",noteid);
				bundle.putString("group_id",groupid);
				DHRosterUIUtils.startActivity(activity, ChatReceiveNoteActivity.class, bundle);
			}
			return ;
		}
		
		if(strHost.equals("ask_info")) {
			String  askid = uri.getQueryParameter("askid");
			if(!TextUtils.isEmpty(askid)) {
				Bundle askBundle = new Bundle();
				// The ask id travels under the generic key "sid", which the vote case below also
				// uses.
				askBundle.putString("sid", askid);
				DHRosterUIUtils.startActivity(activity, QueAnsDetailActivity.class, askBundle);
			}
			return ;
		}
		
		if(strHost.equals("vote_info")) {
			String  voteid = uri.getQueryParameter("voteid");
			if(!TextUtils.isEmpty(voteid)) {
				Bundle bundle = new Bundle();
				bundle.putString("sid", voteid);
				DHRosterUIUtils.startActivity(activity, VoteDetailsActivity.class, bundle);
			}
			return ;
		}
		
		if(strHost.equals("class_type_list")) {
			String typeid = uri.getQueryParameter("typeid");
			if(!TextUtils.isEmpty(typeid)) {
				Bundle bundle = new Bundle();
				bundle.putString("crt_id", typeid);
				DHRosterUIUtils.startActivity(activity, NewClassRoomListForActivity.class, bundle);
			}
			return ;
		}
		
		if(strHost.equals("main_tab")) {
			String type = uri.getQueryParameter("type");
			// Index 0 is used when type matches none of the four tabs or is absent.
			int index = 0;
			// type is compared with each tab's index as text, so it must be the exact decimal
			// digits of that index.
			if((""+BottomTab.DYMANIC.getIndex()).equals(type)) {
				index = BottomTab.DYMANIC.getIndex();
			} else if((""+BottomTab.GROUP.getIndex()).equals(type)) {
				index = BottomTab.GROUP.getIndex();
			} else if((""+BottomTab.MESSAGE.getIndex()).equals(type)) {
				index = BottomTab.MESSAGE.getIndex();
			} else if((""+BottomTab.ME.getIndex()).equals(type)) {
				index = BottomTab.ME.getIndex();
			}
			
			Bundle bundle = new Bundle();
			bundle.putInt("index", index);
			// MainActivity is always started here, even for an unknown type.
			DHRosterUIUtils.startActivity(activity, MainActivity.class, bundle);
			return ;
		}
		
		if(strHost.equals("recommend_index")) {
			String type = uri.getQueryParameter("type");
			Bundle bundle = new Bundle();
			String title;
			// Types "0" to "3" pick one of four list screens, each given its own title under
			// "titleStr"; any other type opens nothing.
			if("0".equals(type)) {
				title = "直播大课";
				bundle.putString("titleStr", title);
				DHRosterUIUtils.startActivity(activity, MainLiveListForActivity.class, bundle);
			} else if("1".equals(type)) {
				title = "创业必听";
				bundle.putString("titleStr", title);
				DHRosterUIUtils.startActivity(activity, MainAskListForActivity.class, bundle);
			} else if("2".equals(type)) {
				title = "每日金句";
				bundle.putString("titleStr", title);
				DHRosterUIUtils.startActivity(activity, MainNewsListForActivity.class, bundle);
			}else if("3".equals(type)) {
				title = "精英日读";
				bundle.putString("titleStr", title);
				DHRosterUIUtils.startActivity(activity, MainDiggListForActivity.class, bundle);
			}
			return ;
		}
	}
	
	
	/*
	 * 检查是否有网络连接
	 */
	public static boolean isConnected(Context context){
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		// Returns true only when an active network exists and reports itself connected.
		if(info == null || !info.isConnected()){
			return false;

		}else{
			return true;
		}
	}
	
	/**
	 * 判断当前应用程序处于前台还是后台
	 * @param context
	 * @return 本应用进程的importance为后台(400)时返回true
	 */
	public static boolean isAppInBackground(Context context) {
		ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        boolean isInBackground = false;
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // Only the process named after the package is checked; the loop stops at the first such
        // process whether or not it is in the background.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if(!appProcess.processName.equals(packageName)){
            	continue;
            }
            // Only IMPORTANCE_BACKGROUND counts as background; every other importance, and finding
            // no matching process, returns false.
            if(appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND){
            	isInBackground = true;
            }
            break;
        }
        return isInBackground;
	}

}
