/*
 * Lets the user enter a school name twice and saves it through the user save request. The user
 * record arrives as the intent extra "data" in initDatas. The confirm button checks that both
 * fields are filled and that they match before SaveData sends the name along with that record.
 * OnReceive handles the reply: code 0 shows a success message and closes the screen, and any other
 * code shows the server's errormsg.
 */
package com.ralvitix.app.account.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean.UserQueryBean;
import com.ralvitix.app.bean.UserSaveBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpRequestParams;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.util.EditTextUtil;
import com.ralvitix.app.util.JsonParser;

public class AddSchoolActivity extends BaseActivity {

	private TextView tv_title;
	private ImageButton btn_back,btn_right;
	private EditText et_school,et_aginschool;
	
	/**
	 * Holds the parsed reply from the last save request.
	 */
	private UserSaveBean userSaveBean;
	
	/**
	 * The user record passed in by the caller; SaveData builds its request parameters from it, so
	 * it must be present before the user confirms.
	 */
	private UserQueryBean.Data data;

	@Override
	public void ResumeDatas() {
		
	}

	@Override
	public void initDatas() {
		
		data = (UserQueryBean.Data) getIntent().getSerializableExtra("data");
		
		// The right button is shown here because it serves as the confirm action on this screen.
		btn_right.setVisibility(View.VISIBLE);
		
		tv_title.setText("添加新学校");
		
		btn_right.setBackgroundResource(R.drawable.icon_sure_selector);
		
	}

	@Override
	public void initViews() {
		
		tv_title=(TextView) findViewById(R.id.tv_title);
		btn_back=(ImageButton) findViewById(R.id.btn_back);
		btn_right=(ImageButton) findViewById(R.id.btn_right);
		
		et_school=(EditText) findViewById(R.id.et_school);
		et_aginschool=(EditText) findViewById(R.id.et_aginschool);
		
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.addschool);
	}

	@Override
	public void setDatas() {
		
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_right:
			// An empty field stops the save and shows a prompt, so no request is sent with a blank
			// name.
			if (EditTextUtil.isEmpty(et_school)||EditTextUtil.isEmpty(et_aginschool)) {
				alertText("请输入您的学校名称！");
			} else {
				// The second entry must equal the first; only a matching pair reaches SaveData.
				if(!EditTextUtil.isEqual(et_school, et_aginschool)){
					alertText("学校名称不一致，请修改！");
				}else {
					SaveData(et_aginschool.getText().toString());
				}
			}
			break;
		}
	}
	
	private void SaveData(String schoolname){
		// 调用接口，存储
		HttpRequestParams params = HttpUtil.usersaveRequest(data);
		// The typed name is added to the parameters built from the passed user record, so the rest
		// of the user's data is sent with it.
		params.put("schoolname", schoolname);
		get("tiguAS/user/save", params);
		
	}

	@Override
	public void OnReceive(String content, String requestname) throws JsonParseException {
		
		// Replies to other request names are ignored here.
		if ("tiguAS/user/save".equals(requestname)) {
			userSaveBean = JsonParser.parseObject(this, content,UserSaveBean.class);
				// Code 0 means the save succeeded and the screen closes; any other code leaves it
				// open so the user can retry.
				if (userSaveBean.code == 0) {
					alertText("学校名称设置成功！");
					finish();

				} else {
					alertText(userSaveBean.errormsg);
				}
			
		}
		
	}

}
