/*
 * Static helpers for chat screens: one opens a user's detail page, and the other builds a group's
 * avatar URL.
 */
package com.gallenia.dhroster.ui.activity.chat;

import android.app.Activity;
import android.os.Bundle;

import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.tencent.qalsdk.util.MD5;

/**
 * 聊天界面UI相关util
 */
public class ChatUIUitl {

    /**
     * Passes uid to NoFriendDetailActivity under the key friendId.
     */
    public static void startUserDetail(Activity activity, String uid) {
        Bundle bundle = new Bundle();
        bundle.putString("friendId", uid);
        DHRosterUIUtils.startActivity(activity,
                NoFriendDetailActivity.class, bundle);
    }

    public static String getGroupHeadAvater(String groupid){
        // The URL is GROUP_AVATER_URL, then the lowercased MD5 string of the group id, then .jpg,
        // so the same id always maps to the same URL.
        return AppConstant.GROUP_AVATER_URL + MD5.toMD5(groupid).toLowerCase() + ".jpg";
    }
}
