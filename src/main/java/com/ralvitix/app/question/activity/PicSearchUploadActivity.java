/*
 * Uploads the image whose path arrives in the "ivpath" extra, then polls the server for the search
 * result. The upload response is parsed into mPicSearchUploadBean. doGet starts a one-second timer
 * that waits for that bean, cancels itself, and starts a two-second timer that requests
 * picqueryresults. OnReceive routes each reply, and a non-zero resultcode stops polling and opens
 * the result activity with the data. onStop cancels both timers.
 */
package com.ralvitix.app.question.activity;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.question.bean.PicSearchResultBean;
import com.ralvitix.app.question.bean.PicSearchUploadBean;
import com.ralvitix.app.stat.umeng.StatLogUtils;
import com.ralvitix.app.takephoto.activity.UploadBaseActivity;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PicSearchUploadActivity extends UploadBaseActivity {
	private final static String TAG = "PicSearchUploadActivity";
	private final static String requestGetPicqueryresults = "picqueryresults";

	private PicSearchUploadBean mPicSearchUploadBean;
	/**
	 * A cancelled java.util.Timer cannot schedule again, so each timer is nulled after cancel and
	 * null-checked before use.
	 */
	private Timer mTimer = new Timer();
	private Timer mTimerAnswer = new Timer();

	@Override
	public void setDatas() {
		Log.d(TAG, "setDatas start");
		// 点击按钮，把文件上传到服务器
		String url = "picquerys?usrid=" + TiguApplication.user.getUsrid() + "&appid="
				+ StringUtils.getMetaValue(getApplicationContext(), "tg_app_id");
		// The upload URL carries the current user id and the tg_app_id meta value from the
		// manifest.
		StatLogUtils.oper_search_photo_click(this);
		upload(initUploadHandler(), "http://api.example:8382/svc/" + url, getIntent().getStringExtra("ivpath"), null);
	}

	private void doGetResult() {
		Log.i("devlog", "开始发送网络");

		// While the upload result is absent or was rejected, the bean stays null and this tick
		// does nothing. The first tick that sees the bean stops mTimer and starts answer polling.
		if (mPicSearchUploadBean != null) {
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}

			doGetAnswer();
		}

	}

	protected void doGetAnswer() {

		mTimerAnswer.schedule(new TimerTask() {

			@Override
			public void run() {

				doHttpGetAnswer();
			}
		}, 0, 2000);

	}

	private void doHttpGetAnswer() {

		// Each poll uses the querysn from the upload response, so mPicSearchUploadBean must be
		// non-null here.
		getByBackstage(requestGetPicqueryresults,
				HttpUtil.requestGetPicqueryresults(mPicSearchUploadBean.getData().getQuerysn()));

	}

	@Override
	public void OnReceive(String response, String requestname) throws JsonParseException {
		
		Log.d(TAG, "OnReceive on "+requestname+"  @ "+System.currentTimeMillis());
		// Only picqueryresults replies are handled; other request names are ignored.
		switch (requestname) {
		case requestGetPicqueryresults:

			handleRequestGetPicqueryresults(response);

			break;
		}

	}

	private void handleRequestGetPicqueryresults(String response) throws JsonParseException {

		PicSearchResultBean picSearchResultBean = JsonParser.parseObject(getApplicationContext(), response,
				PicSearchResultBean.class);
		if (picSearchResultBean.getCode() == 0) {
			// 获取数据解析完成
			if (picSearchResultBean.getData().getResultcode() != 0) {

				// A resultcode of 0 leaves the timer running for another poll in two seconds; any
				// other value ends polling.
				if (mTimerAnswer != null) {
					mTimerAnswer.cancel();
					mTimerAnswer = null;
				}

				// Progress is set to 10000 before the result screen opens.
				bar.setProgress(10000);
				Intent it = new Intent(getApplicationContext(), QestionSearchResultActivity.class);
				it.putExtra("PicqueryResult", picSearchResultBean.getData());
				it.putExtra("NewQuery", "1");
				startActivity(it);

				finish();

			}

		} else {

			// A non-zero code only shows the error text; the answer timer keeps polling.
			alertText(picSearchResultBean.getErrormsg());
		}

	}

	@Override
	protected void handleUploadResult(Message msg) {
		switch (msg.what) {
		// Only what == 1 is handled; it carries the server reply in the bundle under "response".
		case 1:
			try {
				mPicSearchUploadBean = JsonParser.parseObject(
						PicSearchUploadActivity.this,
						msg.getData().getString("response"),
						PicSearchUploadBean.class);

				if (mPicSearchUploadBean == null) {
					Toast.makeText(PicSearchUploadActivity.this, "图片搜索失败，请重试",
							Toast.LENGTH_SHORT).show();
					finish();
					break;
				}

			} catch (JsonParseException localJsonParseException) {
				alertText("图片上传失败！");

				finish();
				return;
			}

			// On code 0 the bean is kept, so the next mTimer tick starts polling.
			if (mPicSearchUploadBean.getCode() == 0) {
				alertText("图片上传成功！");
			} else {
				alertText(mPicSearchUploadBean.getErrormsg());
				// Clearing the bean keeps doGetResult from starting answer polling before finish
				// takes effect.
				mPicSearchUploadBean = null;
				finish();
			}

			break;

		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping both timers here ends background polling when the screen leaves view.
		if (mTimer != null) {

			mTimer.cancel();
			mTimer = null;
		}

		if (mTimerAnswer != null) {
			mTimerAnswer.cancel();
			mTimerAnswer = null;
		}

	}

	@Override
	protected void doGet() {
		// The null check skips scheduling once mTimer has been cancelled by onStop or doGetResult.
		if (mTimer != null) {
			mTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					doGetResult();
				}
			}, 0, 1000);
		}
	}

}
