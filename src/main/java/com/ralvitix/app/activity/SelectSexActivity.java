/*
 * Lets the user switch the gender of the profile passed in the "data" extra, marking the current
 * choice by showing iv_0 or iv_1. A tap updates the marker, the passed Data object and
 * SelfProfile, then sends a save request. A successful reply shows a message and closes the screen
 * 500 ms later, while a failure shows the server's errormsg.
 */
package com.ralvitix.app.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.bean.UserQueryBean;
import com.ralvitix.app.bean.UserSaveBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.JsonParser;

public class SelectSexActivity extends BaseActivity {
	private TextView tv_title;
	private RelativeLayout rl_buy_red_vip;
	private RelativeLayout rl_buy_green_vip;
	private ImageButton btn_back;
	private UserQueryBean.Data userQueryBean;
	private ImageView iv_0;
	private ImageView iv_1;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_select_which_sex);
	}

	@Override
	public void initViews() {
		rl_buy_red_vip = (RelativeLayout) findViewById(R.id.rl_buy_red_vip);
		rl_buy_green_vip = (RelativeLayout) findViewById(R.id.rl_buy_green_vip);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("选择性别");
		iv_0= (ImageView) findViewById(R.id.iv_0);
		iv_1= (ImageView) findViewById(R.id.iv_1);
	}

	@Override
	public void initDatas() {
		// The launching intent must carry a UserQueryBean.Data under "data" with a non-null
		// gender; any gender that does not end in 男 marks iv_1.
		userQueryBean=  (UserQueryBean.Data) getIntent().getSerializableExtra("data");
		if(userQueryBean.gender.endsWith("男")){
			iv_0.setVisibility(View.VISIBLE);
			iv_1.setVisibility(View.GONE);
		}else{
			iv_0.setVisibility(View.GONE);
			iv_1.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		rl_buy_red_vip.setOnClickListener(this);
		rl_buy_green_vip.setOnClickListener(this);
	}

	@Override
	public void ResumeDatas() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// SelfProfile takes the new gender before the save reply arrives, so it holds it whatever
		// the reply says.
		case R.id.rl_buy_red_vip:
			iv_0.setVisibility(View.VISIBLE);
			iv_1.setVisibility(View.GONE);
			userQueryBean.gender="男";
			SelfProfile.setGender("男");
			get("tiguAS/user/save", HttpUtil.usersaveRequest(userQueryBean));
			break;
		case R.id.rl_buy_green_vip:
			iv_0.setVisibility(View.GONE);
			iv_1.setVisibility(View.VISIBLE);
			userQueryBean.gender="女";
			SelfProfile.setGender("女");
			get("tiguAS/user/save", HttpUtil.usersaveRequest(userQueryBean));
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void OnReceive(String content, String requestname) throws JsonParseException {
		if ("tiguAS/user/save".equals(requestname)) {
			UserSaveBean userSaveBean = (UserSaveBean)JsonParser.parseObject(this, content, UserSaveBean.class);
			if(userSaveBean.code == 0){
				alertText("保存成功！");
				// A fresh Handler from initHandler receives this message and finishes the activity
				// after 500 ms.
				initHandler().sendEmptyMessage(0);
			}else {
				alertText(userSaveBean.errormsg);
			}
		}
	}
	/**
	 * Each call builds a new Handler whose handleMessage posts finish() with a 500 ms delay.
	 */
	protected Handler initHandler(){
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 500);
			}
		};
	}
}
