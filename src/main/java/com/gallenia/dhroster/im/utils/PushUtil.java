/*
 * Posts a status-bar notification for an incoming group or one-to-one IM message, but only when
 * the app is not in the foreground. PushNotify takes the title from the cached group or user data
 * and builds short text from the first message element. It posts under one fixed id, so each new
 * message replaces the previous notification while a static counter keeps growing. resetPushNum
 * sets that counter back to zero. cacelAllMsgPush clears notifications through the manager that
 * the latest post saved.
 */
package com.gallenia.dhroster.im.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.app.RosterStartActivity;
import com.gallenia.dhroster.bean.GroupBean;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.home.MainActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

/**
 * 推送工具类
 * 
 */
public class PushUtil {
	/**
	 * A fixed id means each notify call replaces the shown notification instead of adding another
	 * one.
	 */
	private final static int pushId = 1;
	/**
	 * Shown as the notification's number; it is pre-incremented, so the first post shows 1 and
	 * each later post adds one until resetPushNum runs.
	 */
	private static int pushNum = 0;
	/**
	 * Assigned only inside PushNotify, so it stays null until the first post; cacelAllMsgPush
	 * checks for that.
	 */
	private static NotificationManager mNotificationManager;

	public static void PushNotify(TIMMessage msg, Context context) {
		if (msg == null || Foreground.get().isForeground()) {
			return;
		}

		TIMConversationType type = msg.getConversation().getType();
		if ( type != TIMConversationType.Group && type != TIMConversationType.C2C){
			return;
		}

		String senderStr = "";
		switch (type) {
		case Group:

			GroupBean info = RosterData.getInstance().getGroupMap(msg.getConversation().getPeer());
			if (info != null) {
				// Groups whose message flag is 1 return here, so no notification is posted for
				// them.
				if (info.getMsgFlag() == 1) return;
				senderStr = info.getName();
			} else {
				senderStr = context.getString(R.string.app_name);
			}
			break;
		case C2C:
			UserBean user = RosterData.getInstance().getChatUserMap(msg.getConversation().getPeer());
			if (user != null) {
				senderStr = user.getTruename();
			} else {
				senderStr = context.getString(R.string.app_name);
			}
			break;
		default:
			break;
		}

		String contentStr = "";
		// Only element 0 decides the text, so a message with several elements is summarised by its
		// first one.
		switch (msg.getElement(0).getType()) {
		case Text:
			TIMTextElem e = (TIMTextElem) msg.getElement(0);
			contentStr = e.getText();
			break;

		case Image:
			contentStr = "[图片]";
			break;

		case Sound:
			contentStr = "[语音]";
			break;
			
		case Custom:
			TIMCustomElem customElem = (TIMCustomElem) msg.getElement(0);
			String customStr = customElem.getDesc();
			if (customStr != null) {

				// Custom descriptions "3", "1" and "2" map to fixed labels; any other description,
				// or a null one, gets the generic new-message text.
				if (customStr.equals(String.valueOf(3))) {

					contentStr = "[笔记]";
				} else if (customStr.equals(String.valueOf(1))) {

					contentStr = "[投票]";
				} else if (customStr.equals(String.valueOf(2))) {

					contentStr = "[问答]";
				} else {
					contentStr = "一条新消息";
				}

			} else {

				contentStr = "一条新消息";
			}
			break;

		default:
			contentStr = "一条新消息";
			break;
		}
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		Intent notificationIntent ;
		// The tap opens MainActivity when its static foreground flag is set at post time, and
		// otherwise opens the start activity.
		if (MainActivity.isForeground) {
			notificationIntent = new Intent(context, MainActivity.class);
		}else{
			notificationIntent = new Intent(context, RosterStartActivity.class);
		}
		// 设置开启模式
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		mBuilder.setContentTitle(senderStr).setContentText(contentStr)
				.setContentIntent(intent).setNumber(++pushNum)// 显示数量
				.setTicker(senderStr + ":" + contentStr)// 通知首次出现在通知栏，带上升动画效果的
				.setWhen(System.currentTimeMillis())// 通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
				.setDefaults(Notification.DEFAULT_ALL)// 向通知添加声音、闪灯和振动效果的最简单、最一致的方式是使用当前的用户默认设置，使用defaults属性，可以组合：
		.setSmallIcon(R.drawable.icon);
		Notification notify = mBuilder.build();
		// Auto-cancel removes the notification once the user taps it.
		notify.flags |= Notification.FLAG_AUTO_CANCEL;
		mNotificationManager.notify(pushId, notify);
	}

	public static void resetPushNum() {

		pushNum = 0;
	}

	public static void cacelAllMsgPush(){

		if (mNotificationManager != null){
			// Cancels every notification this app has shown, not only the message one.
			mNotificationManager.cancelAll();
		}

	}
}
