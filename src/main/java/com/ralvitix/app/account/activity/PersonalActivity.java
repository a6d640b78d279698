/*
 * Shows and edits the signed-in user's profile. ResumeDatas asks the server for the profile when a
 * user id is stored, and the editor rows pass the fetched data on to their screens. initDatas
 * registers the activity as Constants.sendPhotoListener, so the photo picker can call uploadLogo;
 * the upload result comes back through a Handler. OnReceive tells responses apart by request name:
 * the user query fills the views and TiguApplication.user, and a logout clears session state and
 * opens the login screen. Rows that need the profile do nothing until a query response has set
 * userQueryBean.
 */
package com.ralvitix.app.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.PhotoSelectActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.account.activity.SelectSexActivity;
import com.ralvitix.app.bean.UserQueryBean;
import com.ralvitix.app.bean2.A005LoginParse;
import com.ralvitix.app.bean2.UploadParse;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.interfaces.SendPhotoListener;
import com.ralvitix.app.login.TiGuLogin;
import com.ralvitix.app.model.Constants;
import com.ralvitix.app.model.InterHand;
import com.ralvitix.app.model.SharedUtil;
import com.ralvitix.app.mytigu.activity.BindPhone;
import com.ralvitix.app.mytigu.activity.ChangePassword;
import com.ralvitix.app.mytigu.activity.MyValley;
import com.ralvitix.app.set.activity.AdviceActivity;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.GetuiUtil;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;

public class PersonalActivity extends BaseActivity implements SendPhotoListener {
	
	private static final String TAG = "PersonalActivity";
	
	/**
	 * Absolute address, unlike the two relative action names below; uploadLogo appends the usrid
	 * query parameter to it.
	 */
	private  static String requestAction_logoSave = "http://api.server.example:8082/tiguAS/user/logo/save";
	/**
	 * OnReceive compares requestname against this string and requestAction to decide which
	 * response it is handling.
	 */
	private  static String requestAction_userQuery = "tiguAS/user/query";
	private static String requestAction = "tiguAS/login/logout";
	
	// 页面控件
	private RelativeLayout rl_myhead;
	private RelativeLayout rl_change_pwd;
	private RelativeLayout rl_left_take,rl_reddiamond_take;
	private RelativeLayout rl_bind_phone;
	private RelativeLayout rl_myname;
	private RelativeLayout rl_myunderwrite;
	private RelativeLayout rl_sex;
	private RelativeLayout rl_myclass;
	private ImageButton btn_back;
	private ImageView iv_head;
	private TextView tv_title;
	private TextView tv_myname;
	private TextView tv_myunderwrite;
	private TextView tv_sex;
	private TextView tv_myclass;
	private TextView tv_left_take_value,tv_reddiamond_take_value;
	private TextView changebind;
	private Button btn_exit_login;
	
	/**
	 * Null until the first user-query response is parsed; the editor rows in onClick check it
	 * before opening their screens.
	 */
	private UserQueryBean userQueryBean;

	@Override
	public void setContentView() {
		setContentView(R.layout.personalinfo);
	}
	
	@Override
	public void ResumeDatas() {
		// Refreshes the bound phone number shown on the row, since the phone may have been changed
		// on another screen.
		if(SelfProfile.getMobileno()!=null)
			changebind.setText(SelfProfile.getMobileno());
		// When the shared Constants.MyCollectBool flag is set, the screen closes instead of
		// refreshing.
		if(Constants.MyCollectBool)
			finish();
		
		// Without a stored user id no query is sent, and the rows keep whatever text they already
		// show.
		if (SharedUtil.getUserid(this).length() > 0)
			get(requestAction_userQuery, HttpUtil.userqueryRequest(SharedUtil.getUserid(this)));
		
		judgeVIP();
	}
	
	@Override
	public void initDatas() {
		Constants.sendPhotoListener = this;
		tv_title.setText(R.string.personalinfo);
	}

	@Override
	public void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		rl_myhead = (RelativeLayout) findViewById(R.id.rl_myhead);
		rl_myname = (RelativeLayout) findViewById(R.id.rl_myname);
		rl_myunderwrite=(RelativeLayout)findViewById(R.id.rl_myunderwrite);
		rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
		rl_myclass = (RelativeLayout) findViewById(R.id.rl_myclass);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_myname=(TextView)findViewById(R.id.tv_myname);
		tv_myunderwrite=(TextView)findViewById(R.id.tv_myunderwrite);
		tv_sex=(TextView)findViewById(R.id.tv_sex);
		tv_myclass=(TextView)findViewById(R.id.tv_myclass);
		tv_left_take_value=(TextView)findViewById(R.id.tv_left_take_value);
		rl_change_pwd=(RelativeLayout)findViewById(R.id.rl_change_pwd);
		btn_exit_login=(Button)findViewById(R.id.btn_exit_login);
		rl_left_take=(RelativeLayout)findViewById(R.id.rl_left_take);
		rl_bind_phone=(RelativeLayout)findViewById(R.id.rl_bind_phone);
		changebind=(TextView)findViewById(R.id.changebind);
		rl_reddiamond_take=(RelativeLayout)findViewById(R.id.rl_reddiamond_take);
		tv_reddiamond_take_value=(TextView)findViewById(R.id.tv_reddiamond_take_value);
	}

	@Override
	public void setDatas() {
		judgeVIP();
	}
	
	/**
	 * A row is only made visible for a count of zero or more; e.g. 0 shows "0天", while -1 leaves
	 * the row as the layout set it. A row that is already visible is never hidden again.
	 */
	private void judgeVIP(){
		int remaintime = SelfProfile.getSearchdays();
		int redremaintime=SelfProfile.getRedDiamondSearchdays();
		if(remaintime>=0){
			rl_left_take.setVisibility(RelativeLayout.VISIBLE);
			tv_left_take_value.setText(remaintime+"天");
		}
		if(redremaintime>=0){
			rl_reddiamond_take.setVisibility(RelativeLayout.VISIBLE);
			tv_reddiamond_take_value.setText(redremaintime+"天");
		}
	}

	@Override
	public void setListener() {
		rl_myclass.setOnClickListener(this);
		rl_myhead.setOnClickListener(this);
		rl_myname.setOnClickListener(this);
		rl_myunderwrite.setOnClickListener(this);
		rl_sex.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		rl_change_pwd.setOnClickListener(this);
		btn_exit_login.setOnClickListener(this);
		rl_bind_phone.setOnClickListener(this);

		// When launched with the boolean extra "frommain" set to true, the photo picker opens
		// right after the listeners are attached.
		if (getIntent().getExtras() != null
				&& !getIntent().getExtras().isEmpty() && getIntent().getExtras().getBoolean("frommain")) {
			Jump(PhotoSelectActivity.class);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_advice:
			if (userQueryBean != null) {
				intent = new Intent(this, AdviceActivity.class);
				intent.putExtra("data", userQueryBean.data);
				Jump(intent);
			}
			break;
		// Runs whetherOpenHome before finishing, the same step onKeyDown takes for the hardware
		// back key.
		case R.id.btn_back:
			whetherOpenHome();
			finish();
			break;
		case R.id.iv_head:
			Jump(PhotoSelectActivity.class);
			break;
		case R.id.rl_myhead:
			Jump(PhotoSelectActivity.class);
			break;
		case R.id.rl_myname:
			if(userQueryBean != null){
				Intent intent1 = new Intent(this,AlterNameActivity.class);
				intent1.putExtra("data", userQueryBean.data);
				intent1.putExtra("itemid", "0");//昵称
				Jump(intent1);
			}
			break;

		case R.id.rl_sex:
			if (userQueryBean != null) {
				Intent intent2 = new Intent(this,SelectSexActivity.class);
				intent2.putExtra("data", userQueryBean.data);
				Jump(intent2);
			}
			break;

		case R.id.rl_myclass:
			if (userQueryBean != null) {
				intent = new Intent(this, SelectClassActivity.class);
				intent.putExtra("data", userQueryBean.data);
				Jump(intent);
			}
			break;

		case R.id.rl_myunderwrite:
			if (userQueryBean != null) {
				Intent intent3 = new Intent(this, AlterSignatureActivity.class);
				intent3.putExtra("data", userQueryBean.data);
				Jump(intent3);
			}
			break;
		// This row works without userQueryBean and starts BindPhone directly, tagging the caller
		// through the "comefrom" extra.
		case R.id.rl_bind_phone:
			Intent intent4 = new Intent(getApplicationContext(), BindPhone.class);
			intent4.putExtra("comefrom", "MyValley");
			startActivity(intent4);
			break;
		case R.id.rl_change_pwd:
			Jump(ChangePassword.class);
			break;
		case R.id.btn_exit_login:
			logout();
			
			break;

		default:
			break;
		}
	}
	/**
	 * Sends the MAC address, user id, location, the channel and app id manifest metadata and the
	 * version name. The reply is handled in the requestAction branch of OnReceive.
	 */
	private void logout() {
		String tg_app_id = StringUtils.getMetaValue(getApplicationContext(), "tg_app_id");
		get(requestAction, HttpUtil.logout(InterHand
				.getLocalMacAddress(PersonalActivity.this), SelfProfile
				.getUserId(), getLocation(), StringUtils.getMetaValue(
				PersonalActivity.this, "tg_channel_id"), StringUtils
				.getVersionName(PersonalActivity.this) , tg_app_id));
	}

	@Override
	public void uploadLogo(Bitmap bitmap, String logoPath) {
		Log.d(TAG, "uploadLogo start");
		// The bitmap is only checked for null; the request uploads the file at logoPath.
		if (bitmap != null) {
			// The progress message stays on screen until the upload handler calls disShow.
			show("正在上传头像，请稍后！");
			upload(initUploadHandler(), requestAction_logoSave
					+ "?usrid=" + SelfProfile.getUserId(),
					logoPath, null);
		} else {
			Log.d(TAG, "bitmap is null");
		}
		Log.d(TAG, "uploadLogo end");
	}

	/**
	 * A new Handler is built for each upload. Only msg.what 1 is parsed; any other value, a parse
	 * error or a nonzero code keeps the failure text. The progress message is dismissed and the
	 * result is shown in every case.
	 */
	private Handler initUploadHandler() {
		Handler uploadHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				String result = "头像上传失败！";
				switch (msg.what) {
					case 1:
						try {
							UploadParse parseUpload = JsonParser.parseObject(PersonalActivity.this,msg.getData().getString("response"), UploadParse.class);
							if (parseUpload.getCode() == 0) {
								result = "头像上传成功！";
								// Reloads the head image so the newly uploaded picture appears.
								MyValley.initHeadImg(iv_head,PersonalActivity.this);
							}
						} catch (JsonParseException e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
				}
				disShow();
				alertText(result);
			}
		};
		return uploadHandler;
	}

	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		if (requestAction_userQuery.equals(requestname)) {
			userQueryBean = JsonParser.parseObject(
					PersonalActivity.this, content,
					UserQueryBean.class);
			// A code of 0 with null data changes nothing; any other code shows the server's error
			// message.
			if (userQueryBean.code == 0) {
				if (userQueryBean.data != null) {
					initUserQuery();
				}
			}else {
				alertText(userQueryBean.errormsg);
			}
		}else if(requestAction.equals(requestname)){
			A005LoginParse bean = JsonParser.parseObject(PersonalActivity.this, content, A005LoginParse.class);
			if (bean != null && bean.getCode() == 0) {
				// On success the bids are cleared and the profile is saved from the logout
				// response. The "islogin" flag in the "config" preferences is then set to false;
				// commit writes it synchronously, before the login screen opens.
				SelfProfile.getBids().clear();
				SelfProfile.saveUsrProfile(
						JsonParser.parseObject(PersonalActivity.this,
								content, A005LoginParse.class),
						InterHand.getLocalMacAddress(PersonalActivity.this));
				SharedPreferences sharedPreferences = getSharedPreferences(
						"config", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("islogin", false);
				editor.commit();
				// The push client id is submitted again only when one is stored locally, and then
				// the push service is reinitialized.
				if(GetuiUtil.getLocalCid(getApplicationContext()) != null){
					GetuiUtil.submitCid(GetuiUtil.getLocalCid(getApplicationContext()),getApplicationContext());
				}
				PushManager.getInstance().initialize(getApplicationContext());
				Intent intent = new Intent(
						getApplicationContext(), TiGuLogin.class);
				// The "isexit" extra tells the login screen it was reached by logging out.
				intent.putExtra("isexit", true);
				Jump(intent);
			} else {
				alertText(bean.getErrormsg());
			}
		}
	}

	private void initUserQuery() {
		Log.d(TAG, "initUserQuery start");
		// 昵称、性别页面提交 TiguApplication.user 的整份资料
		TiguApplication.user.setNickname(userQueryBean.data.name);
		// An empty gradeid is stored as 0. A non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		TiguApplication.user.setGradeid(StringUtils.isEmpty(userQueryBean.data.gradeid) ? 0 : Integer.parseInt(userQueryBean.data.gradeid));
		SelfProfile.setGender(userQueryBean.data.gender);
		MyValley.initHeadImg(iv_head, PersonalActivity.this);
		// Empty name, signature or gender fields leave the text that is already on screen.
		if (!StringUtils.isEmpty(userQueryBean.data.name)) {
			tv_myname.setText(userQueryBean.data.name);
		}
		if (!StringUtils.isEmpty(userQueryBean.data.signature)) {
			tv_myunderwrite.setText(userQueryBean.data.signature);
		}
		if (!StringUtils.isEmpty(userQueryBean.data.gender)) {
			tv_sex.setText(userQueryBean.data.gender);
		}

		// The grade name is set without an empty check, unlike the fields above.
		tv_myclass.setText(userQueryBean.data.getGradename());

		Log.d(TAG, "initUserQuery end");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key runs whetherOpenHome; the event still goes to the superclass for
		// default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){// 点击返回键
			whetherOpenHome();
		}
		return super.onKeyDown(keyCode, event);
	}
}
