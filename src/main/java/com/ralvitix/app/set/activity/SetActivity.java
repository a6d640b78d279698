/*
 * Settings menu screen. Each click is routed through onClick to one action: closing the screen,
 * opening the feedback or about screen, running the inherited version check, or starting a share.
 */
package com.ralvitix.app.set.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.book.util.BookDBUtil;
import com.ralvitix.app.util.ShareUtilNew;

//设置首页
public class SetActivity extends BaseActivity{
	private final static String TAG = "SetActivity";
	
	private ImageButton btn_back;
	private LinearLayout ll_advice,ll_share,ll_version_chk,ll_about;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_setting);
	}

	@Override
	public void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		ll_advice = (LinearLayout) findViewById(R.id.ll_advice);
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		ll_version_chk = (LinearLayout) findViewById(R.id.ll_version_chk);
		ll_about = (LinearLayout) findViewById(R.id.ll_about);
	}

	@Override
	public void initDatas() {
		((TextView)findViewById(R.id.tv_title)).setText(R.string.title_set);
	}

	@Override
	public void setDatas() {
		
	}

	@Override
	public void setListener() {
		// All five views share this activity as their listener, so each new row needs both a line
		// here and a case in onClick.
		btn_back.setOnClickListener(this);
		ll_advice.setOnClickListener(this);
		ll_share.setOnClickListener(this);
		ll_version_chk.setOnClickListener(this);
		ll_about.setOnClickListener(this);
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
		case R.id.ll_advice:
			Jump(AdviceActivity.class);
			break;
		case R.id.ll_about:
			Jump(AboutActivity.class);
			break;
		case R.id.ll_version_chk:
			verUpdateService();
			break;
		case R.id.ll_share:
			// The same "APP_SET" string is passed both to fetch the share content and to
			// ShareUtilNew, and a new helper is built on each click.
			ShareUtilNew sha=new ShareUtilNew(this, 1, BookDBUtil.getShareContent(getApplication(),"APP_SET"), "APP_SET");
			sha.doshare();
			break;
		default:
			break;
		}
	}
	
}
