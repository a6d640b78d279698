/*
 * Lets the user invite friends by mobile number, QQ, WeChat or Weibo, enter a received invite
 * code, or read the invite rules. Choosing a channel stores it in eventAction and fetches an
 * invite code with the "invitecodes" GET. A non-null code is then reported with the "shareoks"
 * POST, and when that POST succeeds, OnPostReceive runs doInvite for the stored channel.
 * eventAction also works as a busy flag: while it is nonzero, further channel taps are ignored. It
 * is reset to 0 after the POST response, after a failed code fetch, and in ResumeDatas. A
 * successful invite-code submission opens GrainDetailActivity with the returned grain count.
 */
package com.ralvitix.app.business.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.book.util.BookDBUtil;
import com.ralvitix.app.business.bean.InvitecodeGetBean;
import com.ralvitix.app.framework.BaseBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.ShareUtilNew;

/*
 * 推荐好友
 * 
 * */
public class InviteActivity extends BaseActivity {

	private static final String TAG = "InviteActivity";
	
	/**
	 * onActivityResult matches these request codes to tell which child screen returned.
	 */
	private static final int REQUEST_CODE_INVITECODE_SUBMIT = 1001;
	private static final int REQUEST_CODE_INVITE_BY_MOBILE_NO = 1002;
	
	//请求获取推荐码
	private static final String requestGetInvitecodes = "invitecodes";
	//请求标注分享完成
	private final static String REQUEST_SHARE_COMPLETE_POST = "shareoks";
	//编制程序中标注分享标志的参数
	private final static String SHARE_CODE = "INVITE";
	/**
	 * Channel values are stored in eventAction, sent in the share-complete POST, and switched on
	 * in doInvite. 0 means no invite is in progress.
	 */
	private static final int INVITE_WAY_WEIBO = 5;
	private static final int INVITE_WAY_WECHAT = 1;
	private static final int INVITE_WAY_QQ = 3;
	private static final int INVITE_WAY_MOBILE = 6;
	
	private int eventAction = 0;
	/**
	 * The most recently fetched code. It is used in the share text, in the POST, and passed to the
	 * mobile-number screen.
	 */
	private String invitecode = null;
	

	private ImageButton btn_back;
	private LinearLayout ll_invite_mobileno;
	private LinearLayout ll_invite_qq;
	private LinearLayout ll_invite_wechat;
	private LinearLayout ll_invite_weibo;
	private LinearLayout ll_invite_code;
	private LinearLayout ll_invite_rule;
	
	@Override
	public void setContentView() {
		super.setContentView(R.layout.activity_invite);
	}

	@Override
	public void initViews() {
		((TextView)this.findViewById(R.id.tv_title)).setText(R.string.title_invite);
		btn_back = (ImageButton)this.findViewById(R.id.btn_back);
		ll_invite_mobileno = (LinearLayout)this.findViewById(R.id.ll_invite_mobileno);
		ll_invite_qq = (LinearLayout)this.findViewById(R.id.ll_invite_qq);
		ll_invite_wechat = (LinearLayout)this.findViewById(R.id.ll_invite_wechat);
		ll_invite_weibo = (LinearLayout)this.findViewById(R.id.ll_invite_weibo);
		ll_invite_code = (LinearLayout)this.findViewById(R.id.ll_invite_code);
		ll_invite_rule = (LinearLayout)this.findViewById(R.id.ll_invite_rule);
	}

	@Override
	public void initDatas() {
		
	}

	@Override
	public void setDatas() {
		
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ll_invite_code.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent inputIntent = new Intent(getApplicationContext(), InviteCodeActivity.class);
				startActivityForResult(inputIntent, REQUEST_CODE_INVITECODE_SUBMIT);
			}
		});
		ll_invite_rule.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent inputIntent = new Intent(getApplicationContext(), InviteRuleActivity.class);
				startActivity(inputIntent);
			}
		});
		ll_invite_mobileno.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getInviteCode(INVITE_WAY_MOBILE);
			}
		});
		
		ll_invite_qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getInviteCode(INVITE_WAY_QQ);
			}
		});
		
		ll_invite_wechat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getInviteCode(INVITE_WAY_WECHAT);
			}
		});
		ll_invite_weibo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getInviteCode(INVITE_WAY_WEIBO);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_INVITECODE_SUBMIT:
				//提交住处成功, 查看谷粒明细
				handleCodeSubmitOk(data);
				break;
			case REQUEST_CODE_INVITE_BY_MOBILE_NO:
				alertText("邀请成功！");
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Reads "grainCnt" (0 if absent), hands it to GrainDetailActivity, and finishes so that back
	 * navigation does not return here.
	 */
	private void handleCodeSubmitOk(Intent data){
		Intent intent = new Intent(getApplicationContext(), GrainDetailActivity.class);
		intent.putExtra("grainCnt", data.getIntExtra("grainCnt", 0));
		startActivity(intent);
		finish();
	}
	
	/**
	 * Ignores taps while an invite is pending. For example, tapping QQ and then WeChat before the
	 * code arrives sends one GET and shares only to QQ.
	 */
	private void getInviteCode(int action){
		if(eventAction<= 0)
		{
			eventAction = action;
			get(requestGetInvitecodes, HttpUtil.requestGetInvitecodes());
		}
	}
	
	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		switch(requestname){
		case requestGetInvitecodes:
			handleRequestGetInvitecodes(content);
			break;
		}
	}

	private void handleRequestGetInvitecodes(String content) throws JsonParseException{
		InvitecodeGetBean bean = JsonParser.parseObject(getApplicationContext(), content, InvitecodeGetBean.class);
		if(bean.getCode()==0){
			invitecode = bean.getData().getInvitecode();
			// Code 0 with a null code shows the quota note. eventAction is not cleared in this
			// branch; it stays set until ResumeDatas runs.
			if(invitecode==null){
				alertText(getResources().getString(R.string.note_invite_quota_full));
			}else{
				// The POST carries the channel, "INVITE" and the code. The actual share starts
				// only after its response, in OnPostReceive.
				post(REQUEST_SHARE_COMPLETE_POST, HttpUtil.requestPostShareComplete(eventAction,SHARE_CODE, invitecode));
			}
		}else{
			eventAction = 0;
			alertText(bean.getErrormsg());
		}
	}
	
	/**
	 * Only the mobile channel needs no share text; the other three build it with getInviteStr. Any
	 * value not listed does nothing.
	 */
	private void doInvite(){
		switch(eventAction){
		case INVITE_WAY_QQ:
			inviteByQQ(getInviteStr());
			break;
		case INVITE_WAY_WECHAT:
			inviteByWechat(getInviteStr());
			break;
		case INVITE_WAY_WEIBO:
			inviteByWeibo(getInviteStr());
			break;
		case INVITE_WAY_MOBILE:
			inviteByMobileno();
			break;
		}
	}
	
	@Override
	public void OnPostReceive(String content, String requestname)
			throws JsonParseException {
		// The only post() in this activity is the share-complete request, so every POST response
		// handled here belongs to it.
		BaseBean bean = JsonParser.parseObject(InviteActivity.this, content, BaseBean.class);
		if(bean.getCode()==0){
			doInvite();
		}else{
			alertText(bean.getErrormsg());
		}
		// Cleared after either outcome, so the next channel tap is accepted.
		eventAction = 0;
	}
	
	private void inviteByMobileno(){
		Intent inputIntent = new Intent(getApplicationContext(), InviteFriendByMobilenoActivity.class);
		inputIntent.putExtra("invitecode", invitecode);
		// When this screen returns RESULT_OK under REQUEST_CODE_INVITE_BY_MOBILE_NO,
		// onActivityResult shows the success alert.
		startActivityForResult(inputIntent, REQUEST_CODE_INVITE_BY_MOBILE_NO );
	}
	
	/**
	 * Loads the stored share template for "INVITE" and replaces every "{CODE}" with invitecode.
	 * For example, a template "Join with {CODE}" and code "AB12" give "Join with AB12".
	 */
	private String getInviteStr(){
		String inviteContent = BookDBUtil.getShareContent(getApplication(), SHARE_CODE);
		Log.d(TAG, "inviteContent = "+inviteContent);
		inviteContent = inviteContent.replace("{CODE}", invitecode);
		Log.d(TAG, "inviteContent = "+inviteContent);
		return inviteContent;
	}
	/**
	 * The three share helpers build the same ShareUtilNew from the same arguments and differ only
	 * in which share method they call.
	 */
	private void inviteByQQ(String inviteContent){
		ShareUtilNew sha = new ShareUtilNew(this, 2,
				inviteContent, SHARE_CODE,invitecode);
		sha.shareToQQ();
	}
	private void inviteByWechat(String inviteContent){
		ShareUtilNew sha = new ShareUtilNew(this, 2,
				inviteContent, SHARE_CODE,invitecode);
		sha.shareWeinxin();
	}
	private void inviteByWeibo(String inviteContent){
		ShareUtilNew sha = new ShareUtilNew(this, 2,
				inviteContent, SHARE_CODE,invitecode);
		sha.shareSina();

	}
	@Override
	public void ResumeDatas() {
		// Clears the pending channel so channel taps are accepted again.
		eventAction = 0;
	}
	
}
