/*
 * Shows and edits the signed-in user's profile, which lives in the shared TiguApplication.user
 * object. ResumeDatas calls initUserQuery, which copies the user's non-empty fields into the text
 * rows and draws the avatar. Each row opens an editor screen or a picker. Birthday and school
 * changes are first written into the shared user and then sent with post under the "userinfos"
 * name. Avatar pictures arrive through the SendPhotoListener callback, which initDatas registers.
 * The upload reply is handled on a Handler that stores the new logo URL and redraws the image.
 */
package com.ralvitix.app.account.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.PhotoSelectActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean.HeadUploadBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.interfaces.SendPhotoListener;
import com.ralvitix.app.model.Constants;
import com.ralvitix.app.util.DensityUtil;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;

import java.util.Calendar;

public class UserInfoActivity extends BaseActivity implements SendPhotoListener{
	private TextView tv_mynickname;
	private TextView tv_myrealname;
	private TextView tv_sex;
	private TextView tv_school;
	private TextView tv_myclass;
	private TextView tv_birthday;
	private TextView tv_grade_version;

	private RelativeLayout rl_myhead;
	private RelativeLayout rl_mynickname;
	private RelativeLayout rl_myrealname;
	private RelativeLayout rl_sex;
	private RelativeLayout rl_birthday;
	private RelativeLayout rl_school;
	private RelativeLayout rl_myclass;
	private RelativeLayout rl_grade_version;

	private RelativeLayout rl_role;

	private TextView tv_title;
	private ImageButton btn_back;

	private ImageView iv_head;
	
	/**服务器端一个存放空间的url地址**/
	private static String requestAction_logoSave="http://appi.example:8382/as3/userlogos";
	
	private static final String TAG = "UserInfoActivity";
	/**
	 * Request code checked in onActivityResult. Only the school picker is started for a result;
	 * the other rows open screens with Jump or startActivity and send nothing back here.
	 */
	private static final int REQUEST_CODE_SELECT_SCHOOL = 1001;
	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {

	}
	@Override
	public void ResumeDatas() {
		// Re-reading the shared user each time lets values saved by the editor screens, such as
		// nickname, sex or class, appear when the user comes back.
		initUserQuery();
	}
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_user_info);
	}
	@Override
	public void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back = (ImageButton) findViewById(R.id.btn_back);


		rl_myhead = (RelativeLayout) findViewById(R.id.rl_myhead);
		rl_mynickname = (RelativeLayout) findViewById(R.id.rl_mynickname);
		rl_myrealname = (RelativeLayout) findViewById(R.id.rl_myrealname);
		rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
		rl_birthday = (RelativeLayout) findViewById(R.id.rl_birthday);
		rl_school = (RelativeLayout) findViewById(R.id.rl_school);
		rl_grade_version = (RelativeLayout) findViewById(R.id.rl_grade_version);
		rl_myclass = (RelativeLayout) findViewById(R.id.rl_myclass);

		iv_head = (ImageView) findViewById(R.id.iv_head);

		tv_mynickname = (TextView) findViewById(R.id.tv_mynickname);
		tv_myrealname = (TextView) findViewById(R.id.tv_myrealname);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_school = (TextView) findViewById(R.id.tv_school);
		tv_grade_version = (TextView) findViewById(R.id.tv_grade_version);
		tv_myclass = (TextView) findViewById(R.id.tv_myclass);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);

		rl_role = (RelativeLayout) findViewById(R.id.rl_role);
	}
	@Override
	public void initDatas() {
		// Registers this activity in a static field so that the photo selection screen's picture
		// reaches uploadLogo. It stays registered until something else assigns that field.
		Constants.sendPhotoListener=this;
		tv_title.setText(R.string.personalinfo);
	}
	@Override
	public void setDatas() {

	}
	@Override
	public void setListener() {
		rl_myhead.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Started without a request code, so the chosen picture comes back through
				// uploadLogo and not through onActivityResult.
				Intent intent = new Intent(getApplicationContext(), PhotoSelectActivity.class);
				startActivity(intent);
			}
		});

		rl_mynickname.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), AlterNameActivity.class);
				// AlterNameActivity is reused for three rows, which differ only in this extra: "0"
				// here, "1" for the real name row and "2" for the class row.
				intent.putExtra("itemid", "0");
				Jump(intent);
			}
		});
		rl_myrealname.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), AlterNameActivity.class);
				intent.putExtra("itemid", "1");
				Jump(intent);
			}
		});
		rl_myclass.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), AlterNameActivity.class);
				intent.putExtra("itemid", "2");
				Jump(intent);
			}
		});
		rl_sex.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), SelectSexActivity.class);
				Jump(intent);
			}
		});
		rl_grade_version.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), SelectGradeUserBookVersionActivity.class);
				Jump(intent);
			}
		});
		rl_school.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), SelectSchoolActivity.class);
				// The result arrives in onActivityResult under REQUEST_CODE_SELECT_SCHOOL and is
				// handled by handleSchoolSelected.
				startActivityForResult(intent, REQUEST_CODE_SELECT_SCHOOL);
			}
		});


		rl_birthday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens on today's date. Calendar.MONTH is zero-based, the same as the
				// month argument DatePickerDialog expects, so it is passed unchanged.
				Calendar ca = Calendar.getInstance();          
				int year = ca.get(Calendar.YEAR);           //年份    
				int month = ca.get(Calendar.MONTH);         //月份    
				int day = ca.get(Calendar.DAY_OF_MONTH);    //日期  
				new DatePickerDialog(UserInfoActivity.this, AlertDialog.THEME_HOLO_LIGHT,
						new OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
								// monthOfYear is zero-based, so 1 is added. Picking 5 March 2010
								// gives monthOfYear 2 and the text 2010年3月5日. The label changes
								// before the request is sent, whatever the server replies.
								String birthday = new StringBuilder().append(year).append("年").toString()
										+ new StringBuilder().append(monthOfYear + 1).append("月").toString()
										+ new StringBuilder().append(dayOfMonth).append("日").toString();
								tv_birthday.setText(birthday);
								// 在这里发生请求，或者放在确定按钮内
								updateBirthday(birthday);
							}
						}, year, month, day).show();

			}
		});
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs whetherOpenHome before finishing, the same as the hardware back key path in
				// onKeyDown.
				whetherOpenHome();
				finish();
			}
		});
		rl_role.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), ChangeRoleActivity.class);
				Jump(intent);
			}
		});
	}
	private void updateBirthday(String birthday) {
		// An empty birthday changes neither the user nor the server. Otherwise the value is stored
		// on the shared user before posting, because post receives no birthday of its own, only
		// what requestPostUserinfos builds.
		if (StringUtils.isEmpty(birthday)) {
			return;
		}
		TiguApplication.user.setBirthday(birthday);
		post("userinfos", HttpUtil.requestPostUserinfos()
				);
	}

	@Override
	public void onClick(View v) {

	}



	@Override
	public void uploadLogo(Bitmap bitmap, String path) {
		// 上传头像
		Log.d(TAG, "uploadLogo start");
		// A null bitmap skips the upload. The file at path, not the bitmap, is handed to upload,
		// and the user's id is appended as the usrid query parameter.
		if (null != bitmap) {
			//发送该图片于服务器
			show("正在上传头像，请稍后！");
			Log.d("ms", "ms=piture=path="+path);
			upload(initUploadHandler(), requestAction_logoSave+"?usrid="+TiguApplication.user.getUsrid(), path, null);
		} else {
			Log.d(TAG, "bitmap is null");
		}
		Log.d(TAG, "uploadLogo end");
	}
	private Handler initUploadHandler() {
		Handler uploadHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// result starts as the failure text. It changes only when what is 1, the response
				// parses and code is 0; any other message, a parse exception or a non-zero code
				// shows the failure text. The progress message is dismissed in every case.
				String result = "头像上传失败！";
				switch (msg.what) {
				case 1:
					HeadUploadBean bean = null;
					try {
						bean = JsonParser.parseObject(UserInfoActivity.this,msg.getData().getString("response"), HeadUploadBean.class);
						if (0 == bean.getCode()) {
							result = "头像上传成功！";
							String url = bean.getData().getLogourl();
							// Once the new URL is on the shared user, initHeadImg loads it instead
							// of a default picture.
							TiguApplication.user.setLogo(url);
							initHeadImg(iv_head, UserInfoActivity.this);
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, so a cancelled school choice changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// 从选择学校界面返回数据
				case REQUEST_CODE_SELECT_SCHOOL:
					handleSchoolSelected(data);
					break;

				default:;
			}
			;
		}
	}
	private void handleSchoolSelected(Intent data) {
		// The school name is read from the schoolName extra, then stored and posted with no empty
		// check, unlike the birthday.
		String schoolName = data.getStringExtra("schoolName");
		TiguApplication.user.setSchoolname(schoolName);
		post("userinfos", HttpUtil.requestPostUserinfos());
	}
	private void initUserQuery() {
		// 初始化用户信息
		Log.d(TAG, "initUserQuery start");
		initHeadImg(iv_head, UserInfoActivity.this);
		// Each field is set only when non-empty, so an empty value leaves whatever text the layout
		// or an earlier resume put there.
		if (!StringUtils.isEmpty(TiguApplication.user.getNickname()))
			tv_mynickname.setText(TiguApplication.user.getNickname());
		if (!StringUtils.isEmpty(TiguApplication.user.getRealname()))
			tv_myrealname.setText(TiguApplication.user.getRealname());
		if (!StringUtils.isEmpty(TiguApplication.user.getGender()))
			tv_sex.setText(TiguApplication.user.getGender());
		if (!StringUtils.isEmpty(TiguApplication.user.getBirthday()))
			tv_birthday.setText(TiguApplication.user.getBirthday());
		if (!StringUtils.isEmpty(TiguApplication.user.getSchoolname()))
			tv_school.setText(TiguApplication.user.getSchoolname());
		if (!StringUtils.isEmpty(TiguApplication.user.getClassname()))
			tv_myclass.setText(TiguApplication.user.getClassname());
		// Once any grade name exists, the row shows the config_set_yes string rather than the
		// grade name itself.
		if(!StringUtils.isEmpty(TiguApplication.user.getGradeName()))
			tv_grade_version.setText(getResources().getText(R.string.config_set_yes).toString());
		Log.d(TAG, "initUserQuery end");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下返回键时先判断是否需要打开主页
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			whetherOpenHome();
		}
		// Returning super's result keeps the default back handling, so the activity still closes
		// after whetherOpenHome.
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Static, taking the view and context as arguments, so other screens can draw the same avatar.
	 * With no logo URL it shows the girl default when gender equals 女, and the generic default
	 * otherwise. With a URL it fetches the image through getHttpLogoHander; the 100 and 3 values
	 * are dp, converted to pixels for the context's density.
	 */
	public static void initHeadImg(ImageView iv_head, Context context) {
		Log.d(TAG, "initHeadImg start");
		if (StringUtils.isEmpty(TiguApplication.user.getLogo())) {
			if(!StringUtils.isEmpty(TiguApplication.user.getGender()) && TiguApplication.user.getGender().equals("女")){
				iv_head.setImageResource(R.drawable.head_default_girl);
			}else{
				iv_head.setImageResource(R.drawable.default_head_bg);
			}
		} else {
			// 设置图片显示的时候触发
			getHttpBitmap(
					getHttpLogoHander(
							iv_head,
							DensityUtil.dip2px(context, 100.0F),
							DensityUtil.dip2px(context, 100.0F), DensityUtil.dip2px(context, 3.0F), -1),
							TiguApplication.user.getLogo());
		}
		Log.d(TAG, "initHeadImg end");
	}
}
