/*
 * Runs background tasks on two separate single-thread executors: one for immediate and delayed
 * tasks, the other for tasks sent to the alternate thread. Both executors are created when the
 * class loads. stop() shuts them down, and the next call to a submit method creates a fresh one.
 * Every public method is synchronized on the class, so the null check and the re-creation cannot
 * interleave.
 */
package com.gallenia.dhroster.ui.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class SingleThreadService {
	/**
	 * Tasks from execute and schedule share this one worker thread, so they never run at the same
	 * time.
	 */
	static ScheduledExecutorService executor;
	/**
	 * A separate worker, so tasks sent here do not wait behind the first queue.
	 */
	static ExecutorService executor2;

	static {
		start();
		start2();
	}

	private static synchronized void start() {
		executor = Executors.newSingleThreadScheduledExecutor();
	}

	private static synchronized void start2() {
		executor2 = Executors.newSingleThreadExecutor();
	}

	public  static synchronized void execute(Runnable task) {
		if(executor == null) {
			start();
		}
		executor.execute(task);
	}

	/**
	 * The delay is in milliseconds.
	 */
	public static synchronized void schedule(Runnable task, long delay) {
		if(executor == null) {
			start();
		}
		executor.schedule(task, delay, TimeUnit.MILLISECONDS);
	}

	public static synchronized void executeInAltThread(Runnable task) {
		if(executor2 == null) {
			start2();
		}
		executor2.execute(task);
	}

	/**
	 * shutdown lets tasks already queued finish but rejects new ones; setting the field to null
	 * makes the next submit build a new executor.
	 */
	public static synchronized void stop() {
		if(executor != null) {
			executor.shutdown();
			executor = null;
		}
		if(executor2 != null) {
			executor2.shutdown();
			executor2 = null;
		}
	}

}
