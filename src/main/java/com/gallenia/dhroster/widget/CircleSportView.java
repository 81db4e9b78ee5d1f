/*
 * Animates a small filled circle orbiting clockwise around a stroked large circle. A Timer thread
 * advances a shared angle by one degree every 225 ms and posts invalidate to the UI thread. onDraw
 * then turns that angle into the small circle's centre through getNewLocation. The timer is
 * cancelled when the view leaves the window and recreated when it returns. The Context must be an
 * Activity, because both the UI-thread post and the screen-size lookup cast it.
 */
package com.gallenia.dhroster.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.gallenia.dhroster.util.LogFactory;

import java.util.Timer;
import java.util.TimerTask;

public class CircleSportView extends View {

	/**
	 * Radii in pixels of the orbit circle and of the moving circle.
	 */
	public final int R1 = 250;// 大圆半径
	public final int R2 = 50;// 小圆半径

	/**
	 * Centre of the small circle, rewritten by getNewLocation on each draw.
	 */
	public double newX;
	public double newY;
	private Context mContext;

	/**
	 * Despite their names, these hold the orbit centre: half the screen width and a third of the
	 * screen height.
	 */
	private float width;
	private float height;
	private Paint mPaint;
	private Paint mPaint2;
	private int newAngle = 0;// 角度
	private int newAngle1;// 角度

	private Timer mTimer = new Timer();

	TimerTask mTimerTask = new TimerTask() {// 定时器的任务
		@Override
		public void run() {
			newAngle = (newAngle + 1);
			// Wraps 360 back to 0, so one lap takes 360 × 225 ms = 81 s.
			if (newAngle == 360) {
				newAngle = 0;
			}
			((Activity) mContext).runOnUiThread(new Runnable() {
				public void run() {
					invalidate();
				}
			});
			System.out.println("newAngle---" + newAngle);
		}
	};

	public CircleSportView(Context context) {
		this(context, null);
	}

	public CircleSportView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		// 初始化画笔
		initPaint();
		// Starts ticking at construction, before the view is attached.
		mTimer.schedule(mTimerTask, 0, 225);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// True only after a detach has cleared the timer, so the first attach keeps the timer
		// started in the constructor.
		if (mTimer == null) {
			mTimer = new Timer();
			// The original task is wrapped in a new TimerTask, because a TimerTask that was
			// already scheduled cannot be scheduled again.
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					mTimerTask.run();
				}
			}, 0, 225);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * 绘制
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// 绘制大圆
		canvas.drawCircle(width, height, R1, mPaint);
		LogFactory.createLog().d("现在角度 " + newAngle);
		// 移动到的新位置
		getNewLocation();
		LogFactory.createLog().d("newX " + newX + "---------- newY " + newY);
		// 绘制小圆
		canvas.drawCircle((float) newX, (float) newY, R2, mPaint2);
	}

	/**
	 * 初始化画笔
	 */
	private void initPaint() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(5);

		mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint2.setColor(Color.BLUE);
		// 圆心
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		// Uses the full display size, not the view's own size, so the orbit centre is placed in
		// screen terms.
		width = metric.widthPixels / 2;
		height = metric.heightPixels / 3;
		LogFactory.createLog().d(width + "---" + height);
	}

	/**
	 * 计算旋转 小圆的位置
	 */
	public void getNewLocation() {

		// Angle 0 is straight up and angles grow clockwise, since screen y increases downward. The
		// four right angles are set exactly.
		if (newAngle == 0) {
			newX = width;
			newY = height - R1;
		} else if (newAngle == 90) {
			newX = width + R1;
			newY = height;
		} else if (newAngle == 180) {
			newX = width;
			newY = height + R1;
		} else if (newAngle == 270) {
			newX = width - R1;
			newY = height;
		} else if (newAngle == 360) {
			newX = width;
			newY = height - R1;
		} else if (newAngle > 360) {
			newAngle = 360;
			newX = width;
			newY = height - R1;
		} else if (newAngle > 0 && newAngle < 90) {
			// Example at 30°: newX = width + sin 30° × 250 = width + 125, and newY = height − cos
			// 30° × 250 ≈ height − 216.5.
			newX = (width + Math.sin((Math.PI * newAngle) / 180)
					* R1);
			newY = (height - Math.cos((Math.PI * newAngle) / 180)
					* R1);
		} else if (newAngle > 90 && newAngle < 180) {
			// The other quadrants measure the angle from the next axis. At 120°, newAngle1 is 60,
			// giving newX = width + sin 60° × 250 ≈ width + 216.5 and newY = height + cos 60° ×
			// 250 = height + 125.
			newAngle1 = 180 - newAngle;
			newX = (width + Math.sin((Math.PI * newAngle1) / 180)
					* R1);
			newY = (height + Math.cos((Math.PI * newAngle1) / 180)
					* R1);
		} else if (newAngle > 180 && newAngle < 270) {
			newAngle1 = 270 - newAngle;
			newX = (width - Math.cos((Math.PI * newAngle1) / 180)
					* R1);
			newY = (height + Math.sin((Math.PI * newAngle1) / 180)
					* R1);
		} else if (newAngle > 270 && newAngle < 360) {
			newAngle1 = 360 - newAngle;
			newX = (width - Math.sin((Math.PI * newAngle1) / 180)
					* R1);
			newY = (height - Math.cos((Math.PI * newAngle1) / 180)
					* R1);
		}
	}
}
