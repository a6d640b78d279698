/*
 * Runs the login screen. It checks that both fields are filled in, sends the name, the MD5 hash of
 * the password and device details to the login action, and can also log in automatically with
 * credentials passed in after registration. OnReceive picks the handler by request name. A
 * successful login saves the profile, submits the push client id and, if the server's book version
 * is newer, downloads the book list into the local tables. jumptarget then opens phone binding or
 * the screen chosen by skipToOnSuccess. build005 and parse005 carry the request and the response
 * between these calls.
 */
package com.ralvitix.app.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.account.activity.PersonalActivity;
import com.ralvitix.app.activity.CustomedBookActivity;
import com.ralvitix.app.activity.FlashActivity;
import com.ralvitix.app.activity.HomeActivity;
import com.ralvitix.app.activity.PurchaseVIPActivity;
import com.ralvitix.app.activity.QuestionsHistroyActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean.BookList;
import com.ralvitix.app.bean.HotSearchListBean;
import com.ralvitix.app.bean2.A005LoginBuild;
import com.ralvitix.app.bean2.A005LoginParse;
import com.ralvitix.app.database.DatabaseHelper;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.framework.MD5Hex;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.model.InterHand;
import com.ralvitix.app.mytigu.activity.BindPhone;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.GetuiUtil;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;

public class TiGuLogin extends BaseActivity{
	
	private static final String TAG = "TiGuLogin";
	
	private EditText et_name;
	private EditText et_pasword;
	private Button btn_login;
	private TextView btn_register;
	private ImageButton btn_login_back;
	private TextView tv_forget_pasword;
	private Button number_clear;//用户名输入框清空按钮
	/**
	 * Holds the last login response. jumptarget and the book-list branch of OnReceive both read
	 * it, so they only work after a login response has been parsed.
	 */
	private A005LoginParse parse005;
	/**
	 * Holds the credentials sent with the login request. The password is already hashed here, and
	 * this object is handed to SelfProfile.saveUsrProfile on success.
	 */
	private A005LoginBuild build005;
	
	private int skipToOnSuccess;//0正常进入首页; 1VIP再续一年，2VIP三年梦想，3我的帐户，4答案,5求讲解
	/**
	 * Doubles as the request name that OnReceive compares against to route each response.
	 */
	private static String requestAction = "tiguAS/login/login";
	private static String requestRedDiamondCourselistAction = "tiguAS/book/list/query";
	
	@Override
	public void setContentView() {
		setContentView(R.layout.ljj_login);
	}

	@Override
	public void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText("登录");
		et_name = (EditText)findViewById(R.id.et_name);
		et_pasword = (EditText)findViewById(R.id.et_pasword);
		btn_login = (Button)findViewById(R.id.btn_login);
		btn_register = (TextView)findViewById(R.id.btn_register);
		btn_login_back = (ImageButton)findViewById(R.id.btn_back);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		// When "isexit" is true the back controls are hidden. onKeyDown checks the same flag so
		// the hardware back key is handled differently too.
		if (getIntent().getExtras() != null) {
			if (getIntent().getBooleanExtra("isexit", false)) {//我的，注销
				btn_login_back.setVisibility(View.GONE);
				iv_back.setVisibility(View.GONE);
			}
		}
		tv_forget_pasword = (TextView)findViewById(R.id.tv_forget_pasword);
		// The resource string holds HTML markup, which fromHtml turns into styled text.
		tv_forget_pasword.setText(Html.fromHtml(getString(R.string.login_forgot_pwd)));
		
		number_clear = (Button) findViewById(R.id.number_clear);
	}

	@Override
	public void initDatas() {
		Log.d(TAG, "initDatas start");
		Log.d(TAG, ""+(getIntent().getSerializableExtra("A005LoginBuild_TOKEN")!=null));
		// Auto-login after registration. The build object comes from the intent and its password
		// is sent exactly as stored, without the MD5 step that load005Data applies.
		if (getIntent().getSerializableExtra("A005LoginBuild_TOKEN")!=null){//注册后自动登录
			build005 = (A005LoginBuild) getIntent().getSerializableExtra("A005LoginBuild_TOKEN");
			String tg_app_id = StringUtils.getMetaValue(getApplicationContext(), "tg_app_id");
			
			get(requestAction, HttpUtil.loginRequest(build005.getLoginname(), build005.getPwd(), 
					InterHand.getLocalMacAddress(this), Build.MODEL, getLocation(), StringUtils.getMetaValue(TiGuLogin.this, "tg_channel_id"), StringUtils.getVersionName(this), tg_app_id));
		}
		// getInt returns 0 when the key is missing, so by default jumptarget goes to the home
		// screen.
		if (getIntent().getExtras()!=null) {//登录成功后的跳转目标
			skipToOnSuccess = getIntent().getExtras().getInt("skipToOnSuccess");
		}
		Log.d(TAG, "initDatas end");
	}
	
	/**
	 * The preferences are written first. The password is then hashed separately for build005 and
	 * for the request, so both carry the same MD5 value.
	 */
	private void load005Data() {
		fistLoginSaveUsernamePassword();
		build005 = new A005LoginBuild(InterHand.getLocalMacAddress(this),
				Build.MODEL,et_name.getText().toString(),MD5Hex.encodeMd5(et_pasword.getText().toString()));
		String tg_app_id = StringUtils.getMetaValue(getApplicationContext(), "tg_app_id");
		
		get(requestAction, HttpUtil.loginRequest(
				et_name.getText().toString(), MD5Hex.encodeMd5(et_pasword.getText().toString()), InterHand.getLocalMacAddress(this), Build.MODEL, getLocation(),
				StringUtils.getMetaValue(TiGuLogin.this, "tg_channel_id"), StringUtils.getVersionName(this), tg_app_id));
	}

	/**
	 * Stores the raw text of both fields and sets islogin to true before the server has answered.
	 * setDatas reads these values back on the next visit.
	 */
	private void fistLoginSaveUsernamePassword() {
		SharedPreferences sp=getSharedPreferences("config", MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("username", et_name.getText().toString());
		edit.putString("password", et_pasword.getText().toString());
		edit.putBoolean("islogin", true);
		edit.commit();
	}

	@Override
	public void setDatas() {
		// getString returns null for keys never saved, and setText(null) leaves the field empty.
		SharedPreferences sp=getSharedPreferences("config", MODE_PRIVATE);
		String name = sp.getString("username",null);
		et_name.setText(name);
		String passeord = sp.getString("password",null);
		et_pasword.setText(passeord);
	}

	@Override
	public void setListener() {
		btn_login.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The name is checked before the password, so at most one alert appears per click.
				if (TextUtils.isEmpty(et_name.getText().toString())) {
					alertText(R.string.login_username_please);
				}else if(TextUtils.isEmpty(et_pasword.getText().toString())){
					alertText(R.string.login_password_please);
				}else {
					load005Data();
				}
			}
		});
		
		btn_register.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Jump(Register.class);
			}
		});
		
		btn_login_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				whetherOpenHome();
				finish();
			}
		});
		tv_forget_pasword.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Jump(GetPassword.class);
			}
		});
		// The clear button is shown only while the name field has focus.
		et_name.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if (hasFocus) {
					number_clear.setVisibility(View.VISIBLE);
				} else {
					number_clear.setVisibility(View.GONE);
				}
			}
		});
		number_clear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clears the password as well as the name.
				et_name.setText(null);
				et_pasword.setText(null);
			}
		});
	}

	@Override
	public void ResumeDatas() {
	}

	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		Log.d(TAG, "OnReceive ----");
		Log.d(TAG, "content = "+content);
		if (requestAction.equals(requestname)) {
			parse005 = JsonParser.parseObject(this, content, A005LoginParse.class);
			// If the content cannot be parsed into a response, nothing happens and no alert is
			// shown.
			if (parse005 != null) {
				if (parse005.getCode()==0) {
					// The profile must be saved first because the book-list request below reads
					// SelfProfile.getUserId().
					SelfProfile.saveUsrProfile(build005, parse005, InterHand.getLocalMacAddress(this));
					//登录成功后上传CID
					if (GetuiUtil.getLocalCid(getApplicationContext()) != null) {
						GetuiUtil.submitCid(GetuiUtil.getLocalCid(getApplicationContext()), getApplicationContext());
					}	
					PushManager.getInstance().initialize(getApplicationContext());
					// Example: if the server reports version 5 and the local version is 3, the
					// book list is requested and jumptarget runs later from the book-list branch.
					// If the versions are equal, it jumps straight away.
					if (parse005.getData().getBooksversion() > FlashActivity.getLocalBooksVersion(getApplicationContext())) {//请求云端书架
						get(requestRedDiamondCourselistAction, HttpUtil.userqueryRequest(SelfProfile.getUserId()));
					} else {
						jumptarget();
					}
				}else {
					alertText(parse005.getErrormsg());
				}
			}
		} else if (requestRedDiamondCourselistAction.equals(requestname)) {
			HotSearchListBean bean = JsonParser.parseObject(getApplicationContext(), content, HotSearchListBean.class);
			if (bean.getCode()==0) {
				DatabaseHelper helper = new DatabaseHelper(getApplicationContext());
				SQLiteDatabase writableDatabase = helper.getWritableDatabase();
				// Every row is deleted before inserting, so the table ends up holding exactly the
				// books in this response. A list of 3 books leaves 3 rows.
				writableDatabase.delete("tg_books", null, null);
				for (int i=0; i<bean.getData().getBooklist().size(); i++) {
					BookList book = (BookList) bean.getData().getBooklist().get(i);
					// 参数绑定，避免书名等字段中的引号破坏SQL
					writableDatabase.execSQL("insert into tg_books(bid,name,gradeid,subjectid,versionid,keyword,pagetype,iscoop,usernickname,isfree,iswait)values(?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] {
							String.valueOf(book.getBid()), String.valueOf(book.getName()), String.valueOf(book.getGradeid()),
							String.valueOf(book.getSubjectid()), String.valueOf(book.getVersionid()),
							String.valueOf(book.getKeyword()), String.valueOf(book.getPagetype()),
							String.valueOf(book.getIscoop()), String.valueOf(book.getUsernickname()),
							String.valueOf(book.getIsfree()), String.valueOf(book.getIswait())
							});
				}
				// The version table is reset to a single row holding the server version from the
				// login response, which the next login compares against.
				writableDatabase.delete("tg_books_version", null, null);
				writableDatabase.execSQL("insert into tg_books_version(booksversion)values('"
						+parse005.getData().getBooksversion()
						+"')");
				// The database is closed before navigating away.
				writableDatabase.close();
				jumptarget();
			} else {
				alertText(bean.getErrormsg());
			}
		}
	}
	
	/**
	 * mobilenobind 1 sends the user to BindPhone and 0 goes to the success target. Any other value
	 * does nothing, and the login screen stays open.
	 */
	private void jumptarget() {
		switch (parse005.getData().getMobilenobind()) {
		case 1://1：没有绑定手机；0：已绑定手机
			Jump(BindPhone.class);
			finish();
			break;
		case 0://1：没有绑定手机；0：已绑定手机
			// The registration extra marks an auto-login, so a registration-success message is
			// shown.
			if (getIntent().getSerializableExtra("A005LoginBuild_TOKEN")!=null) {
				alertText(R.string.login_reg_ok);
			}
			// islogin is written again here, after the server has confirmed the login.
			SharedPreferences sp=getSharedPreferences("config", MODE_PRIVATE);
			Editor edit = sp.edit();
			edit.putBoolean("islogin", true);
			edit.commit();
			Intent mIntent = null;
			
			// Example: skipToOnSuccess 2 opens PurchaseVIPActivity with producttype 3, while 1
			// gives producttype 2. Values 3 to 5 only add fromPush, and 0 opens HomeActivity.
			switch (skipToOnSuccess) {
			case 0:
				mIntent = new Intent(TiGuLogin.this, HomeActivity.class);
				break;
			case 1:
				mIntent = new Intent(TiGuLogin.this, PurchaseVIPActivity.class);
				mIntent.putExtra("producttype", 2);
				mIntent.putExtra("fromPush", true);
				break;
			case 2:
				mIntent = new Intent(TiGuLogin.this, PurchaseVIPActivity.class);
				mIntent.putExtra("producttype", 3);
				mIntent.putExtra("fromPush", true);
				break;
			case 3:
				mIntent = new Intent(TiGuLogin.this, PersonalActivity.class);
				mIntent.putExtra("fromPush", true);
				break;
			case 4:
				mIntent = new Intent(TiGuLogin.this, QuestionsHistroyActivity.class);
				mIntent.putExtra("fromPush", true);
				break;
			case 5:
				mIntent = new Intent(TiGuLogin.this, CustomedBookActivity.class);
				mIntent.putExtra("fromPush", true);
				break;
			default:
				break;
			}
			// finish removes the login screen, so pressing back from the target does not return to
			// it.
			startActivity(mIntent);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean temp = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In the logged-out case the key goes to exitBy2Click and the method returns false
			// without calling super, which skips the default back handling.
			if (getIntent().getExtras() != null && getIntent().getBooleanExtra("isexit", false)) {//注销
				exitBy2Click();
				return temp;
			}
			// For other back presses whetherOpenHome runs first, then super handles the key as
			// usual.
			whetherOpenHome();
		}
		temp = super.onKeyDown(keyCode, event);
		return temp;
	}
}
