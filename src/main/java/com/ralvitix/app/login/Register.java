/*
 * Phone registration screen. The user enters a phone number and taps the check button, which sends
 * the number and device details to the server. A successful reply carries the SMS code, which is
 * stored in validcode and starts a 60-second countdown on that button. On confirm, the typed code
 * is compared locally with validcode. If they match, SetPassword opens with the phone number and
 * invite code, and this screen closes. A Handler carries the timer ticks from the Timer thread
 * back to the button.
 */
package com.ralvitix.app.login;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.HomeActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean2.A003RegisterParse;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.model.InterHand;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;
import com.ralvitix.app.util.Validator;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @附加业务说明: 手机注册
 */
public class Register extends BaseActivity {

	private final static String TAG = "Register";
	/**
	 * Used both as the path passed to get() and as the key OnReceive uses to recognise this
	 * request's reply.
	 */
	private static String requestAction = "tiguAS/login/proregister";
	private ImageButton btn_back, btn_home;
	private Button btn_check, btn_sure;
	private EditText et_phone, et_sms_check, et_invite_code;
	/**
	 * Stays null until a successful reply, and the confirm button will not proceed while it is
	 * null.
	 */
	private String validcode;

	@Override
	public void setContentView() {
		setContentView(R.layout.ljj_register);
	}

	@Override
	public void initViews() {
		et_invite_code = (EditText) findViewById(R.id.et_invite_code);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_sms_check = (EditText) findViewById(R.id.et_sms_check);
		btn_back = (ImageButton) findViewById(R.id.btn_back);

		btn_home = (ImageButton) findViewById(R.id.btn_right);
		btn_home.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_title)).setText("注册");
		btn_check = (Button) findViewById(R.id.btn_check);
		btn_sure = (Button) findViewById(R.id.btn_sure);
	}

	@Override
	public void initDatas() {

	}

	@Override
	public void setDatas() {

	}
	

	@Override
	public void ResumeDatas() {
		
	}

	@Override
	public void setListener() {

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Jump(HomeActivity.class);
				finish();
			}
		});

		btn_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(et_phone.getText().toString())) {
					alertText("请输入手机号");
				} else if (!Validator.checkPhoneNumber(et_phone.getText()
						.toString())) {
					alertText("请输入正确的手机号");
				} else {
					// The button is disabled before sending so repeated taps do not send duplicate
					// requests. It is enabled again by OnReceive on failure, or by message 3 when
					// the countdown ends.
					btn_check.setEnabled(false);
					load003Data();
				}
			}
		});
		btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order: first a code must have been fetched, then one must be
				// typed, then the two must match exactly.
				if (validcode == null) {
					alertText("请获取认证码");
				} else if (TextUtils
						.isEmpty(et_sms_check.getText().toString())) {
					alertText("请输入您收到的验证码");
				} else if (!validcode.equals(et_sms_check.getText().toString())) {
					alertText("验证码输入错误");
				} else {
					SetPassword.SetPasswordBean setPasswordBean = new SetPassword.SetPasswordBean(
							et_phone.getText().toString());
					Intent intent = new Intent(Register.this,
							SetPassword.class);
					intent.putExtra(SetPassword.SetPasswordBean.SETPASSWORDBEAN,
							setPasswordBean);
					// A blank invite code is passed as an empty string, so SetPassword always
					// receives this extra.
					if(StringUtils.isBlank(et_invite_code.getText().toString())){
						intent.putExtra(SetPassword.SetPasswordBean.INVITECODE, "");
					}else{
						intent.putExtra(SetPassword.SetPasswordBean.INVITECODE, et_invite_code.getText().toString());
					}
					startActivity(intent);
					finish();
				}
			}
		});
	}

	/**
	 * Sends the device MAC address, model and typed phone number. The reply arrives in OnReceive
	 * under requestAction.
	 */
	private void load003Data() {
		get(requestAction,
				HttpUtil.proregister(
						InterHand.getLocalMacAddress(this),
						android.os.Build.MODEL,et_phone.getText().toString()));
	}

	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		Log.d(TAG, "OnReceive ----");
		Log.d(TAG, "content = " + content);
		if(requestAction.equals(requestname)){
			A003RegisterParse parse003 = JsonParser.parseObject(this, content, A003RegisterParse.class);
			// Only a code of 0 counts as success. If parse003 is null, no message is shown, but
			// the button is still re-enabled.
			if(parse003!=null&&parse003.getCode()==0){
				// 保存验证码并开始倒计时
				validcode = parse003.getData().getValidcode();
				// Message 1 starts the countdown on the Handler's thread.
				_Handler.sendEmptyMessage(1);
			}else{
				if (parse003 != null) {
					alertText(parse003.getErrormsg());
				}
				btn_check.setEnabled(true);
			}
		}
	}
	

	/**
	 * Seconds left in the countdown. The timer thread reads it, and only message 2 decrements it.
	 */
	int i = 60;

	/**
	 * Message 1 starts a timer, message 2 shows the remaining seconds, and message 3 resets the
	 * button.
	 */
	final Handler _Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				btn_check.setEnabled(false);
				final Timer timer = new Timer();
				i = 60;
				// With no initial delay and a 1000 ms period, each tick posts message 2 while i is
				// at least 1. After the sixtieth decrement, i is 0, so the next tick posts message
				// 3 and cancels the timer.
				timer.scheduleAtFixedRate(new TimerTask() {
					public void run() {
						if (i >= 1) {
							_Handler.sendEmptyMessage(2);
						} else {
							_Handler.sendEmptyMessage(3);
							timer.cancel();
						}
					}
				}, 0, 1000);
				break;
			case 2:
				// The post-decrement shows the current value and then lowers it, so the label runs
				// from 60 down to 1.
				btn_check.setText("剩余" + String.valueOf(i--) + "秒");
				break;
			case 3:
				// Restores the label and lets the user request a new code.
				btn_check.setText("获取验证码");
				btn_check.setEnabled(true);
				break;

			}
		}
	};
	
}
