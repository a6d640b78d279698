/*
 * Static registry of live activities shared across the app; close finishes each one and then
 * empties the list.
 */
package com.ralvitix.app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的 Activity，退出或登录失效时一起关闭
 */
public class CloseMe {

	private static List<Activity> activities = new ArrayList<Activity>();

	public static void add(Activity activity) {
		// Adding the same activity twice keeps two entries, and remove drops only the first.
		activities.add(activity);
	}

	public static void remove(Activity activity) {
		activities.remove(activity);
	}

	public static void close() {
		// 复制一份，finish 时 onDestroy 会调用 remove
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
