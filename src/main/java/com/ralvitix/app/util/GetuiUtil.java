/*
 * Reads the push client id from the "config" preferences, and posts it with the current user id to
 * a fixed server path without looking at the reply.
 */
package com.ralvitix.app.util;

import android.content.Context;

import com.ralvitix.app.framework.IHttpService;
import com.ralvitix.app.framework.VolleyHttpServiceImpl;
import com.ralvitix.app.http.HttpRequestParams;
import com.ralvitix.app.simpleobjects.SelfProfile;

/**
 * 个推 cid 的读取与上传
 */
public class GetuiUtil {

	private static final String requestSubmitCid = "tiguAS/user/cid/save";

	// 个推分配的 cid（PushReceiver 收到后存下），还没有时为 null
	public static String getLocalCid(Context context) {
		// Mode 0 is MODE_PRIVATE.
		return context.getSharedPreferences("config", 0).getString("clientid", null);
	}

	// 登录后把 cid 和用户绑定，不处理返回
	public static void submitCid(String cid, Context context) {
		HttpRequestParams params = new HttpRequestParams();
		params.put("usrid", SelfProfile.getUserId());
		params.put("cid", cid);
		// Builds a new HTTP service on each call and gives it the caller's context before posting.
		IHttpService httpService = new VolleyHttpServiceImpl();
		httpService.setContext(context);
		httpService.postLog(requestSubmitCid, params);
	}
}
