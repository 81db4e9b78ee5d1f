/*
 * Process-wide uncaught-exception handler kept as an eager singleton. init installs it as the
 * default handler and remembers the previous one. On a crash it logs the stack trace, writes it to
 * a timestamped file when a context is known, and forwards to that previous handler.
 */
package com.gallenia.dhroster.home;

import android.content.Context;

import com.gallenia.dhroster.util.LogFactory;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 未捕获异常处理：把异常写入应用私有目录 crash/ 下的日志文件，再交给系统原来的处理器结束进程
 */
public class RosterCrashHandler implements Thread.UncaughtExceptionHandler {

	private static final RosterCrashHandler instance = new RosterCrashHandler();

	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context appContext;

	private RosterCrashHandler() {
	}

	public static RosterCrashHandler getInstance() {
		return instance;
	}

	/** 每个界面创建时都会调用；只在第一次接管默认处理器 */
	public void init(Context context, Context appContext) {
		this.appContext = appContext;
		// Without this check a second init would save this handler as its own default, and
		// uncaughtException would then call itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogFactory.createLog("RosterCrashHandler").e(android.util.Log.getStackTraceString(ex));
		if (appContext != null) {
			File dir = new File(appContext.getFilesDir(), "crash");
			dir.mkdirs();
			try {
				// Each crash gets its own crash-<milliseconds>.log file. An IOException is printed
				// and the handler still forwards to the previous one.
				PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log")));
				ex.printStackTrace(writer);
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
