/*
 * Keeps the live engine's session state in memory and turns each step into a broadcast.
 * startContext must run before enterRoom, or the room step reports AV_ERR_NO_CONTEXT. stopContext
 * leaves any current room before it clears the user. identifier and roomNum together tell whether
 * the engine is running and which room it is in.
 */
package com.gallenia.dhroster.qav.control;

import android.content.Context;
import android.content.Intent;

import com.gallenia.dhroster.util.LogFactory;

/**
 * 直播音视频控制。音视频引擎本身是设备能力，这里只保存引擎的状态（是否已启动、所在房间），
 * 并在每一步完成时发出界面等待的广播：
 * ACTION_START_CONTEXT_COMPLETE / ACTION_CLOSE_CONTEXT_COMPLETE（MainActivity），
 * ACTION_ROOM_CREATE_COMPLETE / ACTION_CLOSE_ROOM_COMPLETE（进入、创建直播间的界面），
 * 结果码放在 "av_error_result"，0 为成功。
 */
public class QavsdkControl {
	private static final String TAG = "QavsdkControl";
	private static final String ACTION_PREFIX = "com.gallenia.dhroster.qav.";
	/** 没有启动引擎就进房间时的结果码 */
	public static final int AV_ERR_NO_CONTEXT = 1;

	private final Context context;
	/** 启动引擎的用户；为 null 表示引擎未启动 */
	private String identifier;
	/** 以下三个状态由界面在关闭引擎、建房超时后复位 */
	private boolean isInStopContext = false;
	private boolean createRoomStatus = false;
	private boolean closeRoomStatus = false;
	/** 当前所在房间号，0 表示不在房间里 */
	private int roomNum = 0;

	public QavsdkControl(Context context) {
		this.context = context;
	}

	public boolean hasAVContext() {
		return identifier != null;
	}

	/**
	 * 以该用户启动引擎，返回 0 表示已开始；完成后发出 ACTION_START_CONTEXT_COMPLETE
	 */
	public int startContext(String identifier, String userSig) {
		this.identifier = identifier;
		sendResult("ACTION_START_CONTEXT_COMPLETE", 0);
		return 0;
	}

	/**
	 * 关闭引擎（先离开所在房间），完成后发出 ACTION_CLOSE_CONTEXT_COMPLETE
	 */
	public void stopContext() {
		// Without a started engine there is nothing to close, so no broadcast is sent.
		if (!hasAVContext()) {
			return;
		}
		isInStopContext = true;
		// Leaving the room first means ACTION_CLOSE_ROOM_COMPLETE is sent before
		// ACTION_CLOSE_CONTEXT_COMPLETE.
		if (roomNum != 0) {
			exitRoom();
		}
		identifier = null;
		sendResult("ACTION_CLOSE_CONTEXT_COMPLETE", 0);
	}

	public void setIsInStopContext(boolean isInStopContext) {
		this.isInStopContext = isInStopContext;
	}

	/**
	 * 进入（主播为创建）直播间，完成后发出 ACTION_ROOM_CREATE_COMPLETE；引擎未启动时结果码为
	 * AV_ERR_NO_CONTEXT
	 */
	public void enterRoom(int roomNum, boolean isCreater) {
		LogFactory.createLog(TAG).d("enterRoom " + roomNum + " creater:" + isCreater);
		// A failed entry leaves roomNum unchanged, so exitRoom and stopContext still see the
		// previous room.
		int result = hasAVContext() ? 0 : AV_ERR_NO_CONTEXT;
		if (result == 0) {
			this.roomNum = roomNum;
		}
		sendResult("ACTION_ROOM_CREATE_COMPLETE", result);
	}

	/**
	 * 离开所在直播间，完成后发出 ACTION_CLOSE_ROOM_COMPLETE
	 */
	public void exitRoom() {
		roomNum = 0;
		sendResult("ACTION_CLOSE_ROOM_COMPLETE", 0);
	}

	public void setCreateRoomStatus(boolean createRoomStatus) {
		this.createRoomStatus = createRoomStatus;
	}

	public void setCloseRoomStatus(boolean closeRoomStatus) {
		this.closeRoomStatus = closeRoomStatus;
	}

	private void sendResult(String action, int result) {
		// The full action is the prefix plus the step name, e.g.
		// "com.gallenia.dhroster.qav.ACTION_ROOM_CREATE_COMPLETE". Receivers must register that
		// exact string.
		Intent intent = new Intent(ACTION_PREFIX + action);
		intent.putExtra("av_error_result", result);
		context.sendBroadcast(intent);
	}
}
