/*
 * Changes the account password. doCheck validates the two fields against each other and against
 * the plain password kept under "password" in the "config" preferences, then posts the MD5 of the
 * new password. OnReceive parses the reply and, on code 0, overwrites the stored password with the
 * new plain text so later checks compare against it.
 */
package com.ralvitix.app.account.activity;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.ralvitix.app.util.JsonParser;

/**
 * 修改密码,修改前需要验证原密码是否匹配；更换密码时，新旧密码不得相同
 */
public class ChangePasswordActivity extends BaseActivity {
	
	private static final String TAG = "ChangePassword";
	
	private static final String requestPostPwdmodifications = "pwdmodifications";
	
	private EditText et_old_pwd;
	private EditText et_new_pwd;
	
	private ImageButton btn_back;
	private Button btn_change;
	
	private String oldpwd = null;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_change_password);
	}

	@Override
	public void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_change = (Button) findViewById(R.id.btn_change);
		et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);				
	}

	@Override
	public void initDatas() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.title_pwd_chg);		
	}

	@Override
	public void setDatas() {
		
	}

	@Override
	public void ResumeDatas() {
	}

	@Override
	public void setListener() {
		
		btn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_change.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doCheck();
			}
		});
		
	}
	
	/**
	 * 校验输入：旧密码与新密码不能为空，旧密码需与本地保存的一致，新旧密码不能相同；
	 * 通过后提交新密码的MD5。
	 */
	private void doCheck() {
		if (TextUtils.isEmpty(et_old_pwd.getText().toString())) {
			alertText(R.string.chg_pwd_old_type_please);
			return;
		}

		if (TextUtils.isEmpty(et_new_pwd.getText().toString())) {
			alertText(R.string.chg_pwd_new_type_please);
			return;
		}

		SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
		// With nothing stored the default is the empty string, which can never match here because
		// an empty old password was already rejected above.
		oldpwd = sp.getString("password", "");
		if (!et_old_pwd.getText().toString().equals(oldpwd)) {
			alertText(R.string.chg_pwd_old_wrong);
			return;
		}

		if (et_old_pwd.getText().toString()
				.equals(et_new_pwd.getText().toString())) {
			alertText(R.string.chg_pwd_new_equal_old);
			return;
		}

		// Only the MD5 digest of the new password is sent; the old password is checked locally and
		// is not part of the request.
		post(requestPostPwdmodifications, HttpUtil
				.passwordsaveRequest(MD5Hex.encodeMd5(et_new_pwd.getText()
						.toString())));
	}

	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		Log.d(TAG, "OnReceive ----");
		Log.d(TAG, "content = " + content);

		BaseParseBean parseBean = JsonParser.parseObject(this, content, BaseParseBean.class);

		// The reply counts as success only when it parsed and reports code 0; the stored password
		// changes only then, so a failed request leaves the local copy as it was.
		if (parseBean != null && parseBean.getCode() == 0) {

			SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			// Saving the plain new password keeps the local comparison in doCheck in step, and
			// BindPhoneActivity hides its password row whenever a value is stored under this key.
			edit.putString("password", et_new_pwd.getText().toString());
			edit.commit();
			
			alertText("修改成功！");
			finish();
		} else {

			alertText(parseBean.getErrormsg());
		}
	}
}
