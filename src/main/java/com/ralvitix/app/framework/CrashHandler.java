/*
 * A singleton that init installs as the process-wide default handler, keeping whichever handler
 * was there before. On an uncaught exception it logs the stack trace and posts it, along with the
 * user id, device model and app version, from a new thread. It then waits for that thread to end
 * and hands the exception to the previous handler.
 */
package com.ralvitix.app.framework;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.ralvitix.app.TiguApplication;
import com.ralvitix.camera.util.HttpUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * 未捕获异常处理：记录日志并上报服务器，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	private static CrashHandler instance = new CrashHandler();

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private Context mContext;

	/**
	 * Written by handleReport and read by uncaughtException to find the report thread it must wait
	 * on.
	 */
	private volatile Thread mReportThread;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		// Stops a second init from making mDefaultHandler point back at this handler, which would
		// make uncaughtException call itself.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		handleReport(mContext, ex);
		Thread reporter = mReportThread;
		if (reporter != null) {
			try {
				// Waits with no timeout, so the post can finish before the previous handler runs.
				reporter.join();
			} catch (InterruptedException e) {
				// Restores the interrupt flag and goes straight on to the previous handler.
				Thread.currentThread().interrupt();
			}
		}
		// Null when no handler was installed before init.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 记录异常并在后台线程上报
	 */
	public void handleReport(Context context, Throwable ex) {
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		final String log = sw.toString();
		TiguLog.e(TAG, log);
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("usrid", TiguApplication.user.getUsrid());
		params.put("model", Build.MODEL);
		params.put("version", TiguApplication.VERSION_NAME);
		params.put("log", log);
		Thread reporter = new Thread() {
			public void run() {
				try {
					HttpUtil.httpPost(AppConfig.CRASH_REPORT_URL, params);
				} catch (Exception e) {
					// A failed post is only logged; the crash still reaches the previous handler.
					Log.e(TAG, "crash report failed", e);
				}
			}
		};
		mReportThread = reporter;
		reporter.start();
	}
}
