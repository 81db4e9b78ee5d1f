/*
 * Wraps ViewPager's intercept check so that an IllegalArgumentException thrown there is caught
 * instead of crashing the app.
 */
package com.gallenia.dhroster.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片预览用的 ViewPager：页内图片双指缩放时，松开一根手指会让 ViewPager 报
 * “pointerIndex out of range”，这里忽略这种事件
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false lets the event continue to the child page, so the pinch there goes
			// on.
			return false;
		}
	}
}
