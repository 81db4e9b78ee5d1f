/*
 * A HandlerThread that starts itself in its constructor and carries the application object for
 * work run on its Looper.
 */
package com.gallenia.dhroster.ui.util;

import android.os.HandlerThread;

import com.gallenia.dhroster.app.RosterApplication;

/**
 * 带 Looper 的后台线程，创建即启动；getLooper() 交给 Handler 使用，用完 quit()
 */
public class Worker extends HandlerThread {

	private final RosterApplication app;

	public Worker(RosterApplication app) {
		this(app, "Worker");
	}

	public Worker(RosterApplication app, String name) {
		super(name);
		this.app = app;
		// Because the thread starts here, getLooper() can be called right after construction.
		// Callers still have to quit() it to end the thread.
		start();
	}

	public RosterApplication getApp() {
		return app;
	}
}
