/*
 * Shows the account and security home screen: the bound mobile number, plus rows that lead to
 * phone binding, password change and switching account through the login screen. The
 * password-change row is revealed when a non-empty password is stored under the key password in
 * the config preferences, or when the user has a mobile number. loadData runs from initDatas and
 * again from ResumeDatas, so changes made on the screens opened from here show up when this screen
 * is shown again.
 */
package com.ralvitix.app.account.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.login.TiGuLoginActivity;
import com.ralvitix.app.util.StringUtils;

/**
 * 帐号与安全 - 首页
 */
public class UserAccountActivity extends BaseActivity {

	private ImageButton btn_back;
	/**
	 * rl_user_pwd_chg is only ever made visible in this code, never hidden.
	 */
	private LinearLayout rl_mobile_binding,rl_user_pwd_chg,rl_account_chg;
	private TextView tv_title;
	private TextView tv_mobile_binding_label,tv_mobile;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_user_account);
	}

	@Override
	public void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.title_user_account);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		rl_mobile_binding = (LinearLayout) findViewById(R.id.rl_mobile_binding);
		rl_user_pwd_chg = (LinearLayout) findViewById(R.id.rl_user_pwd_chg);
		rl_account_chg = (LinearLayout) findViewById(R.id.rl_account_chg);
		// Same check as in loadData. A missing key reads as empty and leaves the row as the layout
		// sets it.
		SharedPreferences sharedPreferences = getSharedPreferences("config",
				Context.MODE_PRIVATE);
		String oldPassword = sharedPreferences.getString("password", "");
		if (StringUtils.isNotEmpty(oldPassword)) {
			rl_user_pwd_chg.setVisibility(View.VISIBLE);
		}
		tv_mobile_binding_label = (TextView) findViewById(R.id.tv_mobile_binding_label);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
	}

	@Override
	public void initDatas() {
		//页面显示手机,修改密码状态
		loadData();
	}

	@Override
	public void setDatas() {
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//手机设置
		rl_mobile_binding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), BindPhoneActivity.class);
				startActivity(intent);
			}
		});
		rl_user_pwd_chg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
				startActivity(intent);
			}
		});
		rl_account_chg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Opens the login screen to switch account without finishing this screen.
				Intent intent = new Intent(getApplicationContext(), TiGuLoginActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void ResumeDatas() {
		//页面显示手机,修改密码状态
		loadData();
	}
	
	//显示手机号码
	private void loadData(){
		// With a mobile number on the user, the label turns black and the number is shown. With
		// none, neither view is changed here.
		if (StringUtils.isNotEmpty(TiguApplication.user.getMobileno())) {
			tv_mobile_binding_label.setTextColor(android.graphics.Color.BLACK);
			tv_mobile.setText(TiguApplication.user.getMobileno());
		}
		SharedPreferences sharedPreferences = getSharedPreferences("config",
				Context.MODE_PRIVATE);
		String oldPassword = sharedPreferences.getString("password", "");
		if (StringUtils.isNotEmpty(oldPassword)) {
			rl_user_pwd_chg.setVisibility(View.VISIBLE);
		}
		// A bound mobile number also reveals the password row, even when no password is stored.
		if(StringUtils.isNotEmpty(TiguApplication.user.getMobileno())){
			rl_user_pwd_chg.setVisibility(View.VISIBLE);
		}
	}

}
