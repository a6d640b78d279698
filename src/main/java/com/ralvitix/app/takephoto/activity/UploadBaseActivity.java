/*
 * Upload screen base that shows a waiting panel and a progress bar filled by a 10 s countdown
 * ticking once a second. When 2 s or less remain, the countdown calls doGet, then postDelay, then
 * cancels itself. Subclasses start the upload with the handler from initUploadHandler and turn its
 * success message into a result in handleUploadResult.
 */
package com.ralvitix.app.takephoto.activity;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;

public abstract class UploadBaseActivity extends BaseActivity {

	protected LinearLayout ll_waiting;
	protected ImageButton btn_back;
	protected TextView tv_title;
	protected ProgressBar bar = null;
	protected int seconds = 20;// 读秒时间
	protected Runnable postDelayedRunnable;
	protected boolean isTimeOver = false;// 记录读秒已经结束
	@Override
	public void setContentView() {
		setContentView(R.layout.upload);
	}

	@Override
	public void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		bar = (ProgressBar) findViewById(R.id.pb_load_search);
		ll_waiting =(LinearLayout) findViewById(R.id.ll_waiting);
		ll_waiting.setVisibility(View.VISIBLE);
		tv_title.setText("上传图片");
		bar.setMax(10000);
		new Timecount(10 * 1000, 1000).start();// 第1个 数字 为读秒总时间， 第2个 数字为 每次间隔的时间
	}

	@Override
	public void ResumeDatas() {
	}

	@Override
	public void initDatas() {
	}

	protected abstract void handleUploadResult(Message msg);

	protected Handler initUploadHandler() {
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Code 1 goes to the subclass, 0 shows a failure toast and closes the screen, and
				// 2 or any other code is ignored.
				if (msg.what == 2) {
				} else if (msg.what == 1) {
					handleUploadResult(msg);
				} else if(msg.what == 0){
					Toast.makeText(UploadBaseActivity.this, "图片上传失败请重试", 3000).show();
					finish();
				}
			}
		};
		return handler;
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	class Timecount extends CountDownTimer {
		public Timecount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 读秒完 做的事情
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The cast binds before the division, so the remaining time is cut to whole seconds:
			// 7400 ms gives 7000 and progress 3000. With the cancel at 2000 ms or less, the bar
			// stays below its 10000 maximum.
			bar.setProgress((10000 - (int) millisUntilFinished / 1000 * 1000));
			if (millisUntilFinished <= 2000) {
				doGet();
				postDelay();
				cancel();
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		isUploadPicture = false;
	}

	// 以下两步在读秒将结束时依次调用，子类按需覆盖：取结果、跳转
	protected void doGet() {
	}

	protected void postDelay() {
	}
}
