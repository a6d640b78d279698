/*
 * Screen for editing one text field of the shared user profile, chosen by the itemid string extra:
 * 0 is the nickname, 1 the real name and 2 the class name. initDatas fills in the title, current
 * value, hint and prompt for that field. On submit the value is checked, written into
 * TiguApplication.user, and the profile is posted as userinfos. OnReceive then confirms or shows
 * the server's error.
 */
package com.ralvitix.app.account.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.framework.BaseBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;

public class AlterNameActivity extends BaseActivity {

	private TextView tv_title, tv_note;

	private EditText et_name;

	private ImageButton btn_back;

	private Button btn_finish;

	/**
	 * String resource id of the prompt for the chosen field, shown when the input is empty. It
	 * stays 0 if itemid is not 0, 1 or 2.
	 */
	int current_note;

	@Override
	public void setContentView() {
		this.setContentView(R.layout.activity_user_info_alter);
	}

	@Override
	public void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_note = (TextView) findViewById(R.id.tv_note);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_finish = (Button) findViewById(R.id.btn_finish);
		et_name = (EditText) findViewById(R.id.et_name);

	}

	@Override
	public void initDatas() {
		// The extra must be present and numeric, or parseInt throws NumberFormatException.
		int itemid = Integer
				.parseInt(getIntent().getStringExtra("itemid"));
		switch (itemid) {
		case 0:
			tv_title.setText(R.string.title_user_info_mynickname);
			et_name.setText(TiguApplication.user.getNickname());
			et_name.setHint(R.string.hint_mynickname_pl);
			tv_note.setText(R.string.note_mynickname_pl);
			current_note = R.string.note_mynickname_pl;
			break;
		case 1:
			tv_title.setText(R.string.title_user_info_myrealname);
			et_name.setText(TiguApplication.user.getRealname());
			et_name.setHint(R.string.hint_myrealname_pl);
			tv_note.setText(R.string.note_myrealname_pl);
			current_note = R.string.note_myrealname_pl;
			break;
		case 2:
			tv_title.setText(R.string.title_user_info_myclass);
			et_name.setText(TiguApplication.user.getClassname());
			et_name.setHint(R.string.hint_myclass_pl);
			tv_note.setText(R.string.note_myclass_pl);
			current_note = R.string.note_myclass_pl;
			break;
		default:
			break;

		}
	}

	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {
		// The back button uses this activity's own onClick below, while the submit button uses an
		// inline listener.
		btn_back.setOnClickListener(this);
		btn_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String ed_str = et_name.getText().toString();
				if (!StringUtils.isEmpty(ed_str)) {
					//昵称长度不能超过10
					if (ed_str.length() > 10) {
						Toast.makeText(AlterNameActivity.this, "输入的内容过长",
								Toast.LENGTH_SHORT).show();
					} else {
						SaveData(et_name.getText().toString());
					}
				} else {
					alertText(current_note);
				}

			}
		});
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
		default:
			break;
		}
	}

	/**
	 * @param value
	 * @Description: 修改用户信息
	 */
	private void SaveData(String value) {
		// itemid is parsed again here, so the field written is the same one that initDatas
		// displayed.
		switch (Integer.parseInt(getIntent().getStringExtra("itemid"))) {
		case 0:
			// 昵称
			TiguApplication.user.setNickname(value);
			break;
		case 1:
			// 真实姓名
			TiguApplication.user.setRealname(value);
			break;
		case 2:
			// 班级名
			TiguApplication.user.setClassname(value);
			break;
		default:
			break;
		}
		// The shared profile is changed before the post and is not changed back if the server
		// returns an error.
		post("userinfos", HttpUtil.requestPostUserinfos());
	}

	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		if ("userinfos".equals(requestname)) {
			BaseBean bean = JsonParser.parseObject(this, content,
					BaseBean.class);
			if (bean.getCode() == 0) {
				alertText(R.string.sub_ok_user_info);
				finish();
			}else{
				alertText(bean.getErrormsg());
			}
		}
	}
}
