/*
 * Starts WeChat authorization requests through one IWXAPI, created from the application context
 * when the class loads and shared by all calls. Each request carries one of three transaction
 * constants, and WXEntryActivity compares against them to decide which screen receives the
 * resulting code. The login and register flows send the same scope and state. The bind flow sets
 * only the scope. isInstall asks the same shared api whether the WeChat app is present.
 */
package com.gallenia.dhroster.youmeng.share;

import android.app.Activity;

import com.gallenia.dhroster.app.RosterApplication;
import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeiXinHelper {
    /**
     * These tags are the only link between a request and its response, so WXEntryActivity checks
     * for the same values.
     */
    public static final String WX_TRANCATION_LOGIN = "TRANCATION_TAG";
    public static final String WX_TRANCATION_BIND = "TRANCATION_BIND";
    public static final String WX_TRANCATION_LOGIN_FR = "TRANCATION_TAG_FR";
    private static IWXAPI api = WXAPIFactory.createWXAPI(RosterApplication.getContext(), null);


    /***
     * 执行微信登录授权流程
     */
    public static void wxAuth(){
        SendAuth.Req req = new SendAuth.Req();
        // Each flow registers the app id on the shared api before sending its request.
        api.registerApp("YOUR_WX_APP_ID");
        req.transaction = WX_TRANCATION_LOGIN;
        req.scope = "snsapi_userinfo";
        req.state = "com.gallenia.dhroster.ui.activity.login";
        api.sendReq(req);
        GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();

        api.sendResp(resp);
    }
    /**
     * wx_register
     */
    public static void wxAuth_From_Register(){
        SendAuth.Req req = new SendAuth.Req();
        api.registerApp("YOUR_WX_APP_ID");
        // This differs from wxAuth only in its tag, so the returned code reaches RegisterActivity
        // instead of LoginActivity.
        req.transaction = WX_TRANCATION_LOGIN_FR;
        req.scope = "snsapi_userinfo";
        req.state = "com.gallenia.dhroster.ui.activity.login";
        api.sendReq(req);
        GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
        api.sendResp(resp);
    }

    /***
     * 执行微信绑定登录流程
     */
    public static void wxBind(){
        SendAuth.Req req = new SendAuth.Req();
        api.registerApp("YOUR_WX_APP_ID");
        req.transaction = WX_TRANCATION_BIND;
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
        GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
        api.sendResp(resp);
    }


    public void deleteAuth(){

    }

    /**
     * 检测是否安装微信程序
     * @param activity
     * @return
     */
    public static boolean isInstall(Activity activity){
        return api.isWXAppInstalled();
    }
}
