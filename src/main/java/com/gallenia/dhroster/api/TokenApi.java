/*
 * Refreshes the session: refreshToken calls LoginApi.refreshToken and parses the reply with
 * LoginParse. On code 0 it writes each returned credential into PreferenceUtil and AppConstant,
 * syncs cookies and reports to an optional callback. A single shared instance is reached through
 * getInstance.
 */
package com.gallenia.dhroster.api;

import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.gallenia.dhroster.util.jsonparse.LoginParse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;

/**
 * token和Sig
 * @ClassName: TokenApi
 *
 */
public class TokenApi {

	public static AtomicBoolean isRefreshingToken = new AtomicBoolean(false);

	private static TokenApi instance;

	private TokenApi() {

	}

	public static TokenApi getInstance() {
		if (instance == null) {
			synchronized (TokenApi.class) {
				if (instance == null) {
					instance = new TokenApi();
				}
			}
		}
		return instance;
	}
	
	public void refreshToken(final callback callback) {
		LoginApi.refreshToken(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] arg1, byte[] bytes) {
				// Decoded with the platform default charset.
				String rstr = new String(bytes);
				LogFactory.createLog("refreshToken").d("remote result:" + rstr);
				Map<String,Object> map = LoginParse.getJsonParse().parseLogin(rstr);
				try {
					// A missing code or a value of the wrong type throws here and is routed to
					// onFailure below. The same happens with a non-numeric user_id or an exception
					// thrown by callback.success, so failed can run after success.
					int code = (Integer)map.get("code");
					String msg = (String)map.get("msg");
					if (code == 0){
						// Each field is stored only if present, so absent ones keep their old
						// values. Because user_id is handled first, a bad user_id throws before
						// any token is written.
						if (map.containsKey("user_id")){
							String userIdStr = (String)map.get("user_id");
							AppConstant.UID = Integer.parseInt(userIdStr);
							PreferenceUtil.setUid(Integer.parseInt(userIdStr));
						}
						if (map.containsKey("access_token")){
							// 获取到新的token
							String newToken = (String)map.get("access_token");
							PreferenceUtil.setToken(newToken);
						}
						if (map.containsKey("refresh_token")){
							// 获取到新的refresh_token
							String newRefreshToken = (String)map.get("refresh_token");
							PreferenceUtil.setRefreshToken(newRefreshToken);
						}
						if (map.containsKey("sig")){
							// 获取到新的sig
							String newSig = (String)map.get("sig");
							AppConstant.SIG = newSig;
							PreferenceUtil.setSig(newSig);
						}
						// 同步cookies
						CommonUtils.synCookies();

						if(callback != null){
							callback.success();
						}
					}else {
						// 获取token失败
						if(callback != null){
							callback.failed();
						}
					}
				} catch (Exception e) {
					onFailure(statusCode, arg1, bytes, e);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable error) {
				error.printStackTrace();
				// The callback may be null; then the error is only printed.
				if(callback != null){
					callback.failed();
				}
			}
		});
	}

	public interface callback {
		void success();
		void failed();
	}
}
