/*
 * Sends every live-room entry through EnterLiveRoomActivity, passing the studio id and the role as
 * extras.
 */
package com.gallenia.dhroster.ui.util;

import android.content.Context;
import android.os.Bundle;

import com.gallenia.dhroster.qav.activity.EnterLiveRoomActivity;

/**
 * 进入直播间的统一入口：由 EnterLiveRoomActivity 按直播间状态分流
 */
public class LiveUtils {

	public static void startEnterLiveRoom(Context context, String studioId) {
		// The short form enters as a viewer by passing "0".
		startEnterLiveRoom(context, studioId, "0");
	}

	/** isPublish："1" 主播发起直播，"0" 观众进入 */
	public static void startEnterLiveRoom(Context context, String studioId, String isPublish) {
		Bundle bundle = new Bundle();
		bundle.putString("studio_id", studioId);
		bundle.putString("is_publish", isPublish);
		DHRosterUIUtils.startActivity(context, EnterLiveRoomActivity.class, bundle);
	}
}
