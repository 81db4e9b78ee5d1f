/*
 * Draws a filled rectangle whose width grows over time. A Timer ticks every 100 ms on a background
 * thread and posts each redraw to the UI thread. The context must be an Activity, because both the
 * tick and the paint setup cast it.
 */
package com.gallenia.dhroster.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.gallenia.dhroster.ui.util.DHRosterUIUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RewardViewNoUse extends View {

	private Context mContext;
	private Paint mPaint;
	private float width;
	private float height;
	private Timer mTimer = new Timer();
	TimerTask mTimerTask = new TimerTask() {
		public void run() {
			// The step is 4 and 500 is a multiple of 4, so x reaches 500 exactly after 125 ticks
			// (12.5 s) and wraps back to 0.
			x += 4;
			if (x == 500) {
				x = 0;
			}
			((Activity) mContext).runOnUiThread(new Runnable() {
				public void run() {
					invalidate();
				}
			});

		}
	};
	float x = 0;

	public RewardViewNoUse(Context context) {
		this(context, null);
	}

	public RewardViewNoUse(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initPaint();
		mTimer.schedule(mTimerTask, 0, 100);
	}

	private void initPaint() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setStrokeWidth(5);
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		int[] location = new int[2];
		getLocationInWindow(location);
		// width and height hold the view's left and top offsets in its window, and onDraw uses
		// them as the rectangle's origin.
		width = location[0];
		height = location[1];
		System.out.println(width + "---" + height);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		canvas.drawRect(width , height , x+width, DHRosterUIUtils.dip2px(mContext, 48.0F)+height, mPaint);
	}
}
