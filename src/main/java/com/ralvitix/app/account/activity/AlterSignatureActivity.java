/*
 * Screen for changing the user's signature. It takes the serialised user data from the data intent
 * extra and writes the typed text into its signature field. It then sends that data with get under
 * the name tiguAS/user/save. OnReceive matches that name and, on code 0, shows a success message
 * and closes the screen; otherwise it shows the returned error message.
 */
package com.ralvitix.app.account.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean.UserQueryBean;
import com.ralvitix.app.bean.UserSaveBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;

public class AlterSignatureActivity extends BaseActivity {

	private TextView tv_title;
	
	private ImageButton btn_back;
	
	private Button btn_right;
	
	private EditText et_signature;
	
	private UserQueryBean.Data data;
	
	@Override
	public void setContentView() {
		this.setContentView(R.layout.altersignature);
	}

	@Override
	public void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_right = (Button) findViewById(R.id.btn_finish);
		et_signature = (EditText) findViewById(R.id.et_signature);
	}

	@Override
	public void initDatas() {
		tv_title.setText("更改签名");
		// Null when the extra is absent, and in that case the submit handler ignores non-empty
		// input.
		data = (UserQueryBean.Data) getIntent().getSerializableExtra("data");
	}

	@Override
	public void setDatas() {

	}

	@Override
	public void ResumeDatas() {

	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(StringUtils.isEmpty(et_signature.getText().toString())){
					alertText("请输入您要设置名称！");
				}else if (data != null) {
					// The passed-in object is changed in place before the request is built from
					// it.
					data.signature = et_signature.getText().toString();
					get("tiguAS/user/save", HttpUtil.usersaveRequest(data));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}		
	}

	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		if ("tiguAS/user/save".equals(requestname)) {
			UserSaveBean userSaveBean = JsonParser.parseObject(this, content, UserSaveBean.class);
			// Any non-zero code keeps the screen open and shows the server's message.
			if (userSaveBean.code == 0) {
				alertText("签名设置成功！");
				finish();
			} else {
				alertText(userSaveBean.errormsg);
			}
		}
	}

}
