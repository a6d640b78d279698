/*
 * Screen that sends a password query for a typed phone number. The get-password button passes the
 * phone text to HttpUtil.passwordqueryRequest and calls get with requestAction. OnReceive closes
 * the screen when the matching reply parses with code 0, and otherwise shows the reply's error
 * message. The back and login buttons only close the screen, while the right button opens
 * HomepageActivity before closing.
 */
package com.ralvitix.app.login;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.HomepageActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.base.BaseParseBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.util.JsonParser;

public class GetPassword extends BaseActivity {
    private static final String TAG = "GetPassword";
	private ImageButton btn_back,btn_right;
	private EditText et_phone;
	private Button btn_get_pwd, btn_login;
	/**
	 * Passed to get as the request name and compared again in OnReceive, so both uses must keep
	 * the same string.
	 */
	private String requestAction = "tiguAS/user/password/query";

	@Override
	public void setContentView() {
		setContentView(R.layout.ljj_get_pwd);
	}

	@Override
	public void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_right = (ImageButton) findViewById(R.id.btn_right);
		// The right button is forced visible here, whatever the layout sets.
		btn_right.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_title)).setText("获取密码");
		et_phone = (EditText) findViewById(R.id.et_phone);
		btn_get_pwd = (Button) findViewById(R.id.btn_get_pwd);
		btn_login = (Button) findViewById(R.id.btn_login);
	}

	@Override
	public void initDatas() {

	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Jump(HomepageActivity.class);
				finish();
			}
		});

		btn_get_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		        get(requestAction, HttpUtil.passwordqueryRequest(et_phone.getText().toString()));
			}
		});

		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void ResumeDatas() {

	}

	@Override
	public void setDatas() {

	}

	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
	    Log.d(TAG, "OnReceive ----");
	    Log.d(TAG, "content = " + content);
	    // Replies for any other request name are ignored.
	    if(requestAction.equals(requestname)){
	        BaseParseBean baseParseBean = JsonParser.parseObject(this, content, BaseParseBean.class);
	        // If parsing returns null, neither branch runs and the screen stays open with no
	        // message.
	        if (baseParseBean != null && baseParseBean.getCode() == 0) {
	            finish();
	        } else if (baseParseBean != null) {
	            alertText(baseParseBean.getErrormsg());
	        }
	    }	
	}

}
