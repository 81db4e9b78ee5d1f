/*
 * Tracks whether any activity of the app is visible by counting onActivityStarted calls against
 * onActivityStopped calls; every other lifecycle callback does nothing. init registers one shared
 * instance with the Application, and only on the first call. isForeground is true while the count
 * is above zero.
 */
package com.gallenia.dhroster.im.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.gallenia.dhroster.app.RosterApplication;

/**
 * 记录应用是否在前台：数着已启动（onStart 之后、onStop 之前）的界面。
 * 界面切换时新界面的 onStart 先于旧界面的 onStop，所以切换过程中不会误判为后台。
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {
	private static Foreground instance;
	private int started = 0;

	/**
	 * 应用启动时注册一次；之后启动的界面才会被数到。
	 */
	public static synchronized Foreground init(Application application) {
		if (instance == null) {
			instance = new Foreground();
			application.registerActivityLifecycleCallbacks(instance);
		}
		return instance;
	}

	public static Foreground get() {
		// Registers lazily through the application context if init has not run yet.
		return init(RosterApplication.getContext());
	}

	public boolean isForeground() {
		return started > 0;
	}

	@Override
	public void onActivityStarted(Activity activity) {
		started++;
	}

	@Override
	public void onActivityStopped(Activity activity) {
		// The guard keeps the count from going below zero when an activity that started before
		// registration later stops.
		if (started > 0) {
			started--;
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
