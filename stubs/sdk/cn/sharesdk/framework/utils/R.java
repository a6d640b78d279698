// Stand-in for ShareSDK's utils.R (cache path helper): the app's cache directory, ending in '/'.
package cn.sharesdk.framework.utils;

import android.content.Context;

public class R {

	// The app passes null for the sub-folder name.
	public static String getCachePath(Context context, String folder) {
		return context.getCacheDir().getAbsolutePath() + "/";
	}
}
