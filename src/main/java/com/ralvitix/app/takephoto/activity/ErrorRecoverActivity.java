/*
 * Lets the user type an error report for a question and sends it to the server. initDatas reads
 * qid and the video flag from the intent. The submit button sends them with the user id and the
 * text through the base get call. OnReceive closes the screen on code 0 or shows the server's
 * error message otherwise. While the text field has focus its hint is hidden and a clear button is
 * shown.
 */
package com.ralvitix.app.takephoto.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.base.BaseParseBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.model.SharedUtil;
import com.ralvitix.app.util.EditTextUtil;
import com.ralvitix.app.util.JsonParser;

public class ErrorRecoverActivity extends BaseActivity{

	/**
	 * Refer sends these same values, "0" and "1", as literals chosen by the video flag.
	 */
	public static final String ERROR_TYPE_TXT = "0";
	
	public static final String ERROR_TYPE_VIDEO = "1";
	
	// back btn
	private ImageButton btn_back;
	
	// title
	private TextView tv_title;
		
	// the message to prompt the user to input
	private EditText et_error;
	
	// refer the message
	private Button btn_refer;
	
	// the button to clear the content in EditText
	private ImageView iv_error_clear;
	
	/**
	 * Used both as the request path and as the name OnReceive compares against to pick out this
	 * request's reply.
	 */
	private static String requestAction = "tiguAS/question/error/save";

	// qid
	private String qid = "";
	
	// whether is video answer page
	private boolean video;
	
	@Override
	public void ResumeDatas() {
		
	}

	@Override
	public void initDatas() {
		// Without the extra, the report is treated as text, since the default is false.
		video = getIntent().getBooleanExtra("video", false);
		qid = getIntent().getStringExtra("qid");
		tv_title.setText("纠错");
	}

	@Override
	public void initViews() {
		btn_back = (ImageButton)findViewById(R.id.btn_back);
		tv_title = (TextView)findViewById(R.id.tv_title);
		et_error = (EditText) findViewById(R.id.et_error);
		btn_refer = (Button) findViewById(R.id.btn_refer);
		iv_error_clear = (ImageView) findViewById(R.id.iv_error_clear);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.errorrecovery);
	}

	@Override
	public void setDatas() {
		
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		btn_refer.setOnClickListener(this);
		et_error.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasfocus) {
				// On focus the hint is stored in the view's tag and cleared. On blur it is
				// restored from that tag, so blur relies on an earlier focus having set the tag.
				if(hasfocus){
					et_error.setTag(et_error.getHint().toString());
					et_error.setHint("");
					iv_error_clear.setVisibility(View.VISIBLE);
				}else{
					et_error.setHint(et_error.getTag().toString());
					iv_error_clear.setVisibility(View.INVISIBLE);
				}
			}
		});
		iv_error_clear.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			handleBack();
			break;
		case R.id.iv_error_clear:
			clearContent();
			break;
		case R.id.btn_refer:
			Refer();
			break;
		default:
			break;
		}
	}
	
	private void clearContent() {
		// Clearing focus after emptying the text runs the blur branch, which restores the hint and
		// hides the clear button.
		et_error.setText("");
		et_error.clearFocus();
	}

	private void handleBack(){
		finish();
	}
	
	private void Refer(){
		// Empty input is refused locally with a prompt, and no request is sent.
		if(!EditTextUtil.isEmpty(et_error)){
			get(requestAction,
					HttpUtil.questionerrorsaveRequest(
							SharedUtil.getUserid(this), qid, video?"1":"0", et_error.getText().toString()));
		}else{
			alertText("请输入纠错的描述！");
		}
	}

	@Override
	public void OnReceive(String content, String requestname) throws JsonParseException {
		// Replies to any other request name are ignored.
		if(requestAction.equals(requestname)){
			BaseParseBean parse = JsonParser.parseObject(this, content, BaseParseBean.class);
			// Only code 0 closes the screen. Otherwise the server's error message is shown and the
			// user can edit and resend.
			if(parse.getCode() == 0){
				alertText("纠错信息提交成功！");
				handleBack();
			}else{
				alertText(parse.getErrormsg());
			}
		}
	}

}
