/*
 * Shows the user's purchase status and a buy button. After the activity is created, it binds its
 * views and picks a head image and a message from the global user's remaining days and user type.
 * The buy button logs the click and opens BuyActivity. Page statistics go to two analytics
 * services, started in onResume and ended in onPause.
 */
package com.ralvitix.app.book.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.business.activity.BuyActivity;
import com.ralvitix.app.stat.umeng.StatLogUtils;
import com.ralvitix.app.util.DateUtil;
import com.umeng.analytics.MobclickAgent;

public class MyOrderFragment extends BaseFragment {
	private static Context ctx;
	private Button btn_buy;
	private TextView tv_order;
	private ImageView iv_head_nobuy,iv_head_vip;
	public static MyOrderFragment myOrderFragment;
	/**
	 * The context is stored in a static field through temp and shared by all instances; the latest
	 * call wins.
	 */
	public static MyOrderFragment newInstance(Context context) {
		myOrderFragment = new MyOrderFragment();
		MyOrderFragment.temp(context);
		return myOrderFragment;
	}
	static void temp(Context context){
		ctx = context;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A new view is inflated on every call, with no parent attached.
		return inflater.inflate(R.layout.homework_book_item3,null);
	}

	// 首先显示提示文字。
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		tv_order=(TextView)getView().findViewById(R.id.tv_order);
		btn_buy=(Button)getView().findViewById(R.id.btn_buy);
		iv_head_nobuy=(ImageView)getView().findViewById(R.id.iv_head_nobuy);
		iv_head_vip=(ImageView)getView().findViewById(R.id.iv_head_vip);
		loadDatas();
	}
	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(ctx, "MyOrderFragment");
		MobclickAgent.onPageStart("MyOrderFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(ctx, "MyOrderFragment");
		MobclickAgent.onPageEnd("MyOrderFragment");
	}

	private void loadDatas() {
		String remind_text = "";
		
		
		// Days of 0 or less choose the expired branch and the no-buy head. In that branch, usrtype
		// 0 gets the trial-expired text and any other type gets the VIP-expired text. With days
		// above 0 the VIP head is shown; usrtype 0 gets the trial text, and other types get the
		// formatted end date in place of {enddate}. For example, days 0 with type 1 shows the
		// VIP-expired text.
		if (TiguApplication.user.getDays() <= 0) {
			//不是VIP，或者VIP过期
			 iv_head_nobuy.setVisibility(View.VISIBLE);
			 if(TiguApplication.user.getUsrtype() == 0){
				 //普通用户 
				 remind_text = "小遗憾哟，您的免费试用期已过，无法继续观看作业视频讲解。马上购买，立即开通，还有神秘奖励等着您哦！";
			 }else{
				 //VIP用户
				 remind_text = "小遗憾哟，您的VIP试用期已过，无法继续观看作业视频讲解。马上购买，立即开通，还有神秘奖励等着您哦！";
			 }
			
		} else {
			
			iv_head_vip.setVisibility(View.VISIBLE);
			
			if(TiguApplication.user.getUsrtype() == 0){
				//普通用户 
				remind_text = "您现在7天免费试用期内，本书所有视频尽可享用，很嗨吧！试用期后想继续享用吗？马上购买，不仅试用期顺延，还有神秘奖励等着您！";
			}else{
				//VIP用户
				remind_text = "您是我们尊贵的VIP用户，有效期至{enddate}".replace("{enddate}", 
						DateUtil.getDate(TiguApplication.user.getEndate()));
			}
		}
		tv_order.setText(remind_text);

		
		btn_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotobuy();
			}
		});

	}

	private void gotobuy() {
		// Logs the click with this class name before opening BuyActivity.
		StatLogUtils.oper_buy_click(this.getActivity(), MyOrderFragment.class.toString());
		Intent i = new Intent(getActivity(),BuyActivity.class);
		startActivity(i);
	}

}
