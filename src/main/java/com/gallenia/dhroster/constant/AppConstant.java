/*
 * Holds app-wide settings: fixed identifiers and flags, request codes for screens, server error
 * codes, and image suffixes. It also holds a few mutable static fields (UID, SIG,
 * GROUP_AVATER_URL, CLICK_INTERVAL_IN_MS) that act as process-wide shared state, since any class
 * can reassign them. getSaveImgDir reads UID each time it is called, so its result depends on UID
 * having been set first.
 */
package com.gallenia.dhroster.constant;

import android.os.Environment;

import java.io.File;

/**
 * 项目常量
 */
public class AppConstant {

    // 项目常量--------------------------------

    /** 项目标题 */
    public static final String APP_TAG = "DHRoster";

    /* 微信ID */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    // /////////////////////////////////////////////////////////////////

    // 缓存
    public static final String cache = APP_TAG + "/image_cache";

    /** 调试模式 */
    public static final boolean DHR_DEBUG = true;

    /**
     * 是否将crash日志上传到服务器..
     */
    public static final boolean UPLOAD_CRASH_LOG = true;

    // /////////////////////////////////////////////////////////////////

    /** 登陆的用户id */
    public static int UID = 0;

    /** 请求网络出错的格式标识 */
    public static final int NET_CODE_ERROR = 3000;

    /** token过期 */
    public static final int TOKEN_CODE_ERROR = 2000;

    // 项目配置--------------------------------

    /** 群头像的前缀部分 */
    public static String GROUP_AVATER_URL = "http://img.example/groupavatar_formal/groupid_";

    // 凭证
    public static String SIG = "";

    public static final String BUGLY_APPID = "YOUR_BUGLY_APP_ID";

    /**
     * These four keys are strings, unlike the int request codes below, so matching them needs
     * String equality rather than ==.
     */
    public static final String SERVICE_NEW_GROUP = "group_new_msg";
    public static final String SERVICE_NO_USER_MSG = "have_no_usermsg";
    public static final String SERVICE_NO_GROUP_MSG = "have_no_groupmsg";
    public static final String SERVICE_NO_DYMANIC_MSG = "have_no_dymanicmsg";

    // 本地图片
    public static final int LOCAL_IMAGE = 110;
    // 拍照
    public static final int CAMERA_IMAGE = 109;
    // 清空并删除 某组群消息
    public static final int CHAT_CLEAR_AND_DELETE = 108;
    // 清空某组群消息
    public static final int CHAT_CLEAR_HISTORY = 107;
    // 查看个人信息
    public static final int SHOW_USER = 106;

    // 修改真实姓名
    public static final int CHANGE_REAL_NAME = 100;
    // 修改用户名
    public static final int CHANGE_USER_NAME = 101;
    // 修改城市
    public static final int CHANGE_USER_CITY = 102;
    // 修改简介
    public static final int CHANGE_USER_INTRO = 103;
    // 修改公司
    public static final int CHANGE_USER_COMPANY = 104;
    // 修改职位
    public static final int CHANGE_USER_JOBS = 105;
    // 修改密码
    public static final int CHANGE_USER_PWD = 111;
    // 修改性别
    public static final int CHANGE_USER_SEX = 112;

    // jpg图片类型
    public static final String IMAGE_JPG = ".jpg";
    // .png图片类型
    public static final String IMAGE_PNG = ".png";

    // 保存图片地址
    public static String getSaveImgDir() {

        // Builds the path without creating the folder. Example: with UID 12345 it gives the
        // external storage path + "/DHRoster/12345/save_img/"; while UID is still 0 it gives
        // ".../DHRoster/0/save_img/". The trailing separator lets callers append a file name plus
        // IMAGE_JPG or IMAGE_PNG.
        return Environment.getExternalStorageDirectory() + File.separator + AppConstant.APP_TAG + File.separator + AppConstant.UID + File.separator + "save_img" + File.separator;
    }

    // 连点间隔时间
    public static int CLICK_INTERVAL_IN_MS = 800;
}
