/*
 * Builds the request for each account operation (registration, SMS codes, password login and
 * reset, logout, token refresh and WeChat binding) as loopj RequestParams and hands it to an
 * ApiHttpClient helper with a fixed path. Nothing is parsed here; the caller's
 * AsyncHttpResponseHandler gets the reply. Methods that act on the current session read
 * access_token or refresh_token from PreferenceUtil when the request is built, so they send
 * whatever is stored at that moment.
 */
package com.gallenia.dhroster.api;

import com.gallenia.dhroster.util.PreferenceUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 登录相关接口，如注册，登录，重置密码
 * @ClassName: LoginApi
 *
 */
public class LoginApi {
	/**
	 * Fixed verification-code type strings; sendSmsCode forwards its type argument unchecked, so
	 * any string reaches the server.
	 */
	public static final String SMS_TPYE_REG = "reg";// 注册验证码
	public static final String SMS_TPYE_FINDPWD = "findpwd";// 找回密码验证码
	public static final String SMS_TPYE_LOGIN = "login";
	public static final String SMS_TYPE_WEIXIN = "thirdpartybind";

	/**注册*/
	public static void register(String mobile,String vcode,
			String password,String confirm_password,

			AsyncHttpResponseHandler response){
		// Both password fields are sent as given; nothing here compares them, so a mismatch is
		// left for the server to reject.
		RequestParams  params = new RequestParams();
		params.put("mobile", mobile);
		params.put("vcode", vcode);// 验证码
		params.put("password", password);
		params.put("confirm_password", confirm_password);

		ApiHttpClient.postDirect("/v1/user/register",params, response);
	}

	/**发送短信验证码*/
	public static void sendSmsCode(String mobile,String type,AsyncHttpResponseHandler response){

		RequestParams  params = new RequestParams();
		params.put("mobile", mobile);
		params.put("type", type);// 验证码类型

		ApiHttpClient.postDirect("/v1/sms/vcode", params, response);
	}


	/**登录*/
	public static void login(String mobile,String password,AsyncHttpResponseHandler response){
		RequestParams  params = new RequestParams();
		params.put("mobile", mobile);
		params.put("password", password);

		ApiHttpClient.postDirect("/v1/user/login", params, response);
	}

	/**登出*/
	public static void loginout(AsyncHttpResponseHandler response){
		RequestParams  params = new RequestParams();
		// Both tokens are read from preferences at call time; this method does not clear them
		// after the request.
		params.put("access_token", PreferenceUtil.getToken());
		params.put("refresh_token", PreferenceUtil.getRefreshToken());

		ApiHttpClient.postDirect("/v1/user/logout", params, response);
	}


	/**重置密码*/
	public static void findPsd(String mobile,String vCode,
			   String password,String confirm_password,
			AsyncHttpResponseHandler response){
		RequestParams  params = new RequestParams();
		params.put("mobile", mobile);
		params.put("vcode", vCode);
		params.put("password", password);
		params.put("confirm_password", confirm_password);

		ApiHttpClient.postDirect("/v1/user/find-password", params, response);
	}

	/**刷新Token*/
	public static void refreshToken(AsyncHttpResponseHandler response){
		RequestParams params = new RequestParams();
		params.put("refresh_token", PreferenceUtil.getRefreshToken());
		// Unlike most calls here this goes through getDirect; TokenApi.refreshToken is the shown
		// caller that parses the reply and stores the new values.
		ApiHttpClient.getDirect("/v1/user/refresh-token", params, response);
	}

	/**根据微信code登录*/
	public static void loginByWeiXinCode(String code,AsyncHttpResponseHandler response){
		RequestParams params = new RequestParams();
		params.put("code", code);

		// Only the code is sent; like loginByVcode, bindWeixin and setPasswordWeixin, this uses
		// postDirectNoToke and puts no stored token in its params.
		ApiHttpClient.postDirectNoToke("/v1/userthirdpartylogin/wechatlogin", params, response);

	}
	
	/**根据手机号，验证码登录*/
	public static void loginByVcode(String mobile ,String code,AsyncHttpResponseHandler response){
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("vcode", code);
		
		ApiHttpClient.postDirectNoToke("/v1/user/login-by-vcode", params, response);
		
	}
	
	/**绑定微信*/
	public static void bindWeixin(String unionid,String mobile,String vcode,AsyncHttpResponseHandler response){
		RequestParams  params = new RequestParams();
		// The unionid comes from the caller and is sent together with the mobile and SMS code it
		// should be bound to.
		params.put("unionid", unionid);
		params.put("mobile", mobile);
		params.put("vcode", vcode);
		
		ApiHttpClient.postDirectNoToke("/v1/userthirdpartylogin/wechatbinds", params, response);

	}
	
	/**绑定微信时设置密码*/
	public static void setPasswordWeixin(String unionid,String mobile,String password,String confirm_password,AsyncHttpResponseHandler response){
		RequestParams  params = new RequestParams();
		params.put("unionid", unionid);
		params.put("mobile", mobile);
		params.put("password", password);
		params.put("confirm_password", confirm_password);
		
		ApiHttpClient.postDirectNoToke("/v1/userthirdpartylogin/wechatregister", params, response);

	}

	/**判断是否绑定微信*/
	public static void isBindWeiXin(AsyncHttpResponseHandler response){
		RequestParams params = new RequestParams();
		// Sends only the stored access_token; the caller's handler reads the bound state from the
		// reply.
		params.put("access_token", PreferenceUtil.getToken());

		ApiHttpClient.postDirect("/user-wallet/usermanagement",params, response);
	}

	/**用微信code绑定当前账号*/
	public static void accountBindWeiXin(String code,AsyncHttpResponseHandler response){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("code", code);

		// Unlike bindWeixin, the account is identified by the stored access_token rather than by
		// mobile and vcode.
		ApiHttpClient.postDirect("/user-wallet/wechatbind", params, response);

	}

	/**解除微信绑定*/
	public static void unBindWeiXin(AsyncHttpResponseHandler response){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());

		ApiHttpClient.getDirect("/user-wallet/relievewechat", params, response);
	}

}
