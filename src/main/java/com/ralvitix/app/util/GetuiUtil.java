package com.ralvitix.app.util;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.ralvitix.app.framework.IHttpService;
import com.ralvitix.app.framework.VolleyHttpServiceImpl;
import com.ralvitix.app.http.HttpRequestParams;
import com.ralvitix.app.simpleobjects.SelfProfile;

/**
 * 个推 cid 的读取与上传
 */
public class GetuiUtil {

	private static final String requestSubmitCid = "tiguAS/user/cid/save";

	// 个推分配的 cid，还没有时为 null
	public static String getLocalCid(Context context) {
		return PushManager.getInstance().getClientid(context);
	}

	// 登录后把 cid 和用户绑定，不处理返回
	public static void submitCid(String cid, Context context) {
		HttpRequestParams params = new HttpRequestParams();
		params.put("usrid", SelfProfile.getUserId());
		params.put("cid", cid);
		IHttpService httpService = new VolleyHttpServiceImpl();
		httpService.setContext(context);
		httpService.postLog(requestSubmitCid, params);
	}
}
