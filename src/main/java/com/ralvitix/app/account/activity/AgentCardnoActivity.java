/*
 * Screen where the user enters a value and submits it to the server under the request name
 * agentcardnos. The submit button sends non-empty input through post. The response comes back to
 * OnReceive, which matches that same name and parses a BaseBean. It then either confirms and
 * closes the screen or shows the server's error message.
 */
package com.ralvitix.app.account.activity;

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
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;

public class AgentCardnoActivity extends BaseActivity {

	private EditText et_name;

	private Button btn_submit;

	/**
	 * Serves both as the name of the post request and as the key that picks the matching response
	 * in OnReceive.
	 */
	private static final String requestPostAgentcardnos = "agentcardnos";

	@Override
	public void setContentView() {
		this.setContentView(R.layout.activity_agent_cardno);
	}

	@Override
	public void initViews() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.title_user_info_agent_card_no);

		et_name = (EditText) findViewById(R.id.et_name);

		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	public void initDatas() {

	}

	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String s = et_name.getText().toString();
				// Empty input sends nothing and shows a prompt.
				if (!StringUtils.isEmpty(s)) {
					saveData(et_name.getText().toString());
				} else {
					alertText(R.string.note_agent_card_no_pl);
				}
			}
		});

		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void ResumeDatas() {

	}

	private void saveData(String i_agentcardno) {
		post(requestPostAgentcardnos,
				HttpUtil.requestPostAgentcardnos(i_agentcardno));
	}

	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		if (requestPostAgentcardnos.equals(requestname)) {
			BaseBean bean = JsonParser.parseObject(this, content,
					BaseBean.class);
			// Code 0 means success, so the confirmation is shown and the screen closes. Any other
			// code shows the returned error text and leaves the screen open for another try.
			if (bean.getCode() == 0) {
				alertText(R.string.sub_ok_user_info);
				finish();
			}else{
				alertText(bean.getErrormsg());
			}
		}
	}
}
