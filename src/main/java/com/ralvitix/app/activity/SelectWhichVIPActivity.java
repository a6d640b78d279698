/*
 * Lets the user pick one of two diamond service types and opens PurchaseVIPActivity with the
 * matching product type code, or goes back.
 */
package com.ralvitix.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;

public class SelectWhichVIPActivity extends BaseActivity {
	private TextView tv_title;
	private RelativeLayout rl_buy_red_vip;
	private RelativeLayout rl_buy_green_vip;
	private ImageButton btn_back;
	/**
	 * Codes sent as the "producttype" extra: green diamond is 2 and red diamond is 3.
	 */
	private static int PRODUCTTYPE_GREEN_DIAMOND = 2;
	private static int PRODUCTTYPE_RED_DIAMOND = 3;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_select_which_vip);
	}

	@Override
	public void initViews() {
		rl_buy_red_vip = (RelativeLayout) findViewById(R.id.rl_buy_red_vip);
		rl_buy_green_vip = (RelativeLayout) findViewById(R.id.rl_buy_green_vip);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("购买钻石服务");
	}

	@Override
	public void initDatas() {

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
		// The intent is built before the switch; only the two product rows start it, each with its
		// own producttype value.
		Intent intent=new Intent(SelectWhichVIPActivity.this, PurchaseVIPActivity.class);
		switch (v.getId()) {
		case R.id.rl_buy_red_vip:
			intent.putExtra("producttype", PRODUCTTYPE_RED_DIAMOND);
			startActivity(intent);
			break;
		case R.id.rl_buy_green_vip:
			intent.putExtra("producttype", PRODUCTTYPE_GREEN_DIAMOND);
			startActivity(intent);
			break;
		case R.id.btn_back:
			SelectWhichVIPActivity.this.finish();
			break;
		default:
			break;
		}
	}
}
