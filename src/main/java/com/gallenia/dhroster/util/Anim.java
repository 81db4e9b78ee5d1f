/*
 * Static helpers for the back-navigation transition and for spinning a refresh button until
 * cleanAnim stops it.
 */
package com.gallenia.dhroster.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 界面切换与刷新按钮的动画
 */
public class Anim {

	/** 返回上一页的切换动画 */
	public static void exit(Activity activity) {
		// Takes effect only when called right after finish() or startActivity(). The current page
		// slides out to the right while the previous one slides in from the left.
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	/** 刷新中：按钮换成 drawableId 并不停旋转 */
	public static void refresh(Context context, View view, int drawableId) {
		view.setBackgroundResource(drawableId);
		// The pivot is the view's own center. Each full turn takes 800ms, the linear interpolator
		// keeps the speed constant, and INFINITE repeats keep it spinning until the animation is
		// cleared.
		RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(800);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		view.startAnimation(rotate);
	}

	/** 停止加载动画；列表未设置动画视图时为 null */
	public static void cleanAnim(View view) {
		if (view != null)
			view.clearAnimation();
	}
}
