/*
 * Gathers the IM module's fixed limits, error codes, group type names, special conversation ids
 * and per-user local storage paths. Most values are compile-time constants, but the SDK id,
 * account type and user id fields are plain statics that can be reassigned at runtime and are
 * shared by every reader. The storage getters rebuild their path from the external storage root
 * and AppConstant.UID on each call, so they follow the current user, while USER_ID is fixed once
 * when the class loads.
 */
package com.gallenia.dhroster.im.constant;

import android.os.Environment;

import com.gallenia.dhroster.constant.AppConstant;

import java.io.File;

/**
 * 常量设置
 */
public class IMConstant {
    public static final int MAX_GROUP_NAME_LENGTH = 30;
    /**
     * 28 * 1024 * 1024 evaluates to 29,360,128 bytes, that is 28 MiB.
     */
    public static final int MAX_SEND_FILE_LEN = 28 * 1024 * 1024;

    /**
     * Integer division truncates: 100 * 2 / 3 gives 66, and 297 * 2 / 3 on the next line gives
     * 198.
     */
    public static final int THUMB_IMG_MAX_WIDTH = 100 * 2 / 3;
    public static final int THUMB_IMG_MAX_HEIGHT = 297 * 2 / 3;
    public static final int MAX_TEXT_MSG_LENGTH = 1024;
    public static final String SIG = "YOUR_USER_SIG";

    public static final String myDEMO_NEW_MESSAGE = "com.example.mydemo.new_message";
    public static final String BASE_URL = "http://203.0.113.10/index.php/Home/User/";
    public static final String BASE_URL_LIST = "http://203.0.113.10/index.php/Home/List/";

    /**
     * Not final, so it can be reassigned at runtime, and every reader sees whatever value was last
     * written; the two fields below behave the same way.
     */
    public static int SDK_APP_ID = 0;
    public static String SDK_APP_ID_AT_3RD = "YOUR_SDK_APP_ID";
    public static String ACCOUNT_TYPE = "YOUR_ACCOUNT_TYPE";
    /**
     * The "" + concatenation turns UID into a string once, at class initialization, so later
     * changes to AppConstant.UID do not reach this field.
     */
    public static String USER_ID = "" + AppConstant.UID;

    /*im 存储本地目录： /DHRoster/UID/IM/*/
    public static String getIM_TH_IMG() {
        // Returns a directory path that ends in a separator, so a file name can be appended
        // directly; for example, a UID of 7 gives <external root>/DHRoster/7/IM/TH_IMG/.
        return Environment.getExternalStorageDirectory() + File.separator + "DHRoster" + File.separator
                + AppConstant.UID + File.separator + "IM" + File.separator + "TH_IMG" + File.separator;
    }

    public static String getIM_ORG_IMG() {
        return Environment.getExternalStorageDirectory() + File.separator + "DHRoster" + File.separator
                + AppConstant.UID + File.separator + "IM" + File.separator + "ORG_IMG" + File.separator;
    }

    public static String getIM_PTT() {
        return Environment.getExternalStorageDirectory() + File.separator + "DHRoster" + File.separator
                + AppConstant.UID + File.separator + "IM" + File.separator + "PTT" + File.separator;
    }

    /**
     * Unlike the three getters above, this getter and the next two place their folder directly
     * under the UID directory, not under IM.
     */
    public static String getIM_IMAG() {
        return Environment.getExternalStorageDirectory() + File.separator + "DHRoster" + File.separator
                + AppConstant.UID + File.separator + "IMAG" + File.separator;
    }

    public static String getIM_FILE() {
        return Environment.getExternalStorageDirectory() + File.separator + "DHRoster" + File.separator
                + AppConstant.UID + File.separator + "FILE" + File.separator;
    }

    public static String getIM_VEDIO() {
        return Environment.getExternalStorageDirectory() + File.separator + "DHRoster" + File.separator
                + AppConstant.UID + File.separator + "VEDIO" + File.separator;
    }

    /**
     * 下载的文件目录
     */
    public static String getNOTE_DOWNLOAD_FILE() {
        // Differs from getIM_FILE because it nests FILE under a DOWNLOAD folder, giving
        // .../DHRoster/UID/DOWNLOAD/FILE/.
        return Environment.getExternalStorageDirectory() + File.separator + "DHRoster" + File.separator
                + AppConstant.UID + File.separator + "DOWNLOAD" + File.separator + "FILE" + File.separator;
    }

    public static final int MAX_USER_NICK_NAME = 64;   //昵称最大值
    /**
     * Integer results: 600 / 4 is 150, and 480 / 4 on the next line is 120.
     */
    public static final int MAX_GROUP_NOTICE_LEN = 600 / 4;
    public static final int MAX_GROUP_INTRODUCE_LENGTH = 480 / 4;

    public static final int SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN = 6011;  // 对方未登录，发送消息失败
    public static final int TEXT_MSG_FAILED_FOR_TOO_LOGNG = 85;         // 文本消息过长
    public static final int HAVE_SENSITIVE_WORD = 80001;                 // 含有敏感词汇

    public static final int MIN_VOICE_RECORD_TIME = 1 * 1000;
    public static final int RECENT_MSG_NUM = 500;                      /*获取最近聊天记录的条数*/

    /*group type*/
    public static final String TYPE_PUBLIC_GROUP = "Public";
    public static final String TYPE_PRIVATE_GROUP = "Private";
    public static final String TYPE_CHAT_ROOM     = "ChatRoom";

    public static final int MAX_GROUP_MEMBER_NUM = 2000;

    /***** 特殊的imId ******/
    // 公开群
    public static final String PUBLIC_GROUP_USERNAME = "system_public_group_container";
    /**
     * Display name paired with the public-group container id. The special ids that follow use the
     * same username and nick pairing, except the delete-member and invite entries, which have no
     * nick.
     */
    public static final String PUBLIC_GROUP_NICK = "公开群";

    // 讨论组
    public static final String PRIVATE_GROUP_USERNAME = "system_private_group_container";
    public static final String PRIVATE_GROUP_NICK = "讨论组";

    // 聊天室
    public static final String CHAT_ROOM_USERNAME = "system_chat_room_container";
    public static final String CHAT_ROOM_NICK = "聊天室";

    // 新的朋友
    public static final String NEW_FRIENDS_USERNAME = "system_new_friends";
    public static final String NEW_FRIENDS_NICK = "新的朋友";

    // 删除群成员
    public static final String DELETE_GROUP_MEMBER = "system_delete_group_member";

    // 邀请好友入群
    public static final String INVITE_FRIEND_TO_GROUP = "system_invite_friend_to_group";

    // 系统消息
    public static final String SYSTEM_TIPS_USERNAME = "system_system_tips";
    public static final String SYSTEM_TIPS_NICK = "系统消息";
}
