/*
 * Second registration step, where the user sets a password. After the two entries match, it sends
 * the register request: the phone number from Register's bean, an MD5 hash of the password, device
 * details, location, channel, version name, app id and invite code. On success, it builds an
 * A005LoginBuild from the same phone number and hash, and opens TiGuLogin with it. If the server's
 * book version is newer than the local one, it also requests the book list. That reply replaces
 * the tg_books and tg_books_version tables.
 */
package com.ralvitix.app.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.FlashActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean.HotSearchListBean;
import com.ralvitix.app.bean2.A004RegisterBuild;
import com.ralvitix.app.bean2.A004RegisterParse;
import com.ralvitix.app.bean2.A005LoginBuild;
import com.ralvitix.app.database.DatabaseHelper;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.framework.MD5Hex;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.model.InterHand;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;

import java.io.Serializable;

/**
 * @描述: 设置密码
 */
public class SetPassword extends BaseActivity {

	private final static String TAG = "SetPassword";
	/**
	 * Used both as the path passed to get() and as the key OnReceive uses to match the register
	 * reply.
	 */
	private static String requestAction = "tiguAS/login/register";
	private SetPasswordBean setPasswordBean = null;
	private EditText et_login_pwd, et_login_pwd2;
	private ImageButton btn_back;
	private Button btn_finish;
	private String tg_app_id;
	private SharedPreferences sp;
	private A004RegisterBuild build004;
	private A004RegisterParse parse004;
	/**
	 * Key for the book-list request sent after a successful registration, and matched in the
	 * second OnReceive branch.
	 */
	private static String requestRedDiamondCourselistAction = "tiguAS/book/list/query";
	
	@Override
	public void setContentView() {
		setContentView(R.layout.ljj_set_pwd);
	}

	@Override
	public void initViews() {
		// Read once here and passed as the app id in the register request.
		tg_app_id = StringUtils.getMetaValue(getApplicationContext(),
				"tg_app_id");
		et_login_pwd = (EditText) findViewById(R.id.et_login_pwd);
		et_login_pwd2 = (EditText) findViewById(R.id.et_login_pwd2);

		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_finish = (Button) findViewById(R.id.btn_finish);

	}

	@Override
	public void setDatas() {

	}
	
	@Override
	public void ResumeDatas() {
		
	}

	@Override
	public void initDatas() {
		sp = getSharedPreferences("tigu", MODE_PRIVATE);
		// Carries the phone number from Register. load004Data() and OnReceive depend on it being
		// present.
		setPasswordBean = (SetPasswordBean) getIntent().getSerializableExtra(
				SetPasswordBean.SETPASSWORDBEAN);
		((TextView) findViewById(R.id.tv_title)).setText("设定密码");
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order: first password, then confirmation, then equality. The
				// request is sent only when all three pass.
				if (TextUtils.isEmpty(et_login_pwd.getText().toString())) {
					alertText("请输入登录密码");
				} else if (TextUtils.isEmpty(et_login_pwd2.getText().toString())) {
					alertText("请再次输入登录密码");
				} else if (!et_login_pwd2.getText().toString()
						.equals(et_login_pwd.getText().toString())) {
					alertText("两次密码不一致");
				} else {
					load004Data();
				}
			}
		});
	}

	private void load004Data() {
			// Kept in a field because OnReceive reuses its phone number and hashed password to
			// build the login data. The password is MD5-hashed both here and in the request.
			build004 = new A004RegisterBuild(
					InterHand.getLocalMacAddress(this), android.os.Build.MODEL,
					setPasswordBean.getMobileno(), MD5Hex.encodeMd5(et_login_pwd
							.getText().toString()));
			get(requestAction, HttpUtil.registerRequest(
					setPasswordBean.getMobileno(), MD5Hex.encodeMd5(et_login_pwd
							.getText().toString()), InterHand
							.getLocalMacAddress(this), android.os.Build.MODEL,
					getLocation(), StringUtils.getMetaValue(this,
							"tg_channel_id"), StringUtils
							.getVersionName(SetPassword.this), 
							tg_app_id,getIntent().getStringExtra(SetPasswordBean.INVITECODE)));
	}

	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		Log.d(TAG, "OnReceive ----");
		Log.d(TAG, "content = " + content);
		if (requestAction.equals(requestname)) {
			parse004 = JsonParser.parseObject(this, content,
					A004RegisterParse.class);
			// Only a code of 0 counts as success. Otherwise the server's error message is shown,
			// if the reply parsed.
			if (null != parse004 && parse004.getCode() == 0) {
					A005LoginBuild
							build005 = new A005LoginBuild(
									InterHand.getLocalMacAddress(this),
									android.os.Build.MODEL,
									build004.getMobileno(), build004.getPwd());
					// The book list is fetched only when the server version is strictly greater.
					// For example, server 5 against local 3 sends the request, and 3 against 3
					// skips it.
					if (parse004.getData().getBooksversion() 
							> FlashActivity.getLocalBooksVersion(getApplicationContext())) {
						get(requestRedDiamondCourselistAction,
								HttpUtil.userqueryRequest(SelfProfile.getUserId()));
					}
				// Login opens with build005 under the key A005LoginBuild_TOKEN, and this screen
				// finishes whether or not a book request was sent.
				Intent mIntent = new Intent(SetPassword.this, TiGuLogin.class);
				mIntent.putExtra("A005LoginBuild_TOKEN", build005
						);
				startActivity(mIntent);
				finish();
			} else if (parse004 != null) {
				alertText(parse004.getErrormsg());
			}
		}else if(requestRedDiamondCourselistAction.equals(requestname)){
			HotSearchListBean bean = JsonParser.parseObject(
					getApplicationContext(), content, HotSearchListBean.class);
			if(bean.getCode() == 0){
				DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				// All rows are deleted first, so the table then mirrors exactly the received list.
				db.delete("tg_books",null,null); 
				for (int i = 0; i < bean.getData().getBooklist().size(); i++) {
					// The 11 values are bound in the same order as the listed columns.
					db.execSQL("insert into tg_books(bid,name,gradeid,subjectid,"
							+ "versionid,keyword,pagetype,iscoop,usernickname,isfree,"
							+ "iswait)values(?,?,?,?,?,?,?,?,?,?,?)", new Object[] {
							bean.getData().getBooklist().get(i).getBid(),
							bean.getData().getBooklist().get(i).getName(),
							bean.getData().getBooklist().get(i).getGradeid(),
							bean.getData().getBooklist().get(i).getSubjectid(),
							bean.getData().getBooklist().get(i).getVersionid(),
							bean.getData().getBooklist().get(i).getKeyword(),
							bean.getData().getBooklist().get(i).getPagetype(),
							bean.getData().getBooklist().get(i).getIscoop(),
							bean.getData().getBooklist().get(i).getUsernickname(),
							bean.getData().getBooklist().get(i).getIsfree(),
							bean.getData().getBooklist().get(i).getIswait()});
				}
				// The version table is cleared and then given a single row holding the book
				// version from the register reply, so it matches the list just stored.
				db.delete("tg_books_version",null,null); 
				db.execSQL("insert into tg_books_version(booksversion)values('"+
			    parse004.getData().getBooksversion()+"')");
				db.close();
			}else{
				alertText(bean.getErrormsg());
			}
		}
	}

	/**
	 * Serializable so it can travel as an intent extra. It holds only the phone number. Its two
	 * constants are the extra keys that Register and this screen share.
	 */
	public static class SetPasswordBean implements Serializable {
		private static final long serialVersionUID = 6223257998633835239L;

		public static final String SETPASSWORDBEAN="setpasswordbean";
		public static final String INVITECODE="invitecode";
		
		private String mobileno = null;

		public SetPasswordBean(String mobileno) {
			this.mobileno = mobileno;
		}

		public String getMobileno() {
			return mobileno;
		}

		public void setMobileno(String mobileno) {
			this.mobileno = mobileno;
		}

	}
	
}
