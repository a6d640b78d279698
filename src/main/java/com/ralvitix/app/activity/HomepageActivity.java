/*
 * Runs the home screen: a full-screen lamp dialog greets the user unless they came from an account
 * switch, and pulling that lamp down closes the dialog, starts the version check and lights the
 * homepage lamp, while pulling the homepage lamp darkens the screen and ends the process. The
 * homepage images are placed by setLayoutLocation, which scales positions from a 1242x2208 design
 * canvas to the real screen. Taps on entries first require the user's school; if it is empty, a
 * chain of dialogs collects school, grade and a book version per subject, writes them into
 * TiguApplication.user and posts them. On each resume the three message popups are hidden and
 * homepage messages are requested, and the response is sorted by group into the center, right and
 * left popups.
 */
package com.ralvitix.app.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.account.activity.UserCenterActivity;
import com.ralvitix.app.account.activity.UserInfoActivity;
import com.ralvitix.app.adapter.SelectSchoolAdapter;
import com.ralvitix.app.adapter.SelectUserBookVersionAdapter;
import com.ralvitix.app.adapter.SelectUserBookVersionOtherAdapter;
import com.ralvitix.app.bean3.Bookversion;
import com.ralvitix.app.bean3.School;
import com.ralvitix.app.book.activity.BookActivity;
import com.ralvitix.app.book.activity.JZBActivity;
import com.ralvitix.app.course.activity.CourseHomepageActivity;
import com.ralvitix.app.framework.BaseBean;
import com.ralvitix.app.framework.IVersionChk;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.msg.activity.MsgDetailActivity;
import com.ralvitix.app.msg.activity.MsgListActivity;
import com.ralvitix.app.msg.bean.MsgListBean;
import com.ralvitix.app.msg.bean.MsgListBean.Data.MessageNotification;
import com.ralvitix.app.mypath.activity.MyPathHomepageActivity;
import com.ralvitix.app.question.activity.QuestionHomepageActivity;
import com.ralvitix.app.stat.umeng.StatLogUtils;
import com.ralvitix.app.training.activity.TrainingActivity;
import com.ralvitix.app.util.BitmapUtil;
import com.ralvitix.app.util.CloseMe;
import com.ralvitix.app.util.DBUtil;
import com.ralvitix.app.util.DensityUtil;
import com.ralvitix.app.util.DicUtil;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;
import com.ralvitix.app.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页类
 * 
 */
@SuppressLint("NewApi")
public class HomepageActivity extends BaseActivity implements
		IVersionChk {

	private static final String TAG = "HomepageActivity";
	/**
	 * Alias of the activity so that anonymous listeners can hand a Context to StatLogUtils without
	 * writing HomepageActivity.this.
	 */
	Context mContext = this;
	boolean isChangeAccountLogin = false;// 是否切换过账号登录

	/**
	 * Inflates the layout and reads the account-switch flag from the launching intent. The index
	 * dialog is shown only for a normal entry. initViews reads the same flag to decide whether the
	 * homepage lamp starts visible.
	 */
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_tigu_home);
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			// Bundle.getBoolean returns false for a missing key, so an intent without this extra
			// is treated as a normal entry.
			isChangeAccountLogin = mBundle.getBoolean("isChangeAccountLogin");
		}

		if (!isChangeAccountLogin) {
			showIndexDialog();
		}

	}

	/**
	 * Extra multiplier applied to both scale factors; at 1 it leaves them unchanged.
	 */
	private static final double SCREEN_DENSITY = 1;
	/**
	 * Pixels per design unit across the width. These static finals are computed once, when the
	 * class is initialized, so TiguApplication.SCREEN_WIDTH and SCREEN_HEIGHT must already hold
	 * the real size by then; a zero there would scale every size to zero. Example: a 1080 px wide
	 * screen gives 1080 / 1242.0 ≈ 0.8696.
	 */
	private static final double DESIGN_WIDTHDENSITY = TiguApplication.SCREEN_WIDTH
			/ 1242.0 * SCREEN_DENSITY;
	/**
	 * Pixels per design unit down the height, used only for top margins; widths, heights and left
	 * margins use the width factor. Example: 1920 / 2208.0 ≈ 0.8696.
	 */
	private static final double DESIGN_HEIGHTDENSITY = TiguApplication.SCREEN_HEIGHT
			/ 2208.0 * SCREEN_DENSITY;
	private ImageView ivHead;
	private ImageView iv_pp_right_top;
	// pop_up_msg
	RelativeLayout mPopuCenter;// 弹窗消息体(中间位置)
	RelativeLayout mPopuLeft;// 弹窗消息体(左边位置)
	RelativeLayout mPopuRight;// 弹窗消息体(右边位置)
	
	ImageView iv_pp_right;
	ImageView iv_pp_left;
	ImageView iv_pp_center;
	TextView tvpp_centerMsg;
	TextView tvpp_rightMsg;
	TextView tvpp_leftMsg;
	FrameLayout mFrameLayout;
	// 主界面的台灯
	private ImageView ivLight;
	private ImageView ivLightLine;
	private ImageView ivCongra;
	private ImageView ivLine;
	private ImageView ivWeekLearn;
	private ImageView ivAllLearn;
	private ImageView ivHelp;
	private ImageView ivVideo;
	private ImageView ivWork;
	private ImageView ivLearnLine;

	// 桌面
	private ImageView ivDeskbg;

	// 弹窗中的台灯
	private ImageView ivDialogLight;
	private ImageView ivDialogLightLine;
	private ImageView ivDialogLightNotifaction;
	/**
	 * Touch state shared by the dialog lamp and the homepage lamp. startX and startY hold the down
	 * point, and distanceY holds the accumulated pull, which setRemoveViewLayout turns into the
	 * lamp's top margin.
	 */
	float startX;
	float startY;
	float distanceY;
	/**
	 * Pull length in pixels at which a released lamp counts as pulled all the way. Example on a
	 * 1080x1920 screen: 210 × 0.8696 + 560 × 0.8696 ≈ 182.6 + 487.0 = 669.6, which is truncated to
	 * 669.
	 */
	private static final int DISTANCELIMIT = (int) (210 * DESIGN_WIDTHDENSITY + (560 * DESIGN_HEIGHTDENSITY));
	/**
	 * Request name passed to getNoDialog. It has to match the "homepagemessages" case in
	 * OnReceive, or the response never reaches jsonHomePageMsg.
	 */
	private static final String RequestNotification = "homepagemessages";// "[主页]通知"
	Dialog goodByeDialog;
	Dialog shadowDialog;

	// ---------------------------------------------------------------------当前主页中的控件控制
	// start-----------------
	@Override
	public void initDatas() {
	
	}

	/**
	 * Binds and positions the homepage images. setLayoutLocation takes width, height, top margin
	 * and left margin in design units, and a left margin of -1 centers the view horizontally.
	 * hiddenpopuMsg in onResume relies on the popup views that setpopuMsgLoacation binds here.
	 */
	@Override
	public void initViews() {
		mFrameLayout = (FrameLayout) findViewById(R.id.fl_home);
		mFrameLayout.setOnClickListener(onClick);

		ivHead = (ImageView) findViewById(R.id.iv_head);
		// Example on a 1080x1920 screen: 124 design units become (int)(124 × 0.8696) = 107 px
		// square, with a top margin of (int)(57 × 0.8696) = 49 px and a left margin of 41 px.
		setLayoutLocation(ivHead, 124, 124, 57, 48);
		ivHead.setOnClickListener(onClick);

		// 加载头像
		BitmapUtil.initHeadImg(ivHead, this, TiguApplication.user.getLogo());

		// 设置台灯和台灯线的位置
		ivLight = (ImageView) findViewById(R.id.iv_light);
		// Top margin 72 is the lamp's resting position; the touch handler resets distanceY to this
		// same 72 when the pull goes back above the down point.
		setLayoutLocation(ivLight, 210, 215, 72, -1);
		ivLight.setOnTouchListener(onTouch);
		ivLightLine = (ImageView) findViewById(R.id.iv_lightLine);
		setLayoutLocation(ivLightLine, 10, 72, 0, -1);
		ivLight.setOnTouchListener(onTouch);

		// 设置祝贺语
		ivCongra = (ImageView) findViewById(R.id.iv_congra);

		setLayoutLocation(ivCongra, 386, 201, 347, 0);

		// 设置分割线
		ivLine = (ImageView) findViewById(R.id.iv_Line);

		setLayoutLocation(ivLine, 626, 15, 884, 0);

		// -----------------------设置四个学习按钮图片------------------设置四个学习按钮图片--------------------------

		// 课后自测
		ivWeekLearn = (ImageView) findViewById(R.id.iv_weekLearn);
		setLayoutLocation(ivWeekLearn, 211, 289, 637, 35);
		ivWeekLearn.setOnClickListener(onClick);

		// 寒暑假先学

		ivAllLearn = (ImageView) findViewById(R.id.iv_allLearn);
		setLayoutLocation(ivAllLearn, 354, 216, 668, 245);
		ivAllLearn.setOnClickListener(onClick);

		// 我知道学习哪里没掌握

		ivHelp = (ImageView) findViewById(R.id.iv_help);

		// 设置白日梦 桌面
		ivDeskbg = (ImageView) findViewById(R.id.iv_deskBg);
		setLayoutLocation(ivDeskbg, 1242, 1271, 1012, -1);

		// 右边学习

		ivVideo = (ImageView) findViewById(R.id.iv_videoLearn);
		setLayoutLocation(ivVideo, 256, 194, 1581, 80);
		ivVideo.setOnClickListener(onClick);

		// 随堂练习

		ivWork = (ImageView) findViewById(R.id.iv_work);
		setLayoutLocation(ivWork, 173, 105, 1668, -1);
		ivWork.setOnClickListener(onClick);

		// 我的成长轨迹

		ivLearnLine = (ImageView) findViewById(R.id.iv_learnLine);
		setLayoutLocation(ivLearnLine, 255, 195, 1582, 876);
		ivLearnLine.setOnClickListener(onClick);

		// The lamp stays hidden until the index dialog's lamp is pulled down, which calls
		// setLightVisible(true).
		setLightVisible(false);

		setpopuMsgLoacation();// 左,中,右弹窗

		// With no index dialog after an account switch, nothing else would reveal the lamp, so it
		// is shown here.
		if (isChangeAccountLogin) {// 如果是切换账号登录进入的主页就直接显示台灯
			setLightVisible(true);
		}

	}

	@Override
	public void setDatas() {
	}

	/**
	 * The role check runs on every resume, so a role change made on another screen is applied on
	 * return. Role 1 hides the help entry; any other role shows it, positions it and makes it
	 * clickable.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		UserInfoActivity.initHeadImg(ivHead, this);
		if (TiguApplication.user.getRole() != 1) {// 判断角色不为家长
			ivHelp.setVisibility(View.VISIBLE);
			setLayoutLocation(ivHelp, 216, 355, 450, 715);
			ivHelp.setOnClickListener(onClick);
		} else {
			ivHelp.setVisibility(View.GONE);
		}
		// Stale popups are hidden until the fresh message response arrives and jsonHomePageMsg
		// shows only the groups that have messages.
		hiddenpopuMsg();
		
		// Its response is handled by OnReceive through the "homepagemessages" case.
		getNoDialog(RequestNotification, HttpUtil.homePageMessages());
	}

	@Override
	public void setListener() {

	}

	// ---------------------------------------------------------------------通用--start----------------------------------------------------------------------------------
	private void hiddenpopuMsg() {

		// INVISIBLE keeps each popup's layout space, so the positions set in setpopuMsgLoacation
		// are not disturbed. The badge iv_pp_right_top is hidden too, because setRightUiOfMsg
		// shows it only while group 4 has messages.
		mPopuCenter.setVisibility(View.INVISIBLE);
		mPopuLeft.setVisibility(View.INVISIBLE);
		mPopuRight.setVisibility(View.INVISIBLE);
		iv_pp_center.setVisibility(View.INVISIBLE);
		iv_pp_left.setVisibility(View.INVISIBLE);
		iv_pp_right.setVisibility(View.INVISIBLE);
		iv_pp_right_top.setVisibility(View.INVISIBLE);

	}

	/**
	 * 事件完成
	 */
	private void initEvent() {
	}
	@Override
	public void ResumeDatas() {
		initEvent();
	}
	// ---------------------------------------------------------------------初始化Dialog提示信息
	// start-----------------
	Button btn_next;
	TextView tv_school;
	TextView tv_grade;
	/**
	 * Entry point of the setup chain: the school/grade dialog, then the school list or add-school
	 * dialog, then the grade list, then the version dialog, and finally doPost.
	 */
	private void initSchoolGradeInfo() {
		StatLogUtils.home_start_setup_click(this);
		show_selectSchoolGradeDialog();
	}

	private void checkShoolAndGrade() {
		// Reveals the next button once both a grade and a school exist; nothing here hides it
		// again.
		if (gradeid > 0 && schoolname != null) {
			btn_next.setVisibility(View.VISIBLE);
		}
	}

	Dialog dialog_selectSchoolGradeDialog;

	/**
	 * Builds a new dialog on every call. It refills its labels from the schoolname and gradeid
	 * fields, so reopening it, for example after a failed post, shows the earlier picks with the
	 * next button already visible.
	 */
	private void show_selectSchoolGradeDialog() {
		StatLogUtils.eventLog("homepage_show_SchoolGrade", mContext);
		dialog_selectSchoolGradeDialog = new Dialog(this, R.style.NotWanted);
		View view = getLayoutInflater().inflate(
				R.layout.dialog_select_school_grade, null);
		dialog_selectSchoolGradeDialog.setContentView(view);
		dialog_selectSchoolGradeDialog.setCancelable(true);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		// Size is given as 300x480 dp and converted to pixels by DensityUtil.
		dialog_selectSchoolGradeDialog.getWindow().setLayout(
				DensityUtil.dip2px(getApplicationContext(), 300),
				DensityUtil.dip2px(getApplicationContext(), 480));

		tv_school = (TextView) view.findViewById(R.id.tv_school);
		tv_grade = (TextView) view.findViewById(R.id.tv_grade);

		btn_next = (Button) view.findViewById(R.id.btn_next);
		if (StringUtils.isNotEmpty(schoolname)) {
			tv_school.setText(schoolname);
		}
		if (gradeid > 0) {
			String name = DicUtil.getGradeName(gradeid);
			if (name != null) {
				tv_grade.setText(name);
			}
		}

		if (StringUtils.isNotEmpty(schoolname) && gradeid > 0) {
			btn_next.setVisibility(View.VISIBLE);
		}

		view.findViewById(R.id.rl_school).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						StatLogUtils.eventLog("homepage_show_School",mContext);
						handleSchoolClick();
					}

				});

		view.findViewById(R.id.rl_grade).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						StatLogUtils.eventLog("homepage_show_Grade",mContext);
						handleGradeClick();
					}

				});

		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoSelectVersion();
			}

		});
		dialog_selectSchoolGradeDialog.show();
	}

	private void handleGradeClick() {
		// A grade can be picked only after a school; otherwise the alert asks the user to choose a
		// school first.
		if (StringUtils.isEmpty(schoolname)) {
			alertText("请先选择学校");
		} else {
			init_select_grade_dialog();
		}
	}

	private void handleSchoolClick() {
		init_select_school_dialog();
	}

	Dialog dialog_grade;

	private void init_select_grade_dialog() {
		dialog_grade = new Dialog(this, R.style.NotWanted);
		// Four grade options; the index in tv_grades plus 6 gives the grade id (see
		// initSelectGradeDialogListener).
		tv_grades = new TextView[4];

		View view = getLayoutInflater()
				.inflate(R.layout.dialog_select_grade, null);
		dialog_grade.setContentView(view);
		dialog_grade.setCancelable(true);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		dialog_grade.getWindow().setLayout(
				DensityUtil.dip2px(getApplicationContext(), 300),
				DensityUtil.dip2px(getApplicationContext(), 300));

		tv_grades[0] = (TextView) view.findViewById(R.id.tv_6);
		tv_grades[1] = (TextView) view.findViewById(R.id.tv_7);
		tv_grades[2] = (TextView) view.findViewById(R.id.tv_8);
		tv_grades[3] = (TextView) view.findViewById(R.id.tv_9);
		initSelectGradeDialogListener();
		dialog_grade.show();
	}

	private void initSelectGradeDialogListener() {
		for (int i = 0; i < tv_grades.length; i++) {
			// A final copy of the loop index is captured by the listener. Example: tv_grades[2]
			// (tv_8) calls handleSelectGrade(8).
			final int p = i;
			tv_grades[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleSelectGrade(p + 6);
					StatLogUtils.eventLog("homepage_schoolgrade_choosegrade",mContext);
				}
			});
		}

		dialog_grade.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

			}

		});
	}

	private void handleSelectGrade(int i) {

		// The id is stored before the label lookup, so the selection holds even when DicUtil has
		// no name for it and the label is left unchanged.
		gradeid = i;
		dialog_grade.dismiss();

		String name = DicUtil.getGradeName(gradeid);
		if (name != null) {
			tv_grade.setText(name);
		}

		checkShoolAndGrade();
	}

	// ---------------------------------------------------------------------初始化Dialog提示信息
	// end-----------------

	/**
	 * 当界面被销毁时 会调用该方法
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// ---------------------------------------------------------------------初始化Dialog提示信息
	// start-----------------
	SelectSchoolAdapter schoolAdapter;

	Dialog dialog_selectSchool;

	private void init_select_school_dialog() {
		StatLogUtils.eventLog("homepage_schoolgrade_chooseschool", mContext);
		dialog_selectSchool = new Dialog(this, R.style.NotWanted);

		View view = getLayoutInflater().inflate(R.layout.dialog_select_school,
				null);

		dialog_selectSchool.setContentView(view);
		dialog_selectSchool.setCancelable(true);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		dialog_selectSchool.getWindow().setLayout(
				DensityUtil.dip2px(getApplicationContext(), 300),
				DensityUtil.dip2px(getApplicationContext(), 360));

		ListView lv_school = (ListView) view.findViewById(R.id.lv_school);

		TextView add_school = (TextView) view.findViewById(R.id.add_school);

		// The adapter shows TiguApplication's school list, and the item listener reads the same
		// list by position, so rows and list entries must stay in the same order.
		schoolAdapter = new SelectSchoolAdapter(this, TiguApplication
				.getInstance().getSchool());
		lv_school.setAdapter(schoolAdapter);

		lv_school.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				handleSelectSchool(((School) TiguApplication.getInstance().getSchool()
						.get(position)).getName());
				StatLogUtils.eventLog("homepage_schoolgrade_chooseschool", mContext);
			}

		});

		// The typed school name goes through handleAddSchool into the same handleSelectSchool path
		// as a list pick.
		add_school.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				init_add_school_dialog();
			}

		});

		dialog_selectSchool.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

			}

		});
		dialog_selectSchool.show();
	}

	EditText et_schoolname;
	Dialog dialog_addSchool;

	private void init_add_school_dialog() {
		StatLogUtils.eventLog("write_SchoolName_dialog", mContext);
		dialog_addSchool = new Dialog(this, R.style.NotWanted);
		View view = getLayoutInflater().inflate(R.layout.dialog_add_school,
				null);
		dialog_addSchool.setContentView(view);
		dialog_addSchool.setCancelable(true);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		dialog_addSchool.getWindow().setLayout(
				DensityUtil.dip2px(getApplicationContext(), 300),
				DensityUtil.dip2px(getApplicationContext(), 360));

		et_schoolname = (EditText) view.findViewById(R.id.et_schoolname);
		Button btn_submit = (Button) view.findViewById(R.id.btn_submit);

		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatLogUtils.eventLog("write_schoolname_commit", mContext);
				handleAddSchool();
			}
		});

		dialog_addSchool.show();
	}

	private void handleAddSchool() {
		// Empty input keeps the dialog open and shows a hint; otherwise the dialog closes and the
		// typed text becomes the school name.
		if (StringUtils.isEmpty(et_schoolname.getText().toString())) {
			alertText(R.string.hint_schoolname_pl);
		} else {
			dialog_addSchool.dismiss();
			handleSelectSchool(et_schoolname.getText().toString());
		}
	}

	/**
	 * The selection lives in the activity across all setup dialogs. gradeid 0 means no grade, and
	 * the grade dialog yields 6 to 9. These fields are not reset when the post fails, so the setup
	 * dialog reopens with the earlier picks.
	 */
	private String schoolname = null;
	private int gradeid = 0;

	private void handleSelectSchool(String sch_name) {
		schoolname = sch_name;

		// Runs for both list picks and typed names. The add-school dialog can be opened only from
		// the school list, so dialog_selectSchool already exists when this runs.
		dialog_selectSchool.dismiss();

		if (sch_name != null && sch_name.length() > 0) {
			tv_school.setText(schoolname);
		}

		checkShoolAndGrade();
	}

	private void gotoSelectVersion() {
		StatLogUtils.home_second_setup_click(this);
		dialog_selectSchoolGradeDialog.dismiss();
		init_select_version_dialog();
	}

	// ---------------------------------------------------------------------初始化Dialog提示信息
	// end-----------------

	// ---------------------------------------------------------------------初始化Dialog提示信息
	// start-----------------
	Dialog dialog_versions;
	View view_select_version_dialog;

	/**
	 * The dialog's height follows the number of subject sections that have versions: exactly one
	 * gives 450 dp, and any other count, zero included, gives 550 dp.
	 */
	private void init_select_version_dialog() {
		StatLogUtils.eventLog("homepage_select_subject", mContext);
		dialog_versions = new Dialog(this, R.style.NotWanted);
		view_select_version_dialog = getLayoutInflater().inflate(
				R.layout.dialog_select_user_bookversion, null);
		dialog_versions.setContentView(view_select_version_dialog);
		dialog_versions.setCancelable(true);

		int cnt = init_versions_view();
		if (cnt == 1) {
			dialog_versions.getWindow().setLayout(
					DensityUtil.dip2px(getApplicationContext(), 300),
					DensityUtil.dip2px(getApplicationContext(), 450));
		} else {
			dialog_versions.getWindow().setLayout(
					DensityUtil.dip2px(getApplicationContext(), 300),
					DensityUtil.dip2px(getApplicationContext(), 550));
		}

		TextView tv_grade_name = (TextView) view_select_version_dialog
				.findViewById(R.id.tv_grade_name);
		tv_grade_name.setText(DicUtil.getGradeName(gradeid));

		Button btn_submit = (Button) view_select_version_dialog
				.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handleVersionsOk();
			}
		});

		dialog_versions.show();
	}

	Dialog dialog_version_need;

	/**
	 * Shown when a required subject has no version yet. Its button only closes it, leaving the
	 * version dialog open for another try.
	 */
	private void init_version_need_dialog() {
		StatLogUtils.eventLog("homepage_select_subject_notall",mContext);
		dialog_version_need = new Dialog(this, R.style.NotWanted);
		View view_dialog_version_need = getLayoutInflater().inflate(
				R.layout.dialog_versions_need, null);
		dialog_version_need.setContentView(view_dialog_version_need);
		dialog_version_need.setCancelable(true);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		dialog_version_need.getWindow().setLayout(
				DensityUtil.dip2px(getApplicationContext(), 300),
				DensityUtil.dip2px(getApplicationContext(), 300));

		Button btn_submit = (Button) view_dialog_version_need
				.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatLogUtils.eventLog("select_subject_commit_again",mContext);
				handleVersionNeedOk();
			}
		});

		dialog_version_need.show();
	}

	private void handleVersionNeedOk() {
		dialog_version_need.dismiss();
	}

	/**
	 * Validates and then joins the chosen version ids. A visible subject with no version blocks
	 * submission unless DicUtil.isOptionalVersion allows that grade and subject index to be left
	 * out. Hidden subjects are never checked.
	 */
	private void handleVersionsOk() {
		this.versionids = "";
		for (int i = 0; i < ll_subjects.length; i++) {
			if (ll_subjects[i].getVisibility() == View.VISIBLE
					&& StringUtils.isEmpty(versions[i])
					&& !DicUtil.isOptionalVersion(gradeid, i)) {
				init_version_need_dialog();
				return;
			}
		}
		
		for(int i=0; i < versions.length; i++) {
			if (StringUtils.isNotEmpty(versions[i])) {
				this.versionids = this.versionids + "," + versions[i];
			}
		}
		// Strips the leading comma. Example: versions {"12", "", "7"} build ",12,7", which becomes
		// "12,7". With nothing chosen the string stays "", because its length is not above 1.
		if (this.versionids != null && this.versionids.length() > 1) {
			this.versionids = this.versionids.substring(1);
		}

		StatLogUtils.eventLog("homepage_select_subject_commit", mContext);
		dialog_versions.dismiss();
		doPost();
	}

	private void doPost() {
		StatLogUtils.home_fin_setup_click(this);
		// The user fields are written before the request is sent; handleRequestPostUserinfos
		// clears them again if the server reports an error.
		TiguApplication.user.setVersions(versionids);
		TiguApplication.user.setSchoolname(this.schoolname);
		TiguApplication.user.setGradeid(this.gradeid);

		
		post("userinfos", HttpUtil.requestPostUserinfos());
	}

	// ---------------------------------------------------------------------网络请求回调 start-----------------
	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		// Routes each network response by the request name it was sent with.
		switch (requestname) {
		case "userinfos":
			handleRequestPostUserinfos(content);
			break;
		case "homepagemessages":
			jsonHomePageMsg(content);
			break;
		}
	}

	private void handleRequestPostUserinfos(String content)
			throws JsonParseException {
		BaseBean bean = JsonParser.parseObject(this, content, BaseBean.class);
		// On success the homepage messages are refreshed. On failure the school is cleared to
		// null, so the next tap on the homepage reopens the setup chain.
		if (bean.getCode() == 0) {// 网络请求成功
			getNoDialog(RequestNotification, HttpUtil.homePageMessages());
		} else {
			alertText(bean.getErrormsg());
			TiguApplication.user.setVersions(null);
			TiguApplication.user.setSchoolname(null);
			TiguApplication.user.setGradeid(0);
		}
	}

	// ---------------------------------------------------------------------网络请求回调 end-----------------

	Dialog dialog_thanks;

	private void init_thanks_dialog() {
		dialog_thanks = new Dialog(this, R.style.NotWanted);
		View view_dialog_version_need = getLayoutInflater().inflate(
				R.layout.dialog_school_grade_thanks, null);
		dialog_thanks.setContentView(view_dialog_version_need);
		dialog_thanks.setCancelable(true);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		dialog_thanks.getWindow().setLayout(
				DensityUtil.dip2px(getApplicationContext(), 300),
				DensityUtil.dip2px(getApplicationContext(), 300));

		Button btn_submit = (Button) view_dialog_version_need
				.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_thanks.dismiss();
			}
		});

		dialog_thanks.show();
	}

	Dialog dialog_versions_other;
	View view_dialog_versions_other;

	/**
	 * Opens the "other version" picker for one subject. It records the subject and resets the
	 * pending choice, then lists versions from DBUtil for grade 9, this subject and type 2,
	 * whatever gradeid holds. Taps arrive through version_type2_Handler.
	 */
	private void init_select_version_other_dialog(int subjectid) {
		currentSubjectid = subjectid;
		versionIdOther = null;
		dialog_versions_other = new Dialog(this, R.style.NotWanted);
		view_dialog_versions_other = getLayoutInflater().inflate(
				R.layout.dialog_homepage_select_user_bookversion_other, null);
		dialog_versions_other.setContentView(view_dialog_versions_other);
		dialog_versions_other.setCancelable(true);
		dialog_versions_other.getWindow().setLayout(
				DensityUtil.dip2px(getApplicationContext(), 300),
				DensityUtil.dip2px(getApplicationContext(), 500));

		List<Bookversion> list = DBUtil.getBookversions(getApplication(), 9,
				subjectid, 2);
		SelectUserBookVersionAdapter selectUserBookVersionAdapters = new SelectUserBookVersionAdapter(
				this, version_type2_Handler);
		GridView gv = (MyGridView) view_dialog_versions_other
				.findViewById(R.id.gv_versions);
		gv.setAdapter(selectUserBookVersionAdapters);
		selectUserBookVersionAdapters.setDatas(list);

		Button btn_submit = (Button) view_dialog_versions_other
				.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handleVersionOtherSub();
			}
		});
		dialog_versions_other.show();
	}

	public void handleVersionOtherSub() {
		// Commits the pending choice; subject ids 1 to 3 map to slots 0 to 2. If nothing was
		// tapped, versionIdOther is still null and null is written.
		versions[currentSubjectid - 1] = versionIdOther;
		dialog_versions_other.dismiss();
		init_thanks_dialog();
	}

	/**
	 * dispatchMessage is overridden, so every message runs this code. Each message is expected to
	 * carry a Serializable "Bookversion". Its id fills that subject's slot, and the subject's
	 * "other" selection is cleared so that only one choice shows. Subject ids outside 1 to 3 would
	 * index past the three-slot arrays.
	 */
	public Handler version_type1_handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			Bookversion bookversion = (Bookversion) msg.getData()
					.getSerializable("Bookversion");
			versions[bookversion.getSubjectid() - 1] = bookversion.getId();
			selectUserBookVersionOtherAdapter[bookversion.getSubjectid() - 1]
					.clearSelected();
			selectUserBookVersionOtherAdapter[bookversion.getSubjectid() - 1]
					.notifyDataSetChanged();
		};
	};

	/**
	 * The reverse of version_type1_handler: choosing "other" clears the subject's regular
	 * selection and opens the type-2 picker for it.
	 */
	public Handler otherHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			int subjectid = (int) msg.getData().getInt("subjectid");
			selectUserBookVersionAdapters[subjectid - 1].clearSelected();
			selectUserBookVersionAdapters[subjectid - 1].notifyDataSetChanged();
			init_select_version_other_dialog(subjectid);
		};
	};

	private String versionIdOther = null;
	private int currentSubjectid = -1;
	/**
	 * Only remembers the tapped id; it reaches versions when the submit button calls
	 * handleVersionOtherSub.
	 */
	public Handler version_type2_Handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			int subjectid = (int) msg.getData().getInt("subjectid");
			Bookversion bookversion = (Bookversion) msg.getData()
					.getSerializable("Bookversion");
			versionIdOther = bookversion.getId();
		};
	};

	private TextView[] tv_grades;
	/**
	 * Three slots indexed by subject id minus one. init_versions_view fills them only for subjects
	 * that have versions.
	 */
	SelectUserBookVersionAdapter[] selectUserBookVersionAdapters = new SelectUserBookVersionAdapter[3];
	SelectUserBookVersionOtherAdapter[] selectUserBookVersionOtherAdapter = new SelectUserBookVersionOtherAdapter[3];

	private LinearLayout[] ll_subjects = new LinearLayout[3];
	private GridView[] gv_subjects = new GridView[3];
	private GridView[] gv_subjects_others = new GridView[3];

	// version
	private String[] versions = { "", "", "" };

	/**
	 * Comma-joined version ids built by handleVersionsOk and read by doPost.
	 */
	private String versionids = "";

	/**
	 * For each subject id 1 to 3, asks DBUtil for type-1 versions of the chosen grade. A subject
	 * with any versions gets both adapters and a visible section; otherwise its section is GONE
	 * and handleVersionsOk ignores it. Returns the number of visible sections.
	 */
	private int init_versions_view() {
		int cnt = 0;
		ll_subjects[0] = (LinearLayout) view_select_version_dialog
				.findViewById(R.id.ll_subject_1);
		ll_subjects[1] = (LinearLayout) view_select_version_dialog
				.findViewById(R.id.ll_subject_2);
		ll_subjects[2] = (LinearLayout) view_select_version_dialog
				.findViewById(R.id.ll_subject_3);

		gv_subjects[0] = (MyGridView) view_select_version_dialog
				.findViewById(R.id.gv_subject_1);
		gv_subjects[1] = (MyGridView) view_select_version_dialog
				.findViewById(R.id.gv_subject_2);
		gv_subjects[2] = (MyGridView) view_select_version_dialog
				.findViewById(R.id.gv_subject_3);

		gv_subjects_others[0] = (GridView) view_select_version_dialog
				.findViewById(R.id.gv_subject_1_other);
		gv_subjects_others[1] = (GridView) view_select_version_dialog
				.findViewById(R.id.gv_subject_2_other);
		gv_subjects_others[2] = (GridView) view_select_version_dialog
				.findViewById(R.id.gv_subject_3_other);

		for (int i = 0; i < ll_subjects.length; i++) {
			List<Bookversion> list = DBUtil.getBookversions(getApplication(),
					gradeid, i + 1, 1);
			if (list.size() > 0) {
				selectUserBookVersionAdapters[i] = new SelectUserBookVersionAdapter(
						this, version_type1_handler);
				gv_subjects[i].setAdapter(selectUserBookVersionAdapters[i]);
				selectUserBookVersionAdapters[i].setDatas(list);

				selectUserBookVersionOtherAdapter[i] = new SelectUserBookVersionOtherAdapter(
						getApplicationContext(), otherHandler, i + 1);
				gv_subjects_others[i]
						.setAdapter(selectUserBookVersionOtherAdapter[i]);

				ll_subjects[i].setVisibility(View.VISIBLE);
				cnt++;
			} else {
				ll_subjects[i].setVisibility(View.GONE);
			}
		}
		return cnt;
	}

	private void checkUpdate() {
		// The check's outcome comes back through onHandleVersionChkResult.
		verUpdateService(this);
	}

	@Override
	public void onHandleVersionChkResult() {
		Log.d(TAG, "onHandleVersionChkResult start");
		// The push service is initialized only after the version check reports back, which happens
		// after the dialog lamp is pulled.
		PushManager.getInstance().initialize(getApplicationContext());
	}
	
	// ---------------------------------------------------------------------通用--end----------------------------------------------------------------------------------

	// ---------------------------------------------------------------------当前主页中的控件控制
	// end--------------------

	private void setLayoutLocation(View view, int width, int height,
			int topMargin, int leftMargin) {
		// Converts design units to pixels. Width, height and left margin are multiplied by the
		// width factor and top margin by the height factor, so images keep their aspect ratio on
		// any screen height.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.width = (int) (width * DESIGN_WIDTHDENSITY);
		lp.height = (int) (height * DESIGN_WIDTHDENSITY);
		lp.topMargin = (int) (topMargin * DESIGN_HEIGHTDENSITY);
		// -1 is the marker for "no left margin": the view is centered horizontally instead.
		if (leftMargin != -1) {
			lp.leftMargin = (int) (leftMargin * DESIGN_WIDTHDENSITY);
		} else {
			lp.gravity = Gravity.CENTER_HORIZONTAL;
		}
		view.setLayoutParams(lp);
	}

	/**
	 * Shows the dark full-screen start dialog holding a pullable lamp. Because the dialog is not
	 * cancelable, back and outside taps cannot close it; only the cancel() in onTouch does, after
	 * a full pull.
	 */
	private void showIndexDialog() {
		shadowDialog = new Dialog(this, R.style.home_dialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.home_dark_dialog, null);

		ivDialogLight = (ImageView) view.findViewById(R.id.iv_dialog_light);
		ivDialogLightLine = (ImageView) view
				.findViewById(R.id.iv_dialog_lightLine);
		ivDialogLightNotifaction = (ImageView) view
				.findViewById(R.id.iv_dialog_notification);

		setLayoutLocation(ivDialogLight, 250, 154, 72, -1);
		setLayoutLocation(ivDialogLightNotifaction, 210, 243, 225, -1);

		setLayoutLocation(ivDialogLightLine, 10, 72, 0, -1);
		ivDialogLight.setOnTouchListener(onTouch);

		// The window is made full screen, aligned to the top, and filled to the parent's width and
		// height, so lamp positions are measured from the screen's top edge.
		Window dialogWindow = shadowDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.alpha = 100f;
		lp.gravity = Gravity.TOP;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;

		dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialogWindow.setAttributes(lp);

		shadowDialog.setContentView(view);
		shadowDialog.setCancelable(false);
		shadowDialog.show();

	}

	/**
	 * Showing the lamp also switches the desk picture to its working image and logs the event.
	 * Hiding leaves the desk picture as it is.
	 */
	private void setLightVisible(boolean isVisible) {
		if (isVisible) {
			ivLight.setVisibility(View.VISIBLE);
			ivLightLine.setVisibility(View.VISIBLE);
			ivDeskbg.setImageResource(R.drawable.index_desk_work);
			StatLogUtils.openLamp(this);
		} else {
			ivLight.setVisibility(View.GONE);
			ivLightLine.setVisibility(View.GONE);
		}
	}

	private OnTouchListener onTouch = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ImageView removeView = (ImageView) v;
			int touchEvent = event.getAction();
			// True when the dialog lamp is being pulled; it decides which views
			// setRemoveViewLayout moves and what a full pull does.
			boolean isSame = (removeView == ivDialogLight) ? true : false;
	
			if (touchEvent == MotionEvent.ACTION_DOWN) {
				startX = event.getX();
				startY = event.getY();
				distanceY = 0;
	
			} else if (MotionEvent.ACTION_UP == touchEvent) {
				// On release, a pull of at least DISTANCELIMIT triggers the lamp's action on the
				// first loop pass and then breaks out. A shorter pull steps the lamp back up.
				// Example: with distanceY 300, each pass adds 1 to i and takes 15 from distanceY;
				// 19 passes run and the lamp ends at 15.
				boolean isPulled = distanceY >= DISTANCELIMIT;
				// 回弹动画
				for (int i = 0; i < distanceY; i++) {
					distanceY -= 15;
					setRemoveViewLayout(isSame);
					if (isPulled) {
						if (isSame == true) {
							// For the dialog lamp, a full pull starts the version check, closes
							// the start dialog and reveals the homepage lamp. For the homepage
							// lamp, it calls closeLight, which ends the app.
							checkUpdate();
							shadowDialog.cancel();
							setLightVisible(true);
						} else {
							closeLight();
						}
						break;// 拉到底才开关灯，然后退出循环
					}
				}
	
				// distanceY is not cleared here; the next ACTION_DOWN resets it to 0.
				startX = 0;
				startY = 0;
				return true;
	
			} else if (MotionEvent.ACTION_MOVE == touchEvent) {
				// Each move adds the current offset from the down point, not the change since the
				// last event. Example: down at y 50, then moves at 60 and 70, add 10 and then 20,
				// giving 30.
				float moveDistanceY = event.getY() - startY;
				distanceY += moveDistanceY;
	
				if (distanceY > startY && distanceY < DISTANCELIMIT) {
					setRemoveViewLayout(isSame);
				}
	
				// Clamps the pull at DISTANCELIMIT so the lamp stops moving at the full-pull
				// position.
				if (distanceY > DISTANCELIMIT) {
					distanceY = DISTANCELIMIT;
					setRemoveViewLayout(isSame);
				}
	
				// A pull back up to or above the down point snaps the lamp back to its resting top
				// margin of 72.
				if (distanceY <= startY) {
					distanceY = 72f;
					setRemoveViewLayout(isSame);
				}
			}
	
			return true;
		}
	
	};

	/**
	 * The dialog lamp hides its notification image and sets the line's height to the pull plus 72,
	 * so the line still reaches the lamp. The homepage lamp sets its line's height to the pull
	 * alone.
	 */
	private void setRemoveViewLayout(boolean isDialog) {
		if (isDialog) {
			ivDialogLightNotifaction.setVisibility(View.GONE);
			setLayoutLocation(ivDialogLight, 210, 215, (int) (distanceY), -1);
			setLayoutLocation(ivDialogLightLine, 10, (int) (distanceY + 72), 0,
					-1);

		} else {
			setLayoutLocation(ivLight, 210, 215, (int) (distanceY), -1);
			setLayoutLocation(ivLightLine, 10, (int) (distanceY), 0, -1);

		}
	}

	// 关灯
	private void closeLight() {
		// A brightness of 0.004 is close to the lowest window brightness, and a dimAmount of 1
		// gives the strongest dim.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = 0.004f;
		lp.dimAmount = 1f;

		getWindow().setAttributes(lp);
		ivDeskbg.setImageResource(R.drawable.index_desk_sleep);
		showGoodbyeDialog();
		StatLogUtils.closeLamp(this);
		// Gives the goodbye overlay 1.5 seconds on screen. The finally block calls exit1 even when
		// the sleep is interrupted.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					exit1();
				}
			}
		}).start();

	}
	

	/**
	 * Runs on the background thread from closeLight. CloseMe.close() runs first, and then
	 * System.exit(0) ends the whole process.
	 */
	private void exit1() {
		Log.d(TAG, "-----------------------exit1----------------------------");
		CloseMe.close();
		System.exit(0);
	}

	private void setpopuMsgLoacation() {
		// 获得字体样式字库
		Typeface ft = Typeface.createFromAsset(this.getAssets(),
				"fonts/DFPShaoNvW5-GB.ttf");
		mPopuLeft = (RelativeLayout) findViewById(R.id.rl_homepp_left);
		/** 左 */
		tvpp_leftMsg = (TextView) findViewById(R.id.tv_pp_leftMsg);
		tvpp_leftMsg.setTypeface(ft);
		setLayoutLocation(mPopuLeft, 459, 385, 970, 15);
		iv_pp_left = (ImageView) findViewById(R.id.iv_pp_left);
		setLayoutLocation(iv_pp_left, 314, 315, 1300, 261);
		/** 右 */
		mPopuRight = (RelativeLayout) findViewById(R.id.rl_homepp_right);
		tvpp_rightMsg = (TextView) findViewById(R.id.tv_pp_rightMsg);
		tvpp_rightMsg.setTypeface(ft);
		setLayoutLocation(mPopuRight, 421, 344, 917, 839);
		/** 中 */
		mPopuCenter = (RelativeLayout) findViewById(R.id.rl_homepp_center);
		tvpp_centerMsg = (TextView) findViewById(R.id.tv_pp_centerMsg);
		tvpp_centerMsg.setTypeface(ft);
		setLayoutLocation(mPopuCenter, 300, 240, 362, 401);
		iv_pp_center = (ImageView) findViewById(R.id.iv_pp_center);
		setLayoutLocation(iv_pp_center, 156, 112, 563, 365);
		iv_pp_right = (ImageView) findViewById(R.id.iv_pp_right);
		setLayoutLocation(iv_pp_right, 156, 132, 1220, 815);
		iv_pp_right_top = (ImageView) findViewById(R.id.iv_pp_right_top);
		setLayoutLocation(iv_pp_right_top, 176, 184, 814, 236);
		// The same listener serves all three popups; it tells them apart by view id.
		// writeMsgOnPopu sets it again after each message load.
		mPopuCenter.setOnClickListener(rlPoPuMsgOnclick);
		mPopuLeft.setOnClickListener(rlPoPuMsgOnclick);
		mPopuRight.setOnClickListener(rlPoPuMsgOnclick);

	}

	private OnClickListener onClick = new OnClickListener() {// 主要相应图片的触屏事件

		@Override
		public void onClick(View v) {
			// When must is set, every tap shows the update dialog and nothing else runs.
			if (must) {
				showVerUpdateDg();
				return;
			}

			// With no school saved, any homepage tap opens the setup chain instead of its entry.
			if (StringUtils.isEmpty(TiguApplication.user.getSchoolname())) {
				initSchoolGradeInfo();
			} else {
				switch (v.getId()) {

				case R.id.iv_head:
					// 易测-点击头像
					StatLogUtils.enter_home_person_click(HomepageActivity.this);
					Intent intent_person = new Intent(getApplicationContext(),
							UserCenterActivity.class);// 设置页面跳转
					startActivity(intent_person);
					break;
				case R.id.fl_home:
					// A tap on the background itself does nothing once the school is set.
					if (TiguApplication.user.getSchoolname() == null
							|| TiguApplication.user.getSchoolname().length() == 0) {
						initSchoolGradeInfo();
					}
					break;
				case R.id.iv_weekLearn:// 周测进入
					StatLogUtils.enter_home_weektrain_click(HomepageActivity.this);

					Intent intent_weekThink = new Intent(
							getApplicationContext(),
							TrainingActivity.class);
					startActivity(intent_weekThink);
					break;
				case R.id.iv_allLearn:// 课程
					StatLogUtils
							.enter_home_course_click(HomepageActivity.this);
					// 进入课程
					Intent intent_course = new Intent(getApplicationContext(),
							CourseHomepageActivity.class);// 设置页面跳转
					startActivity(intent_course);
					break;

				// Clickable only for roles other than 1, because onResume sets the listener only
				// in that case.
				case R.id.iv_help:
					StatLogUtils
							.enter_home_parenthelp_click(HomepageActivity.this);
					// 家长帮帮
					Intent intent_jzb = new Intent(getApplicationContext(),
							JZBActivity.class);// 设置页面跳转

					startActivity(intent_jzb);
					break;

				case R.id.iv_videoLearn:// 习题

					StatLogUtils.enter_home_videosearch_click(HomepageActivity.this);

					Intent intent_video = new Intent(getApplicationContext(),
							QuestionHomepageActivity.class);
					startActivity(intent_video);
					break;

				case R.id.iv_work:// 书--入口页面

					StatLogUtils
							.enter_home_book_click(HomepageActivity.this);
					Intent intent_work = new Intent(getApplicationContext(),
							BookActivity.class);// 设置页面跳转
					startActivity(intent_work);
					break;

				case R.id.iv_learnLine:// 我的成长轨迹

					// 我的成长轨迹/学习记录
					StatLogUtils.enter_home_learnhis_click(HomepageActivity.this);
					Intent intent_learnLine = new Intent(
							getApplicationContext(),
							MyPathHomepageActivity.class);
					startActivity(intent_learnLine);
					break;
				}
			}
		}
	};

	// 小提示显示
	/**
	 * 弹窗点击事件
	 */
	private OnClickListener rlPoPuMsgOnclick = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Popup taps use the same update and school guards as the homepage entries.
			if (must) {
				showVerUpdateDg();
				return;
			}

			if (StringUtils.isEmpty(TiguApplication.user.getSchoolname())) {
				initSchoolGradeInfo();
			} else {
				Intent intent = null;
				switch (v.getId()) {
				case R.id.rl_homepp_left: // 左边
					// The left popup combines groups 3 and 4. More than one message in total opens
					// the message list; exactly one opens its detail and passes that message as
					// "msgid", taken from group 3 first.
					int totalSize = mHpMsgItem_groups_3.size() + mHpMsgItem_groups_4.size();
					if (totalSize > 1) {
						intent = new Intent(HomepageActivity.this,
								MsgListActivity.class);
					} else {// 进入详情
						intent = new Intent(HomepageActivity.this,
								MsgDetailActivity.class);
							if(mHpMsgItem_groups_3.size()>0){
								intent.putExtra("msgid", mHpMsgItem_groups_3.get(0));
							}else if(mHpMsgItem_groups_4.size()>0){
								intent.putExtra("msgid", mHpMsgItem_groups_4.get(0));
							}
						
					}
					break;
				case R.id.rl_homepp_right:// 右边
					// More than one group-2 message opens the list; otherwise the first one is
					// passed to the detail screen.
					if (mHpMsgItem_groups_2.size() > 1) {
						intent = new Intent(HomepageActivity.this,
								MsgListActivity.class);
					} else {// 进入详情
						intent = new Intent(HomepageActivity.this,
								MsgDetailActivity.class);
						intent.putExtra("msgid", mHpMsgItem_groups_2.get(0));
					}
					break;

				case R.id.rl_homepp_center:// 中间
					if (mHpMsgItem_groups_1.size() > 1) {
						intent = new Intent(HomepageActivity.this,
								MsgListActivity.class);
					} else {// 进入详情
						intent = new Intent(HomepageActivity.this,
								MsgDetailActivity.class);
						intent.putExtra("msgid", mHpMsgItem_groups_1.get(0));
					}
					break;
				}
				startActivity(intent);
			}
		}
	};

	/************** 主页消息start *******************************/

	List<MsgListBean.Data.MessageNotification> mHpMsgItem_groups_1;// 消息group等于1
	/**
	 * The four lists are rebuilt in jsonHomePageMsg on each non-empty response, and the popup
	 * click listener reads them by group.
	 */
	List<MsgListBean.Data.MessageNotification> mHpMsgItem_groups_2;// 消息group等于2
	List<MsgListBean.Data.MessageNotification> mHpMsgItem_groups_3;// 消息group等于3
	List<MsgListBean.Data.MessageNotification> mHpMsgItem_groups_4;// 消息group等于4

	/**
	 * 解析消息json
	 * 
	 * @param content
	 * @throws JsonParseException
	 */
	private void jsonHomePageMsg(String content) throws JsonParseException {
		// Shows the server's error text when the response code is not 0. A null or empty message
		// list leaves the lists and popups as they were, and the popups stay hidden from onResume.
		MsgListBean homePageMessageBean = JsonParser.parseObject(
				getApplicationContext(), content, MsgListBean.class);
		if (homePageMessageBean.getCode() == 0) {
			// 消息列表存在
			if (homePageMessageBean.getData().getMsglist() != null) {
				int size = homePageMessageBean.getData().getMsglist().size();
				// 判断是否有要显示的消息
				if (size > 0) {
					// Marks the shared user as having new messages whenever at least one message
					// arrives, whatever its group.
					TiguApplication.user.setNewmessage(1);
					// 把信息进行分组，分别的添加到groupList集合中去
					mHpMsgItem_groups_1 = new ArrayList<MessageNotification>();// 消息group等于1
					mHpMsgItem_groups_2 = new ArrayList<MessageNotification>();// 消息group等于2
					mHpMsgItem_groups_3 = new ArrayList<MessageNotification>();// 消息group等于3
					mHpMsgItem_groups_4 = new ArrayList<MessageNotification>();// 消息group等于4
					for (int i = 0; i < size; i++) {
						// 每一个MessageNotification
						MessageNotification mMessageNotification = homePageMessageBean
								.getData().getMsglist().get(i);
						// Messages whose group is not 1, 2, 3 or 4 are dropped and show in no
						// popup.
						int groupType = mMessageNotification.getGroup();
						if (groupType == 1) {
							mHpMsgItem_groups_1.add(mMessageNotification);
						} else if (groupType == 2) {
							mHpMsgItem_groups_2.add(mMessageNotification);
						} else if (groupType == 3) {
							mHpMsgItem_groups_3.add(mMessageNotification);
						} else if (groupType == 4) {
							mHpMsgItem_groups_4.add(mMessageNotification);

						}
					}
					// Center shows group 1, right shows group 2, and left shows groups 3 and 4
					// together.
					writeMsgOnPopu(mHpMsgItem_groups_1, mHpMsgItem_groups_2,
							mHpMsgItem_groups_3, mHpMsgItem_groups_4);

				}
			}
		} else {
			alertText(homePageMessageBean.getErrormsg());
		}
	}

	/**
	 * 把信息显示在弹窗上
	 * 
	 * @param goup1
	 *            中间
	 * @param goup2
	 *            右边
	 * @param goup3
	 *            左边--作业
	 * @param goup4
	 *            左边--作业--内容审核
	 */
	private void writeMsgOnPopu(
			List<MsgListBean.Data.MessageNotification> goup1,
			List<MsgListBean.Data.MessageNotification> goup2,
			List<MsgListBean.Data.MessageNotification> goup3,
			List<MsgListBean.Data.MessageNotification> goup4) {

		// 中
		setUiOfMsg(goup1, mPopuCenter, tvpp_centerMsg, iv_pp_center, null);
		// 右
		setUiOfMsg(goup2, mPopuRight, tvpp_rightMsg, iv_pp_right, null);

		// 左---(作业--内容审核)
		setRightUiOfMsg(goup3, goup4, mPopuLeft, tvpp_leftMsg, iv_pp_left, null);

		mPopuCenter.setOnClickListener(rlPoPuMsgOnclick);
		mPopuLeft.setOnClickListener(rlPoPuMsgOnclick);
		mPopuRight.setOnClickListener(rlPoPuMsgOnclick);
	}

	/**
	 * 设置弹框消息样式
	 * 
	 * @param mHomePageMessageItems
	 *            消息体
	 * @param mLayout
	 *            整体布局
	 * @param tvMsg
	 *            显示消息
	 */
	private void setUiOfMsg(
			List<MsgListBean.Data.MessageNotification> mHomePageMessageItems,
			RelativeLayout mLayout, TextView tvMsg, ImageView ivOne,
			ImageView ivTwo) {
		// Null or empty lists leave the popup as it is, which stays hidden after hiddenpopuMsg.
		// Example: two messages show the generic text "你有新消息" ("you have new messages"), while one
		// message shows its own topic.
		if (mHomePageMessageItems != null && mHomePageMessageItems.size() > 0) {
			mLayout.setVisibility(View.VISIBLE);
			tvMsg.setVisibility(View.VISIBLE);
			ivOne.setVisibility(View.VISIBLE);

			if (mHomePageMessageItems.size() > 1) {
				tvMsg.setText("你有新消息");
			} else {
				tvMsg.setText(mHomePageMessageItems.get(0).getTopic());
			}
		}
	}

	/**
	 * 左包含作业和作业审核内容
	 * 
	 * @param mHomePageMessageItems_3
	 * @param mHomePageMessageItems_4
	 *            代表作业--审核
	 * @param mLayout
	 * @param tvMsg
	 */
	private void setRightUiOfMsg(
			List<MsgListBean.Data.MessageNotification> mHomePageMessageItems_3,
			List<MsgListBean.Data.MessageNotification> mHomePageMessageItems_4,
			RelativeLayout mLayout, TextView tvMsg, ImageView ivOne,
			ImageView ivTwo) {
		// The left popup appears when either group has messages. Example: one group-3 message and
		// no group-4 message show that message's topic, while one of each shows the generic
		// new-message text.
		if (mHomePageMessageItems_3.size() > 0
				|| mHomePageMessageItems_4.size() > 0) {
			mLayout.setVisibility(View.VISIBLE);
			tvMsg.setVisibility(View.VISIBLE);
			ivOne.setVisibility(View.VISIBLE);
			// 两个结果的总条数大于1
			if (mHomePageMessageItems_3.size() + mHomePageMessageItems_4.size() > 1) {
				tvpp_leftMsg.setText("你有新消息");
			} else {
				if (mHomePageMessageItems_3.size() == 1) {
					tvMsg.setText(mHomePageMessageItems_3.get(0).getTopic());
				} else {
					tvMsg.setText(mHomePageMessageItems_4.get(0).getTopic());
				}
			}
		}
		// The extra badge marks group-4 messages, whatever group 3 holds.
		if (mHomePageMessageItems_4.size() > 0) {
			iv_pp_right_top.setVisibility(View.VISIBLE);
		}
	}

	/********************** 主页消息end ***********************************/

	/**
	 * 再见动画
	 */
	private void showGoodbyeDialog() {
		// Inflates the goodbye overlay from its ViewStub and stops the homepage lamp from taking
		// clicks.
		ViewStub vs = (ViewStub) findViewById(R.id.vs_goodbuyLayout);
		ivLight.setClickable(false);
		// A ViewStub leaves the view tree once inflated, so a later call finds null and skips
		// inflating again.
		if (vs != null) {
			RelativeLayout rl = (RelativeLayout) vs.inflate().findViewById(
					R.id.re_goodbye);
			Drawable d = getResources().getDrawable(R.color.black);
			// An alpha of 100 out of 255 makes the black background partly see-through.
			d.setAlpha(100);
			rl.setBackgroundDrawable(d);
		}
	}

}
