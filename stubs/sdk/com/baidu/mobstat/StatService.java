// Stand-in for the Baidu stats SDK's StatService (analytics): records nothing, sends nothing.
package com.baidu.mobstat;

import android.content.Context;

/**
 * Each call ignores its arguments, so no channel, send strategy or event takes effect here.
 */
public class StatService {

	public static void setAppChannel(Context context, String channel, boolean withLog) {
	}

	public static void setSessionTimeOut(int seconds) {
	}

	public static void setLogSenderDelayed(int seconds) {
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval, boolean onlyWifi) {
	}

	public static void setDebugOn(boolean debugOn) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(Context context, String pageName) {
	}

	public static void onPageEnd(Context context, String pageName) {
	}

	public static void onEvent(Context context, String eventId, String label, int count) {
	}
}
