package com.ralvitix.app.account.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.business.activity.GrainActivity;
import com.ralvitix.app.business.activity.InviteActivity;
import com.ralvitix.app.business.activity.QQActivity;
import com.ralvitix.app.business.activity.ScoreActivity;
import com.ralvitix.app.msg.activity.MsgListActivity;
import com.ralvitix.app.set.activity.SetActivity;
import com.ralvitix.app.stat.umeng.StatLogUtils;
import com.ralvitix.app.util.StringUtils;

/**
 * 个人中心：头像、昵称、会员类型，以及各功能入口
 */
public class UserCenterActivity extends BaseActivity {

	private ImageButton btn_back;
	private ImageView iv_head, iv_message_new;
	private TextView tv_name, tv_vip;
	private LinearLayout ll_vip;

	/** 菜单项，顺序同 user_center_menu_* */
	private static final int[] MENU_IDS = { R.id.rl_user_info, R.id.rl_user_account_info,
			R.id.rl_tdc_logon, R.id.rl_buy, R.id.rl_invite, R.id.rl_score, R.id.rl_grain,
			R.id.rl_myqq, R.id.rl_message, R.id.rl_setting, R.id.rl_agent_card };

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_user_center);
	}

	@Override
	public void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.user_center_title);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		ll_vip = (LinearLayout) findViewById(R.id.ll_vip);
		tv_vip = (TextView) findViewById(R.id.tv_vip);
		iv_message_new = (ImageView) findViewById(R.id.iv_message_new);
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
		for (int id : MENU_IDS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	/**
	 * 从资料、购买、消息等页面返回时刷新头像、昵称、会员和新消息标记
	 */
	@Override
	public void ResumeDatas() {
		UserInfoActivity.initHeadImg(iv_head, this);
		tv_name.setText(StringUtils.isEmpty(TiguApplication.user.getNickname())
				? TiguApplication.user.getLoginname() : TiguApplication.user.getNickname());
		// 会员（包月/包年/包半年）且未过期时显示会员类型
		int usrtype = TiguApplication.user.getUsrtype();
		if (TiguApplication.user.getDays() > 0 && usrtype >= 1 && usrtype <= 3) {
			int[] vipNames = { R.string.user_center_vip_month, R.string.user_center_vip_year,
					R.string.user_center_vip_half_year };
			tv_vip.setText(vipNames[usrtype - 1]);
			ll_vip.setVisibility(View.VISIBLE);
		} else {
			ll_vip.setVisibility(View.GONE);
		}
		iv_message_new.setVisibility(TiguApplication.user.getNewmessage() > 0 ? View.VISIBLE
				: View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.rl_user_info:
			Jump(UserInfoActivity.class);
			break;
		case R.id.rl_user_account_info:
			Jump(UserAccountActivity.class);
			break;
		case R.id.rl_tdc_logon:
			intent = new Intent(this, CaptureActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.rl_buy:
			gotobuy();
			break;
		case R.id.rl_invite:
			Jump(InviteActivity.class);
			break;
		case R.id.rl_score:
			Jump(ScoreActivity.class);
			break;
		case R.id.rl_grain:
			Jump(GrainActivity.class);
			break;
		case R.id.rl_myqq:
			Jump(QQActivity.class);
			break;
		case R.id.rl_message:
			Jump(MsgListActivity.class);
			break;
		case R.id.rl_setting:
			Jump(SetActivity.class);
			break;
		case R.id.rl_agent_card:
			Jump(AgentCardnoActivity.class);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		StatLogUtils.leave_home_person_click(this);
		super.onDestroy();
	}
}
