/*
 * Shows a screen that switches the signed-in user between role 1 and role 2, posts the new role to
 * the server and saves it locally once the server accepts it. initDatas and setListener both read
 * the role in TiguApplication.user: initDatas picks the note, image and button label, and
 * setListener picks which role the finish button sends. updateRole keeps the requested role in
 * newRole, then posts it. OnReceive copies newRole into the user only when the "userroles" reply
 * has code 0. Any other role keeps the layout's defaults and gets no finish listener.
 */
package com.ralvitix.app.account.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.framework.BaseBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.stat.umeng.StatLogUtils;
import com.ralvitix.app.util.JsonParser;

/**
 * 修改用户身份 
 */
public class ChangeRoleActivity extends BaseActivity{
	
	
	/**
	 * Request name given to post and checked in OnReceive so that only this reply is handled.
	 */
	private static final String requestPostUserroles = "userroles";
		
	private TextView tv_title, tv_note;
	private Button btn_finish;
	
	private ImageView iv_role;
	
	int current_note;
	
	private ImageButton btn_back;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_user_role_change);
	}

	
	@Override
	public void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_note = (TextView) findViewById(R.id.tv_note);
		iv_role = (ImageView) findViewById(R.id.iv_role);
		btn_finish = (Button) findViewById(R.id.btn_finish);
	}

	@Override
	public void initDatas() {
		tv_title.setText(R.string.title_user_info_chg_role);
		
		// The texts and image shown here pair with the target set in setListener, so role 2 shows
		// the children set and sends role 1.
		if (TiguApplication.user.getRole() == 2) {
			tv_note.setText(R.string.note_my_role_to_children);
			iv_role.setImageResource(R.drawable.user_info_role_children);
			btn_finish.setText(R.string.user_info_btm_name_children);
		}
		
		if (TiguApplication.user.getRole() == 1) {
			tv_note.setText(R.string.note_my_role_to_parents);
			iv_role.setImageResource(R.drawable.user_info_role_parents);
			btn_finish.setText(R.string.user_info_btm_name_parents);
		}
	}

	@Override
	public void setDatas() {
		
	}

	@Override
	public void setListener() {
		// The back button is handled by this activity's onClick, while the finish button gets its
		// own listener below.
		btn_back.setOnClickListener(this);
		
		// 点击完成后切换到另一种角色
		if (TiguApplication.user.getRole() == 2) {
			btn_finish.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					updateRole(1);
				}
			});
		}
		
		if (TiguApplication.user.getRole() == 1) {
			btn_finish.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					updateRole(2);
				}
			});
		}
	}

	@Override
	public void ResumeDatas() {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
	
	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		if (requestPostUserroles.equals(requestname)) {
			BaseBean bean = JsonParser.parseObject(this, content,
					BaseBean.class);
			if (bean.getCode() == 0) {				
				// newRole holds the value from the latest updateRole call, so the local role
				// changes only after the server returns code 0; any other code keeps the old role
				// and leaves the screen open.
				TiguApplication.user.setRole(newRole);
				alertText(R.string.sub_ok_user_info);
				finish();
			} else {
				alertText(bean.getErrormsg());
			}
		}
	}
	
	/**
	 * Role last sent to the server, kept so that OnReceive can apply it after a successful reply.
	 */
	private int newRole;

	private void updateRole(int role) {
		StatLogUtils.oper_alter_user_click(this, role);	// 修改用户角色的统计
		newRole = role;
		post(requestPostUserroles, HttpUtil
				.requestPostUserroles(role));
	}
}
