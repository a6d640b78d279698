// Stand-in for ShareSDK's ShareSDK (share/sign-in service entry): hands out platforms that never post.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform();
	}

	public static Platform getPlatform(String name) {
		return new Platform();
	}
}
