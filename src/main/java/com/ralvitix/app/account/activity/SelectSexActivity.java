/*
 * Lets the user choose male or female and shows a mark beside the current choice. It writes the
 * choice into the shared user object and posts it under the request name userinfos. OnReceive
 * handles that reply: on success it confirms and closes the screen half a second later, and on
 * failure it shows the server's error text.
 */
package com.ralvitix.app.account.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.framework.BaseBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.util.JsonParser;

public class SelectSexActivity extends BaseActivity {

	private RelativeLayout rl_buy_red_vip;
	private RelativeLayout rl_buy_green_vip;
	private ImageButton btn_back;
	private TextView tv_title;
	/**
	 * iv_0 marks the male row and iv_1 the female row. Each branch below shows one and hides the
	 * other.
	 */
	private ImageView iv_0;
	private ImageView iv_1;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_select_which_sex);
	}

	@Override
	public void initViews() {
		rl_buy_red_vip = (RelativeLayout) findViewById(R.id.rl_buy_red_vip);
		rl_buy_green_vip = (RelativeLayout) findViewById(R.id.rl_buy_green_vip);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("选择性别");
		iv_0 = (ImageView) findViewById(R.id.iv_0);
		iv_1 = (ImageView) findViewById(R.id.iv_1);
	}

	@Override
	public void initDatas() {
		// Shows the male mark only when a user exists and the stored gender ends with the male
		// character. A null user, a null gender or any other value shows the female mark.
		if (TiguApplication.user != null
				&& TiguApplication.user.getGender() != null
				&& TiguApplication.user.getGender().length() >= "男".length()
				&& TiguApplication.user.getGender().endsWith("男")) {
			iv_0.setVisibility(View.VISIBLE);
			iv_1.setVisibility(View.GONE);
		} else {
			iv_0.setVisibility(View.GONE);
			iv_1.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		rl_buy_red_vip.setOnClickListener(this);
		rl_buy_green_vip.setOnClickListener(this);
	}

	@Override
	public void ResumeDatas() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_buy_red_vip:
			iv_0.setVisibility(View.VISIBLE);
			iv_1.setVisibility(View.GONE);
			// The gender is written to the shared user before the userinfos request is built and
			// sent.
			TiguApplication.user.setGender("男");
			post("userinfos", HttpUtil.requestPostUserinfos());
			break;
		case R.id.rl_buy_green_vip:
			iv_0.setVisibility(View.GONE);
			iv_1.setVisibility(View.VISIBLE);
			TiguApplication.user.setGender("女");
			post("userinfos", HttpUtil.requestPostUserinfos());
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		// Replies are matched by the same userinfos name used in onClick. Code 0 counts as
		// success; any other code shows the returned errormsg.
		if ("userinfos".equals(requestname)) {
			BaseBean bean = JsonParser.parseObject(this, content,
					BaseBean.class);
			if (bean.getCode() == 0) {
				alertText("保存成功！");
				initHandler().sendEmptyMessage(0);
			} else {
				alertText(bean.getErrormsg());
			}
		}

	}

	/**
	 * Builds a new Handler on each call. Its message handler waits 500 ms and then finishes the
	 * activity.
	 */
	protected Handler initHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				postDelayed(new Runnable() {

					@Override
					public void run() {
						finish();
					}
				}, 500);
			}
		};
	}
}
