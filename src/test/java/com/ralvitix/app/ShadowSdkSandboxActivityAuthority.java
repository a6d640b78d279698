package com.ralvitix.app;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * 主机配置：SDK 35 的 ActivityThread.startActivityNow（LocalActivityManager 启动页签时走它）问
 * SdkSandboxActivityAuthority 这个 Intent 是否属于 SDK 沙箱；主机里它的 Context 是空的，会抛空指针。
 * 这里没有沙箱里的页面：一律答否。
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// Every intent is answered as not belonging to the sandbox, so startActivityNow takes its
		// normal path.
		return false;
	}
}
