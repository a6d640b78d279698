/*
 * Lets the user choose a role: tapping the student image sets role 1 and tapping the parent image
 * sets role 2. updateRole stores the role on the shared user, posts it, then opens GuideActivity
 * and finishes this screen.
 */
package com.ralvitix.app.account.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.GuideActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.http.HttpUtil;

public class SelectRoleActivity extends BaseActivity {
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_select_role);
	}

	private static final String requestPostUserroles = "userroles";

	private ImageView ctr_child, ctr_parents;

	@Override
	public void initViews() {
		ctr_child = (ImageView) findViewById(R.id.iv_role_student);
		ctr_parents = (ImageView) findViewById(R.id.iv_role_parent);
	}

	@Override
	public void initDatas() {
	}

	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {
		ctr_child.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateRole(1);
			}
		});
		ctr_parents.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateRole(2);
			}
		});
	}

	@Override
	public void ResumeDatas() {
	}

	/**
	 * The role is stored locally before the post is sent, and the guide opens at once rather than
	 * after a server reply.
	 */
	private void updateRole(int role) {
		TiguApplication.user.setRole(role);
		post(requestPostUserroles, HttpUtil.requestPostUserroles(role));

		Intent intent = new Intent(getApplicationContext(), GuideActivity.class);
		startActivity(intent);
		finish();
	}

}
