/*
 * Takes an invite code from the user and submits it as the "invitecodes" POST. On success the form
 * is replaced by a result section and the title changes. Tapping the result note then fetches the
 * grain count with the "grains" GET. The count goes back to the caller as a "grainCnt" extra with
 * RESULT_OK, and InviteActivity uses it to open GrainDetailActivity. Both responses arrive in
 * OnReceive and are routed by request name.
 */
package com.ralvitix.app.business.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.business.bean.GrainCntBean;
import com.ralvitix.app.framework.BaseBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;

/*
 * 输入推荐码
 * */
public class InviteCodeActivity extends BaseActivity {

	private static final String TAG = "InviteCodeActivity";

	/**
	 * OnReceive switches on these names. "invitecodes" matches the name of InviteActivity's GET,
	 * but here it is sent with post().
	 */
	private static final String requestPostInvitecodes = "invitecodes";
	private static final String requestGetGrains = "grains";
	
	
	
	private ImageButton btn_back;
	private LinearLayout ll_form;
	private TextView tv_note;
	private EditText et_name;
	private Button btn_submit;
	
	/**
	 * The result section stays hidden until a code is accepted; ll_form is hidden at the same
	 * moment.
	 */
	private LinearLayout ll_result;
	private Button btn_ok;
	private TextView tv_note_code_submit_ok;
	
	@Override
	public void setContentView() {
		super.setContentView(R.layout.activity_invite_code);
	}

	@Override
	public void initViews() {
		((TextView)this.findViewById(R.id.tv_title)).setText(R.string.title_invite_code);
		btn_back = (ImageButton)this.findViewById(R.id.btn_back);
		ll_form = (LinearLayout)this.findViewById(R.id.ll_form);
		tv_note = (TextView)this.findViewById(R.id.tv_note);
		et_name = (EditText)this.findViewById(R.id.et_name);
		btn_submit = (Button)this.findViewById(R.id.btn_submit);
		tv_note.setText(R.string.note_invite_code);
		et_name.setHint(R.string.hint_invite_code);
		
		ll_result = (LinearLayout)this.findViewById(R.id.ll_result);
		tv_note_code_submit_ok = (TextView)this.findViewById(R.id.tv_note_code_submit_ok);
		tv_note_code_submit_ok.setText(R.string.note_invite_code_ok_1);
		
		btn_ok = (Button)this.findViewById(R.id.btn_ok);
	}

	@Override
	public void initDatas() {
		
	}

	@Override
	public void setDatas() {
		
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleSubmit();
			}
		});
		
		// Finishes without setResult, so the caller's onActivityResult does not see RESULT_OK and
		// does nothing.
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Tapping this note is the only path here that returns a grain count to the caller.
		tv_note_code_submit_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				get(requestGetGrains, HttpUtil.requestGetGrains());
			}
		});
	}
	
	/**
	 * Only emptiness is checked; the code is posted exactly as typed.
	 */
	private void handleSubmit(){
		if (StringUtils.isEmpty(et_name.getText().toString())){
			alertText(R.string.hint_invite_code);
		}else{
			post(requestPostInvitecodes, HttpUtil.requestPostInvitecodes(et_name.getText().toString()));
		}
	}
	
	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		switch(requestname){
		case requestPostInvitecodes:
			handleRequestPostInvitecodes(content);
			break;
		case requestGetGrains:
			handleRequestGetGrains(content);
			break;
		}
	}
	
	private void handleRequestGetGrains(String content) throws JsonParseException{
		GrainCntBean bean = JsonParser.parseObject(getApplicationContext(), content, GrainCntBean.class);
		// On success the count goes back to the caller and this screen closes. On failure the
		// screen stays open and shows the server's message.
		if (bean.getCode()==0){
			Intent intent = new Intent();
			intent.putExtra("grainCnt", bean.getData().getCnt());
			setResult(RESULT_OK, intent);
			finish();
		}else {
			alertText(bean.getErrormsg());
		}
	}
	
	private void handleRequestPostInvitecodes(String content) throws JsonParseException{
		BaseBean bean = JsonParser.parseObject(this, content, BaseBean.class);
		// Success only swaps the sections and the title; the grain count is not fetched until the
		// note is tapped.
		if(bean.getCode()==0){
			ll_form.setVisibility(View.GONE);
			ll_result.setVisibility(View.VISIBLE);
			((TextView)this.findViewById(R.id.tv_title)).setText(R.string.title_invite_code_OK);
		}else{
			alertText(bean.getErrormsg());
		}
	}
	
	@Override
	public void ResumeDatas() {
		
	}

}
