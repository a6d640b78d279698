/*
 * Saves the client id when the broadcast carries one, then decodes the payload and hands it to
 * NotificactionHandler. For the book-shelving code it also sends a plain broadcast action.
 */
package com.ralvitix.app.msg.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.nio.charset.Charset;

/**
 * 个推透传消息接收：广播 extra "payload"（UTF-8 字节，格式 "推送码,内容"）交给 NotificactionHandler 分发
 */
public class PushReceiver extends BroadcastReceiver {

	private static final String TAG = "PushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		// 个推分配的 cid，留给 GetuiUtil.getLocalCid
		if (intent.getStringExtra("clientid") != null) {
			// Mode 0 is MODE_PRIVATE, and commit writes synchronously before the payload is
			// handled.
			context.getSharedPreferences("config", 0).edit()
					.putString("clientid", intent.getStringExtra("clientid")).commit();
		}
		byte[] payload = intent.getByteArrayExtra("payload");
		// A broadcast that carries only a client id stops here, after the id has been saved.
		if (payload == null) {
			return;
		}
		String data = new String(payload, Charset.forName("UTF-8"));
		Log.d(TAG, "payload:" + data);
		NotificactionHandler.handler(context, data);
		// 图书上架时通知 ADService 刷新书库缓存
		if (data.startsWith(NotificactionHandler.PUSH_CODE_NEW_BOOK_PUTAWAY + ",")) {
			// The trailing comma keeps a longer code that merely starts with the same characters
			// from matching.
			context.sendBroadcast(new Intent("PUSH_CODE_NEW_BOOK_PUTAWAY"));
		}
	}
}
