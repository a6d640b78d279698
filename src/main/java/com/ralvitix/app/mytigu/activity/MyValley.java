/*
 * Drives the personal-space screen. initViews finds the menu rows and asks the server whether new
 * messages exist. Each onResume either sends the user to login when no user name is stored or
 * shows the name, avatar and VIP badges from SelfProfile. OnReceive routes replies by request
 * name, either updating the stored gender and redrawing the avatar or toggling the new-message
 * badge. The click listeners open the profile, assessment, message, invite, VIP purchase and
 * question-collection screens through Jump.
 */
package com.ralvitix.app.mytigu.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.account.activity.MyAssessListActivity;
import com.ralvitix.app.account.activity.MyQuestionsCollection;
import com.ralvitix.app.account.activity.PersonalActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.activity.SelectWhichVIPActivity;
import com.ralvitix.app.bean.MsgHaveNewBean;
import com.ralvitix.app.bean.UserQueryBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.login.TiGuLogin;
import com.ralvitix.app.msg.activity.MsgListActivity;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.DensityUtil;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;

/**
 * 个人空间
 */
public class MyValley extends BaseActivity {
	private static final String TAG = "MyValley";
	/** 标示TOKEN*/	
	public static final String TOKEN = "MyValley";
	
	/** 个人信息 */
	private LinearLayout rl_my_name;
	/** 个人信息，头像 */
	private RelativeLayout rl_head;
	/** 我的评估 */
	private RelativeLayout rl_my_comment;
	/** 我的消息 */
	private RelativeLayout rl_my_msg;
	/** 邀请好友 */
	private RelativeLayout rl_invite_friend;
	/** 购买VIP */
	private RelativeLayout rl_buy_vip;
	/** 题库收藏 */
	private RelativeLayout rl_questioncollect;
	/** 红钻石 */
	private ImageView iv_vip_icon_red;
	/** 绿钻石 */
	private ImageView iv_vip_icon_green;
	/** 最新消息图标 */
	private ImageView iv_new_msg;
	
	
	/** 用户信息查询 */
	private static String requestAction_userQuery = "tiguAS/user/query";
	/** 消息查询 */
	private static String requestAction_havenewmsg = "tiguAS/msgList/havenew";
	

	@Override
	public void setContentView() {
		setContentView(R.layout.my_valley);
	}

	@Override
	public void initViews() {
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setVisibility(View.GONE);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);
		
        rl_my_name = (LinearLayout) findViewById(R.id.rl_my_name);
        
        rl_my_comment = (RelativeLayout) findViewById(R.id.rl_my_comment);
        rl_invite_friend = (RelativeLayout) findViewById(R.id.rl_invite_friend);
        rl_my_msg = (RelativeLayout) findViewById(R.id.rl_my_msg);
        rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        
        iv_vip_icon_red = (ImageView) findViewById(R.id.iv_vip_icon_red);
        iv_vip_icon_green = (ImageView) findViewById(R.id.iv_vip_icon_green);
        iv_new_msg = (ImageView) findViewById(R.id.iv_new_msg); 
        rl_buy_vip = (RelativeLayout) findViewById(R.id.rl_buy_vip);
        rl_questioncollect = (RelativeLayout) findViewById(R.id.rl_questioncollect);
        
        get(requestAction_havenewmsg, HttpUtil.userqueryRequest(SelfProfile.getUserId()));

		
	}

	@Override
	public void setDatas() {
		
	}

	@Override
	public void initDatas() {
		((TextView) findViewById(R.id.tv_title)).setText("我的题谷");
	}

	/**
	 * 初始化头像图片
	 * @param iv_head
	 */
	public static void initHeadImg(ImageView iv_head, Context context) {
		Log.d(TAG, "initHeadImg start");
		Log.d(TAG, "SelfProfile.getLogo() = " + SelfProfile.getLogo());
		// With no stored logo, a bundled default is chosen by gender: the girl image only for "女",
		// and the boy image for anything else, including an empty gender. Otherwise the logo is
		// fetched through getHttpBitmap, with sizes converted from dp to pixels for the given
		// context.
		if (StringUtils.isEmpty(SelfProfile.getLogo())) {
			if (SelfProfile.getGender().equals("女")) {
				iv_head.setImageResource(R.drawable.head_default_girl);
			} else {
				iv_head.setImageResource(R.drawable.head_default_boy);
			}
		} else {
			getHttpBitmap(getHttpLogoHander(iv_head,
					DensityUtil.dip2px(context, 100.0F), DensityUtil.dip2px(context, 100.0F), DensityUtil.dip2px(context, 3.0F), -1),
					SelfProfile.getLogo());
		}
		Log.d(TAG, "initHeadImg end");
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume start");
		super.onResume();
		// An empty user name counts as logged out, so the login screen opens and this activity
		// finishes; initVIPState below still runs in both branches.
		if (SelfProfile.getUserName().length() == 0) {
			Intent intent = new Intent(this, TiGuLogin.class);
			startActivity(intent);
			finish();
		} else {
			((TextView) findViewById(R.id.tv_name)).setText(SelfProfile
					.getUserName());

			ImageView iv_head = (ImageView) findViewById(R.id.iv_head);
			initHeadImg(iv_head, this);
			// The user query is re-sent only when both logo and gender are empty; its reply fills
			// in the gender, which then picks the default avatar.
			if (StringUtils.isEmpty(SelfProfile.getLogo()) && SelfProfile.getGender().equals("")) {
				get(requestAction_userQuery,
						HttpUtil.userqueryRequest(SelfProfile.getUserId()));
			}
		}
		this.initVIPState();
	}
	
	
	/**
	 * Each badge follows the same three cases: negative days hide it, zero shows the shared zero
	 * icon, and positive days show the coloured icon. For example, green searchdays of 0 shows the
	 * green badge with the zero image, while -1 hides it.
	 */
	private void initVIPState() {
		if (SelfProfile.getSearchdays() >= 0) {
			iv_vip_icon_green.setVisibility(View.VISIBLE);
			if (SelfProfile.getSearchdays() > 0) {
				iv_vip_icon_green.setImageResource(R.drawable.vip_green_icon);
			} else {
				iv_vip_icon_green.setImageResource(R.drawable.vip_iocn_zero);
			}
		} else {
			iv_vip_icon_green.setVisibility(View.GONE);
		}
		
		if (SelfProfile.getRedDiamondSearchdays() >= 0) {
			iv_vip_icon_red.setVisibility(View.VISIBLE);
			if (SelfProfile.getRedDiamondSearchdays() > 0) {
				iv_vip_icon_red.setImageResource(R.drawable.vip_red_icon);
			} else {
				iv_vip_icon_red.setImageResource(R.drawable.vip_iocn_zero);
			}
		} else {
			iv_vip_icon_red.setVisibility(View.GONE);
		}
	}

	@Override
	public void OnReceive(String content, String requestname) throws JsonParseException {
		Log.d(TAG, "OnReceive ----");
		Log.d(TAG, "content = " + content);
		if (requestAction_userQuery.equals(requestname)) {
			UserQueryBean userQueryBean = (UserQueryBean) JsonParser.parseObject(this,
					content, UserQueryBean.class);
			// Only a zero code with data updates the gender, and the avatar is then redrawn
			// because the default image depends on it.
			if (userQueryBean.code == 0) {
				if (userQueryBean.data != null) {
					SelfProfile.setGender(userQueryBean.data.gender);
					ImageView iv_head = (ImageView) findViewById(R.id.iv_head);
					initHeadImg(iv_head, this);
				}
			}
		} else if (requestAction_havenewmsg.equals(requestname)) {
			
			MsgHaveNewBean bean = (MsgHaveNewBean) JsonParser.parseObject(this,
					content, MsgHaveNewBean.class);
			// Only the value 1 shows the badge; a nonzero code or missing data leaves it unchanged.
			if (bean.code == 0 && bean.data != null) {
				if (bean.data.haveNewMessage == 1) {
					iv_new_msg.setVisibility(View.VISIBLE);
				} else {
					iv_new_msg.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void setListener() {
		// One listener is shared by the head image, the name row and the head row, all opening the
		// profile screen with frommain set to false.
		View.OnClickListener onclicklistener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),PersonalActivity.class);
				intent.putExtra("frommain", false);//从我的题谷界面
				Jump(intent);
			}
		};
		findViewById(R.id.iv_head).setOnClickListener(onclicklistener);
		rl_my_name.setOnClickListener(onclicklistener);
		rl_head.setOnClickListener(onclicklistener);
		
		rl_my_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Jump(MyAssessListActivity.class);
			}
		});
		
		rl_my_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Jump(MsgListActivity.class);
			}
		});
		
		rl_invite_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Jump(InviteFriend.class);
			}
		});
		
		rl_buy_vip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Jump(SelectWhichVIPActivity.class);
			}
		});
		
		rl_questioncollect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Jump(MyQuestionsCollection.class);
			}
		});
	}
	
	@Override
	public void ResumeDatas() {

	}

	
}
