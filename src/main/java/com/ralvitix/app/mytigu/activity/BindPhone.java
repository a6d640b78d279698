/*
 * Lets the signed-in user bind or change the mobile number on the account in two server steps. The
 * get-code button checks the typed number and sends a probind request. OnReceive keeps the
 * returned code in validcode and starts a countdown through _Handler. The finish button compares
 * the typed SMS code with validcode before it sends the bind request; on success the number goes
 * into SelfProfile and MyValley opens. Going back either just closes the screen (when opened from
 * MyValley) or logs out, and that reply saves the profile, re-initializes push and opens the login
 * screen.
 */
package com.ralvitix.app.mytigu.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.base.BaseParseBean;
import com.ralvitix.app.bean2.A005LoginParse;
import com.ralvitix.app.bean2.MobilenobindProbindParse;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.login.TiGuLogin;
import com.ralvitix.app.model.InterHand;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.GetuiUtil;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;
import com.ralvitix.app.util.Validator;

import java.util.Timer;
import java.util.TimerTask;

public class BindPhone extends BaseActivity {
	private static final String TAG = "BindPhone";
	
	/**
	 * OnReceive tells replies apart only by these request names, so the three values must stay
	 * distinct.
	 */
	private static String requestAction = "tiguAS/login/logout";
	private static String requestAction_probind = "tiguAS/mobilenobind/probind";
	private static String requestAction_bind = "tiguAS/mobilenobind/bind";
	private ImageButton btn_back;
	private Button btn_check;
	private Button btn_finish;
	private EditText et_phone;
	private EditText et_sms_check;
	private ImageView number_clear;
	private TextView tv_title;
	private TextView tv_hint;
	
	/**
	 * Stays null until a successful probind reply fills it, and the finish button refuses to bind
	 * while it is null.
	 */
	private String validcode = null;
	/**
	 * Seconds left on the countdown: reset to 60 by message 1, read by the timer task and
	 * decremented by the Handler.
	 */
	int i = 60;

	@Override
	public void setContentView() {
		setContentView(R.layout.ljj_bind_phone);
	}

	@Override
	public void initViews() {
		
		number_clear=(ImageView)findViewById(R.id.number_clear);
		btn_back=(ImageButton)findViewById(R.id.btn_back);
		ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
		// In "isexit" mode both back controls are hidden (8 is View.GONE), so leaving is only
		// possible through the double-press exit in onKeyDown.
		if (getIntent().getExtras() != null &&getIntent().getBooleanExtra("isexit", false)) {
			btn_back.setVisibility(8);
			iv_back.setVisibility(8);
		}
		btn_check=(Button)findViewById(R.id.btn_check);
		btn_finish=(Button)findViewById(R.id.btn_finish);
		et_phone=(EditText)findViewById(R.id.et_phone);
		et_sms_check=(EditText) findViewById(R.id.et_sms_check);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		// Coming from MyValley turns this into the change-number screen, and comefrom makes back
		// simply finish instead of logging out.
		if (getIntent().getExtras() != null &&getIntent().getExtras().get("comefrom")!=null && ((String)getIntent().getExtras().get("comefrom")).equals("MyValley")) {
			comefrom = "MyValley";
			tv_title.setText("更换绑定手机");
			tv_hint.setVisibility(8);
			
		}
		
	}
	
	@Override
	public void initDatas() {
		((TextView) findViewById(R.id.tv_title)).setText("绑定手机号码");
	}

	@Override
	public void setDatas() {
		
	}

	@Override
	public void ResumeDatas() {
		
	}
	/**
	 * The logout reply is handled by the last branch of OnReceive, which leads to the login
	 * screen.
	 */
	private void logout(){
		String metaValue = StringUtils.getMetaValue(getApplicationContext(), "tg_app_id");
	    get(requestAction, HttpUtil.logout(InterHand.getLocalMacAddress(this), 
	      SelfProfile.getUserId(), getLocation(), StringUtils.getMetaValue(this, "tg_channel_id"), 
	      StringUtils.getVersionName(this), metaValue));
	  }

	@Override
	public void setListener() {
		
		// The clear icon is visible only while the phone field has focus.
		et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					number_clear.setVisibility(View.VISIBLE);
				} else {
					number_clear.setVisibility(View.GONE);	
				}
			}
		});
		
		number_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_phone.setText("");
				
			}
		});
		
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleBack();
			}
		});
		
		// The button is disabled before the request so repeated taps cannot send more probind
		// requests. It comes back through the failure branch of OnReceive or through message 3
		// when the countdown ends.
		btn_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//检查是否填写手机号
				if(TextUtils.isEmpty(et_phone.getText().toString())){
					alertText(R.string.mobilebind_mobileNo_please);
					
				}else if (!Validator.checkPhoneNumber(et_phone.getText().toString())) {
					//检查手机号规范性
					alertText(R.string.mobilebind_mobileNo_wrong);
				}else {
					//验证手机号
					btn_check.setEnabled(false);
					get(requestAction_probind, HttpUtil.mobilenobindprobindRequest(
												SelfProfile.getUserId(), 
												et_phone.getText().toString()
											));
				}
			}
		});
		
		//点击完成绑定按钮时执行的动作
		btn_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order (code received, code typed, code matching), and only the
				// last case sends the bind request.
				if (validcode==null) {
					//未取到验证码
					alertText(R.string.mobilebind_validcode_get_hint);
				}else if (TextUtils.isEmpty(et_sms_check.getText().toString())) {
					//未填验证码
					alertText(R.string.mobilebind_validcode_type_please);
				}else if(!validcode.equals(et_sms_check.getText().toString())){
					//未匹配验证码
					alertText(R.string.mobilebind_validcode_type_wrong);
				}else {
					//绑定
					get(requestAction_bind, HttpUtil.mobilenobindbindRequest(
												SelfProfile.getUserId(), 
												et_phone.getText().toString()
												));
				}
			}
		});
			
	}
	
	/**
	 * Runs on the main thread so that timer ticks can update views: message 1 starts the
	 * countdown, 2 shows the seconds left, and 3 restores the button.
	 */
	final Handler _Handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// 开始倒计时，每秒刷新一次按钮文字
				btn_check.setEnabled(false);
				final Timer timer = new Timer();
				i = 60;
				// Fires at once and then every 1000 ms. Each tick with i >= 1 posts 2, and once i
				// reaches 0 it posts 3 and cancels, so the label counts from 60 down to 1 before
				// the button returns.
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
				// The post-decrement shows the current value and then lowers it, so the next tick
				// sees one less.
				btn_check.setText("剩余" + String.valueOf(i--) + "秒");
				break;
			case 3:
				btn_check.setText(R.string.mobilebind_validcode_get);
				btn_check.setEnabled(true);
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		Log.d(TAG, "OnReceive ----");
		// Picks the branch by the request name that comes back with the reply.
		if ( requestAction_probind.equals(requestname)) {
			
			MobilenobindProbindParse m_mobilenobindProbindParse = JsonParser.parseObject(this, content,
					MobilenobindProbindParse.class);
			if (m_mobilenobindProbindParse != null  && m_mobilenobindProbindParse.getCode() == 0) {
				// The saved code is compared later with what the user types, and message 1 starts
				// the countdown.
				validcode = m_mobilenobindProbindParse.getData().getValidcode();
				_Handler.sendEmptyMessage(1);
			}else {
				alertText(m_mobilenobindProbindParse.getErrormsg());
				// On failure the button shows the retry label and becomes usable again.
				btn_check.setText(R.string.mobilebind_validcode_get_again);
				btn_check.setEnabled(true);
			}
		}else if(requestAction_bind.equals(requestname)){
			
			BaseParseBean m_baseParseBean = JsonParser.parseObject(this, content, BaseParseBean.class);
			if ( m_baseParseBean != null && m_baseParseBean.getCode() == 0) {
				alertText(R.string.mobilebind_complete);
				// Updates the locally stored number before moving to MyValley.
				SelfProfile.setMobileno(et_phone.getText().toString());
				Jump(MyValley.class);
			}else {
				alertText(m_baseParseBean.getErrormsg());
			}
		}else if(requestAction.equals(requestname)){
			
			A005LoginParse a005LoginParse = JsonParser.parseObject(this, content,
					A005LoginParse.class);
			if (a005LoginParse != null && a005LoginParse.getCode() == 0) {
				SelfProfile.saveUsrProfile(JsonParser.parseObject(this, content,
						A005LoginParse.class), InterHand.getLocalMacAddress(this));
				// Uploads the cached push client id if one is stored, then initializes push before
				// the login screen opens and this one finishes.
				if(GetuiUtil.getLocalCid(getApplicationContext())!=null){
					//若本地存有Cid，则上传
					GetuiUtil.submitCid(GetuiUtil.getLocalCid(getApplicationContext()), getApplicationContext());
				}
				PushManager.getInstance().initialize(getApplicationContext());
				this.Jump(TiGuLogin.class);
				finish();
			}else {
				alertText(a005LoginParse.getErrormsg());
			}
			
		}
	}
	/**
	 * Stays empty unless initViews saw comefrom equal to "MyValley".
	 */
	private String comefrom = "";
	private void handleBack() {
		if (comefrom.equals("MyValley")) {
			finish();
		}else {
			logout();
		}
	
	}
	  
	  /**
	   * keyCode 4 is KeyEvent.KEYCODE_BACK. In "isexit" mode it goes to exitBy2Click and returns
	   * false; otherwise handleBack runs. Every other key also returns true and is consumed.
	   */
	  public boolean onKeyDown(int keyCode, KeyEvent event)
	  {
	    if (keyCode == 4)
	    {
	      if ((getIntent().getExtras() != null) && (getIntent().getBooleanExtra("isexit", false))) {
	    	  exitBy2Click();
	    	  return false;
	      }
	      	else
	      		handleBack();
	    }
	    
	    return true;
	  }
}
