/*
 * Binds a mobile number to the account in two server round trips that share one request name.
 * btn_check asks for a code and stores it in validcode. btn_finish then checks the typed code
 * against it before posting the binding. OnReceive tells the two replies apart by whether
 * validcode is null, and a successful code reply starts a countdown on btn_check through _Handler.
 * When the global user has no id, the binding data goes back to the caller as an activity result
 * instead of being posted.
 */
package com.ralvitix.app.account.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean3.MobilenobindingBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;
import com.ralvitix.app.util.Validator;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机绑定
 * 
 * 获取验证码成功后按钮进入60秒倒计时，结束后恢复可点击；
 * 未保存过密码时显示新密码栏，绑定时一并提交密码。
 */
public class BindPhoneActivity extends BaseActivity {
	
	private static final String TAG = "BindPhoneActivity";
	private static final String requestGetMobilenobindings = "mobilenobindings";
	private static final String requestPostMobilenobindings = "mobilenobindings";
		
	private EditText et_phone;
	private EditText et_validcode;
	private EditText et_pwd1;
	
	private ImageButton btn_back;
	private Button btn_finish;
	private Button btn_check;
	private TextView tv_title;
	
	private LinearLayout ll_pwd;
	
	/**
	 * Holds the code returned by the server; null means no code has arrived yet, which blocks
	 * binding and routes the next reply to the code handler.
	 */
	private String validcode = null;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_bind_phone);
	}

	@Override
	public void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.title_mobile_binding);
		btn_check = (Button) findViewById(R.id.btn_check);
		btn_finish = (Button) findViewById(R.id.btn_finish);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_validcode = (EditText) findViewById(R.id.et_validcode);
		et_pwd1 = (EditText) findViewById(R.id.et_pwd1);
		ll_pwd = (LinearLayout) findViewById(R.id.ll_pwd);
		// A password already stored under "password" in the "config" preferences means no new one
		// is asked for, so its row is hidden; the binding reply handler reads this same visibility
		// to decide whether to save.
		SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
		String pwd = sp.getString("password", null);
		if (pwd != null) {
			ll_pwd.setVisibility(View.GONE);
		}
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
	
	// 倒计时剩余秒数
	int i = 60;

	@Override
	public void setListener() {
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_check.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(et_phone.getText().toString())) {
					alertText(R.string.hint_mobilebind_mobileNo_please);
					return;
				}
				
				if (!Validator.checkPhoneNumber(et_phone.getText().toString())) {
					alertText(R.string.hint_mobilebind_mobileNo_wrong);
					return;
				}
				
				btn_check.setEnabled(false);
				// Cleared before the request so OnReceive treats the reply as a code response even
				// when an earlier code was already received.
				validcode = null;
				get(requestGetMobilenobindings, HttpUtil
						.requestGetMobilenobindings(et_phone.getText()
								.toString()));
			}
		});
		
		btn_finish.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(et_phone.getText().toString())) {
					alertText(R.string.hint_mobilebind_mobileNo_please);
					return;
				}
				
				if (!Validator.checkPhoneNumber(et_phone.getText().toString())) {
					alertText(R.string.hint_mobilebind_mobileNo_wrong);
					return;
				}
				
				if (validcode == null) {
					alertText(R.string.hint_mobilebind_validcode_get_please);
					return;
				}
				
				if (TextUtils.isEmpty(et_validcode.getText().toString())) {
					alertText(R.string.hint_mobilebind_validcode_type_please);
					return;
				}
				
				// The typed code is compared locally with the one the server returned; the server
				// is only contacted once they match exactly.
				if (!validcode.equals(et_validcode.getText().toString())) {
					alertText(R.string.hint_mobilebind_validcode_type_wrong);
					return;
				}
				
				// The password is required only while its row is shown; when hidden, the field's
				// text is still passed below as it is.
				if (ll_pwd.getVisibility() == View.VISIBLE) {
					if (TextUtils.isEmpty(et_pwd1.getText().toString())) {
						alertText(R.string.hint_mobilebind_pwd_pl);
						return;
					}
				}				
				
				if (!StringUtils.isEmpty(TiguApplication.user.getUsrid())) {
					post(requestPostMobilenobindings, HttpUtil
							.requestPostMobilenobindings(et_phone.getText()
									.toString(), et_pwd1.getText().toString(),
									validcode));
				} else {
					// 无用户id时把绑定信息返回给调用方
					Intent intent = new Intent();
					intent.putExtra("mobileno", et_phone.getText().toString());
					intent.putExtra("pwd", et_pwd1.getText().toString());
					intent.putExtra("validcode", validcode);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}	
	
	/**
	 * Created on the thread that builds the activity, so the Timer's background ticks reach the
	 * button through messages: 1 starts the countdown, 2 shows and decrements the remaining
	 * seconds, 3 restores the button.
	 */
	final Handler _Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {			
			case 1:
				btn_check.setEnabled(false);
				final Timer timer = new Timer();
				i = 60;
				// Ticks start at once and repeat every 1000 ms; from i = 60 the label reads 60, 59
				// ... 1, and the tick that finds i at 0 sends message 3 and cancels the timer.
				timer.scheduleAtFixedRate(new TimerTask() {					
					@Override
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
				btn_check.setText("剩余" + String.valueOf(i--) + "秒");
				break;

			case 3:
				btn_check.setText(R.string.btn_name_validcode_get);
				btn_check.setEnabled(true);
				break;
			}
		}
		
	};
	
	private void handleRequestGetMobilenobindings(MobilenobindingBean bean) {
		if (bean.getCode() == 0) {
			validcode = bean.getData().getValidcode();
			_Handler.sendEmptyMessage(1);
		} else {
			// On failure the button, disabled when the request was sent, is re-enabled at once
			// with a "get again" label since no countdown was started.
			alertText(bean.getErrormsg());
			btn_check.setText(R.string.btn_name_validcode_get_again);
			btn_check.setEnabled(true);
		}
	}	
	
	private void handleRequestPostMobilenobindings(MobilenobindingBean bean) {
		if (bean.getCode() == 0) {
			TiguApplication.user.setMobileno(et_phone.getText().toString());
			
			// The new password is kept locally only when it was asked for, so an already stored
			// one is left unchanged.
			if (ll_pwd.getVisibility() == View.VISIBLE) {
				SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("password", et_pwd1.getText().toString());
				edit.commit();
			}

			finish();
		} else {
			alertText(bean.getErrormsg());
		}
	}

	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		Log.d(TAG, "OnReceive ----");
		
		MobilenobindingBean bean = JsonParser.parseObject(this, content,
				MobilenobindingBean.class);
		
		// 获取验证码和提交绑定用同一个请求名，按是否已有验证码区分
		if (validcode == null) {
			handleRequestGetMobilenobindings(bean);
		} else {
			handleRequestPostMobilenobindings(bean);
		}
	}
	
}
