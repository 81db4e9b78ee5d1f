/*
 * Provides static entry points for starting and signing in to the IM SDK through its TIMManager
 * singleton: initialising with a context, registering listeners, setting logging, building a
 * TIMUser for login or storage, and logging out. No state is kept here; every setting is handed to
 * the SDK manager. IMLogin and initStorage build the user the same way, from the IMConstant
 * account type and third-party app id plus AppConstant.UID as the identifier. The callback passed
 * in is the only place their outcome is reported.
 */
package com.gallenia.dhroster.im.imhelper;

import android.content.Context;

import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.im.constant.IMConstant;
import com.tencent.TIMCallBack;
import com.tencent.TIMConnListener;
import com.tencent.TIMLogLevel;
import com.tencent.TIMLogListener;
import com.tencent.TIMManager;
import com.tencent.TIMMessageListener;
import com.tencent.TIMUser;
import com.tencent.TIMUserStatusListener;

public class IMInitHelper {

    /**
     * Exposes the manager for calls not wrapped here; getInstance is resolved on each call rather
     * than cached.
     */
    public static TIMManager getTIMManger() {
        return TIMManager.getInstance();
    }

    /**
     * Passes the fixed value 1 to setEnv; nothing in this class reads the setting back.
     */
    public static void setIMTestEnv(){
        TIMManager.getInstance().setEnv(1);
    }

    /**
     * 添加消息监听器
     * @param messageListener
     */
    public static void addMessageListener(TIMMessageListener messageListener) {
        TIMManager.getInstance().addMessageListener(messageListener);
    }

    /**
     * Pairs with addMessageListener; pass the listener instance that was registered.
     */
    public static void removeMessageListener(TIMMessageListener messageListener) {
        TIMManager.getInstance().removeMessageListener(messageListener);
    }

    /**
     * 设置网络事件监听器
     * @param connectionListener
     */
    public static void setConnectionListener(TIMConnListener connectionListener) {
        TIMManager.getInstance().setConnectionListener(connectionListener);
    }

    /**
     * 设置log监听器，可通过此接口获取SDK输出的log
     * @param logListener
     */
    public static void setLogListener(TIMLogListener logListener) {
        TIMManager.getInstance().setLogListener(logListener);
    }

    /**
     * 设置用户状态变更监听器，比如票据过期，被踢下线等事件需要App做出相应的动作
     * @param userStatusListener
     */
    public static void setUserStatusListener(TIMUserStatusListener userStatusListener) {
        TIMManager.getInstance().setUserStatusListener(userStatusListener);
    }

    /**
     * 设置日志输出等级
     * @param logLevel
     */
    public static void setLogLevel(TIMLogLevel logLevel) {
        TIMManager.getInstance().setLogLevel(logLevel);
    }

    /**
     * 关闭crash上报
     */
    public static void disableCrashReport() {
        TIMManager.getInstance().disableCrashReport();
    }


    /**
     * Builds the user from AppConstant.UID, so UID must already hold the intended user when this
     * runs; String.valueOf turns it into the identifier text.
     */
    public static void initStorage(String sig, TIMCallBack timCallBack) {
        TIMUser user = new TIMUser();
        user.setAccountType(IMConstant.ACCOUNT_TYPE);
        user.setAppIdAt3rd(IMConstant.SDK_APP_ID_AT_3RD);
        user.setIdentifier(String.valueOf(AppConstant.UID));
        // identifier为用户id，userSig为用户登录凭证
        TIMManager.getInstance().initStorage(IMConstant.SDK_APP_ID, user, sig, timCallBack);
    }

    /**
     * Passes only the context; initIMSdk1 below also passes the IMConstant app id and account
     * type.
     */
    public static void initIMSdk(Context context) {
        TIMManager.getInstance().init(context);
    }

    /**
     * Variant of initIMSdk that also supplies IMConstant.SDK_APP_ID and IMConstant.ACCOUNT_TYPE to
     * init.
     */
    public static void initIMSdk1(Context context) {
        TIMManager.getInstance().init(context, IMConstant.SDK_APP_ID, IMConstant.ACCOUNT_TYPE);
    }



    /**
     * 登录
     * @param usersig
     * @param timCallBack
     */
    public static void IMLogin(String usersig, TIMCallBack timCallBack) {
        // Builds a TIMUser identical to the one in initStorage, so changing how the user is
        // identified means changing both places.
        TIMUser user = new TIMUser();
        user.setAccountType(IMConstant.ACCOUNT_TYPE);
        user.setAppIdAt3rd(IMConstant.SDK_APP_ID_AT_3RD);
        user.setIdentifier(String.valueOf(AppConstant.UID));
        // identifier为用户id，userSig为用户登录凭证
        TIMManager.getInstance().login(IMConstant.SDK_APP_ID, user, usersig, timCallBack);
    }

    /**
     * 退出当前用户登录
     * @param timCallBack
     */
    public static void logout(TIMCallBack timCallBack) {
        // Callback overload; the no-argument logout below gives the caller no way to learn the
        // outcome.
        TIMManager.getInstance().logout(timCallBack);
    }


    /**
     * 退出当前用户登录
     */
    public static void logout() {
        TIMManager.getInstance().logout();
    }

}
