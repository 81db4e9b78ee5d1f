/*
 * Shows a queue of gift notices in the given container. addGift and showGift both call showNext,
 * which works through the queue from its head while started is set. A gift whose key already has a
 * row only refreshes that row. Any other gift gets a new row if a slot is free. Each row's removal
 * task runs on the handler, frees the slot and calls showNext again, which drains the rest of the
 * queue.
 */
package com.gallenia.dhroster.qav.anim;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.im.bean.custom.RecieveGiftCusEntity;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 直播、回放界面的礼物动画。收到的礼物先排队，同时最多显示两条，每条从左侧滑入，停留 3 秒后移除；
 * 同一人连送同一礼物时更新正在显示的那条的数量并重新计时。showGift() 之后才开始显示。
 */
public class GiftShowManager {
	/**
	 * Checked against the container's child count, so any other view placed in giftCon also takes
	 * up a slot.
	 */
	private static final int MAX_SHOWING = 2;
	private static final int SHOW_TIME = 3000;

	private final Activity activity;
	private final ViewGroup giftCon;
	private final LinkedList<RecieveGiftCusEntity> giftQueue = new LinkedList<RecieveGiftCusEntity>();
	/** 正在显示的礼物（发送人 + 礼物）对应的移除任务 */
	private final Map<String, Runnable> removeTasks = new HashMap<String, Runnable>();
	private final Handler handler = new Handler();
	/**
	 * Until showGift sets this, gifts only queue. addGift alone never starts display.
	 */
	private boolean started = false;

	public GiftShowManager(Activity activity, ViewGroup giftCon) {
		this.activity = activity;
		this.giftCon = giftCon;
	}

	public void addGift(RecieveGiftCusEntity gift) {
		giftQueue.add(gift);
		showNext();
	}

	public void showGift() {
		started = true;
		showNext();
	}

	/** 停止显示并清空队列，界面销毁时调用 */
	public void distoryGiftManager() {
		started = false;
		// Passing null drops every pending removal task, so none of them fires on the cleared
		// container afterwards.
		handler.removeCallbacksAndMessages(null);
		giftQueue.clear();
		removeTasks.clear();
		giftCon.removeAllViews();
	}

	private void showNext() {
		while (started && !giftQueue.isEmpty()) {
			RecieveGiftCusEntity gift = giftQueue.peek();
			// For sender name X and gift id 5 the key is X_5. It is both the row's view tag and
			// its key in removeTasks.
			final String key = gift.getSender_name() + "_" + gift.getGift_id();
			View view = giftCon.findViewWithTag(key);
			if (view == null) {
				if (giftCon.getChildCount() >= MAX_SHOWING) {
					// The head gift waits, and so does every gift behind it, until a removal task
					// frees a slot and calls showNext.
					return;
				}
				view = LayoutInflater.from(activity).inflate(R.layout.gift_show_item, giftCon, false);
				view.setTag(key);
				bindGift(view, gift);
				giftCon.addView(view);
				TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f,
						Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f);
				slideIn.setDuration(300);
				view.startAnimation(slideIn);
			} else {
				// A repeat of a gift already on screen cancels its pending removal, so the new
				// task posted below restarts the 3-second timer.
				handler.removeCallbacks(removeTasks.get(key));
			}
			giftQueue.poll();
			((TextView) view.findViewById(R.id.tv_gift_count)).setText("x" + gift.getGift_count());
			final View shown = view;
			Runnable remove = new Runnable() {
				@Override
				public void run() {
					removeTasks.remove(key);
					giftCon.removeView(shown);
					showNext();
				}
			};
			removeTasks.put(key, remove);
			handler.postDelayed(remove, SHOW_TIME);
		}
	}

	private void bindGift(View view, RecieveGiftCusEntity gift) {
		Glide.with(activity).load(gift.getSender_avatar()).placeholder(R.drawable.user_icon)
				.transform(new GlideCircleTransform(activity)).error(R.drawable.user_icon)
				.into((ImageView) view.findViewById(R.id.iv_gift_avatar));
		((TextView) view.findViewById(R.id.tv_gift_sender)).setText(gift.getSender_name());
		((TextView) view.findViewById(R.id.tv_gift_name)).setText("送了一个" + gift.getGift_name());
		Glide.with(activity).load(gift.getGift_img()).into((ImageView) view.findViewById(R.id.iv_gift_img));
	}
}
