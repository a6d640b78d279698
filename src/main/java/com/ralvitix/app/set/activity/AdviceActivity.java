/*
 * Feedback screen where the user types a message and submits it; empty input shows a hint instead
 * of sending. A submission is posted under the "advices" request name, and OnReceive acts only on
 * responses tagged with that name. On success it closes the screen; otherwise it shows the
 * returned error message.
 */
package com.ralvitix.app.set.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.framework.BaseBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.util.EditTextUtil;
import com.ralvitix.app.util.JsonParser;

//意见反馈
public class AdviceActivity extends BaseActivity{
	private ImageButton btn_back;
	private EditText et_content;
	private Button btn_proprse;
	/**
	 * Request tag passed to post and compared in OnReceive to pick out the response to this
	 * submission.
	 */
	private static String requestPostAdvices = "advices";
	
	@Override
	public void setContentView() {
		setContentView(R.layout.advice);
	}

	@Override
	public void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		et_content = (EditText) findViewById(R.id.et_content);
		btn_proprse =(Button) findViewById(R.id.btn_proprse);
	}

	@Override
	public void initDatas() {
		((TextView)findViewById(R.id.tv_title)).setText(R.string.title_advice);
	}

	@Override
	public void setDatas() {
		
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		btn_proprse.setOnClickListener(this);
	}

	@Override
	public void ResumeDatas() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_proprse:
			if(EditTextUtil.isEmpty(et_content)){
				alertText(getResources().getString(R.string.hint_set_advice));
			}else{
				post(requestPostAdvices, HttpUtil.requestPostAdvices(et_content.getText().toString()));
			}
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void OnReceive(String content, String requestname) throws JsonParseException {
		if (requestPostAdvices.equals(requestname)) {
			BaseBean bean = JsonParser.parseObject(this, content, BaseBean.class);
			// Code 0 means success here. Any other code shows errormsg and leaves the screen open,
			// so the text can be sent again.
			if (bean.getCode() == 0) {
				alertText("提交成功！");
				finish();

			} else {
				alertText(bean.getErrormsg());
				
			}
		} 
	}
}
