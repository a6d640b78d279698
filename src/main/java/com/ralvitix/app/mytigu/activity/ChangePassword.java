/*
 * Lets the user change the password. The change button checks the three fields locally, comparing
 * the MD5 hex of the typed old password with the hash held in SelfProfile, then sends the MD5 of
 * the new password to the save endpoint. OnReceive treats any reply as the save result, and on
 * success it stores the new hash locally and closes the screen.
 */
package com.ralvitix.app.mytigu.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.base.BaseParseBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.framework.MD5Hex;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.JsonParser;

public class ChangePassword extends BaseActivity {

	private static final String TAG = "ChangePassword";

	private static String requestAction = "tiguAS/user/password/save";

	private ImageButton btn_back;
	private Button btn_change;
	private EditText et_old_pwd;
	private EditText et_new_pwd;
	private EditText et_again_pwd;
	
	private String oldpwd = null;

	@Override
	public void setContentView() {
		setContentView(R.layout.ljj_change_password);
	}

	@Override
	public void initViews() {
		
		btn_back=(ImageButton)findViewById(R.id.btn_back);
		btn_change=(Button) findViewById(R.id.btn_change);
		et_old_pwd=(EditText) findViewById(R.id.et_old_pwd);
		et_new_pwd=(EditText) findViewById(R.id.et_new_pwd);
		et_again_pwd=(EditText) findViewById(R.id.et_again_pwd);
		
	}
	
	@Override
	public void initDatas() {
		((TextView) findViewById(R.id.tv_title)).setText("修改密码");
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
				//退出修改密码
				finish();
			}
		});
		
		btn_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The stored password is an MD5 hex string, so the typed old password is hashed
				// before the comparison.
				oldpwd = SelfProfile.getUserPasword();
				// The order decides which message is shown: empty fields first, then a wrong old
				// password, then a mismatch, then a new password equal to the old one.
				if(TextUtils.isEmpty(et_old_pwd.getText().toString())){
					alertText(R.string.chg_pwd_old_type_please);
				}else if(TextUtils.isEmpty(et_new_pwd.getText().toString())){
					alertText(R.string.chg_pwd_new_type_please);
				}else if(TextUtils.isEmpty(et_again_pwd.getText().toString())){
					alertText(R.string.chg_pwd_new_type2_please);
				}else if(!MD5Hex.encodeMd5(et_old_pwd.getText().toString()).equals(oldpwd)){
					alertText(R.string.chg_pwd_old_wrong);
				}else if(!et_new_pwd.getText().toString().equals(et_again_pwd.getText().toString().trim())){
					alertText(R.string.chg_pwd_new_diff);
				}else if((et_old_pwd.getText().toString()).equals(et_new_pwd.getText().toString())){
					alertText(R.string.chg_pwd_new_equal_old);
				}else{
					get(requestAction, HttpUtil.passwordsaveRequest(
							SelfProfile.getUserId(), MD5Hex.encodeMd5(et_new_pwd.getText().toString())));
				}
			}
		});
		
	}

	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		Log.d(TAG, "OnReceive ----");
		Log.d(TAG, "content = " + content);
			
			// Does not check requestname, since the save request is the only one this screen
			// sends.
			BaseParseBean m_baseParseBean = JsonParser.parseObject(this, content, BaseParseBean.class);
			if ( m_baseParseBean != null && m_baseParseBean.getCode() == 0) {
				//在本地保存新密码
				SelfProfile.setUserPasword(MD5Hex.encodeMd5(et_new_pwd.getText().toString()));
				alertText("修改成功！");
				finish();
			}else {
				alertText(m_baseParseBean.getErrormsg());
			}
		
	}
	
}
