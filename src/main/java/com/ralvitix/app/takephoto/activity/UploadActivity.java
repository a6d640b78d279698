/*
 * Uploads the image whose path arrives in the "ivpath" extra, then routes the user according to
 * the server reply. setDatas builds the query URL and starts the upload. The upload handler
 * delivers the reply to handleUploadResult. On success it stores the parsed reply, which postDelay
 * reads to decide which screen to open before this screen closes.
 */
package com.ralvitix.app.takephoto.activity;

import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ralvitix.app.activity.HomeActivity;
import com.ralvitix.app.activity.QuestionsHistroyActivity;
import com.ralvitix.app.bean2.UploadParse;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.model.InterHand;
import com.ralvitix.app.model.SharedUtil;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;

public class UploadActivity extends UploadBaseActivity {

	private static final String TAG = "UploadActivity";
	private UploadParse parseUpload;
	// Activity已经返回？
	private boolean returned = false;

	@Override
	protected void postDelay() {
		// When returned is false, a locked account (locked == 1) shows a notice and opens the home
		// screen, and any other value opens the question history. The screen then finishes in both
		// cases.
		if (!returned) {
			// This relies on parseUpload having been set by a code-1 upload result.
			if (parseUpload.getData().getLocked() == 1) {
				Toast.makeText(getApplicationContext(), "您的帐号被锁定！",
						Toast.LENGTH_SHORT).show();
				Jump(HomeActivity.class);
			} else {
				Jump(QuestionsHistroyActivity.class);
			}
		} else {
			Log.d(TAG, "已经从本Activity返回了，returned = " + returned);
		}
		finish();
	}

	@Override
	protected void handleUploadResult(Message msg) {
		switch (msg.what) {
		case 1:
			try {
				Log.i(TAG, msg.getData().getString("response"));
				// A reply that cannot be parsed is reported as a failed upload, and the screen
				// closes.
				parseUpload = JsonParser.parseObject(this, msg.getData()
						.getString("response"), UploadParse.class);
			} catch (JsonParseException e) {
				alertText("图片上传失败！");
				finish();
				break;
			}
			// Only code 0 updates the stored search count from the reply. Any other code shows the
			// server's error message and closes the screen.
			if (parseUpload.getCode() == 0) {
				SelfProfile.setSearchtimes(parseUpload.getData().getSearchtimes());
				alertText("图片上传成功！");
			} else {
				alertText(parseUpload.getErrormsg());
				finish();
			}
			break;
		default:
			alertText("图片上传失败！");
			finish();
			break;
		}
	}

	/*
	 * 上传图片
	 */
	@Override
	public void setDatas() {
		Log.d(TAG, "setDatas start");
		// The query carries the user id, a device id from the local MAC address, the device model,
		// the search days and the "tg_app_id" meta value, in that order.
		String path = "question/query?usrid=" + SharedUtil.getUserid(this)
				+ "&deviceid=" + InterHand.getLocalMacAddress(this)
				+ "&devicetype=" + StringUtils.deleteNull(android.os.Build.MODEL)
				+ "&searchdays=" + SelfProfile.getSearchdays() + "&appid="
				+ StringUtils.getMetaValue(getApplicationContext(),
						"tg_app_id");
		upload(initUploadHandler(), "http://upload.example:8082/appserver/" + path,
				getIntent().getStringExtra("ivpath"), bar);
	}
}
