/*
 * Drives the account screens under Robolectric, starting from the login flow and going through the
 * user center. Each step clicks a view, builds the next screen from the Intent the app started,
 * and later hands the child's result back to its parent. The tests check screen text, toasts and
 * the user row in the server store. Preconditions are set by editing the stored user row before
 * the app starts. The started field always holds the Intent that opened the most recent screen, so
 * back can deliver results against it.
 */
package com.ralvitix.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvitix.app.AppTest;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.account.activity.AgentCardnoActivity;
import com.ralvitix.app.account.activity.AlterNameActivity;
import com.ralvitix.app.account.activity.BindPhoneActivity;
import com.ralvitix.app.account.activity.ChangePasswordActivity;
import com.ralvitix.app.account.activity.ChangeRoleActivity;
import com.ralvitix.app.account.activity.SelectGradeActivity;
import com.ralvitix.app.account.activity.SelectGradeUserBookVersionActivity;
import com.ralvitix.app.account.activity.SelectRoleActivity;
import com.ralvitix.app.account.activity.SelectSchoolActivity;
import com.ralvitix.app.account.activity.SelectSexActivity;
import com.ralvitix.app.account.activity.UserAccountActivity;
import com.ralvitix.app.account.activity.UserCenterActivity;
import com.ralvitix.app.account.activity.UserInfoActivity;
import com.ralvitix.app.activity.FlashActivity;
import com.ralvitix.app.activity.HomepageActivity;
import com.ralvitix.app.activity.PhotoSelectActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.activity.service.FlashService;
import com.ralvitix.app.framework.MD5Hex;
import com.ralvitix.app.model.InterHand;
import com.ralvitix.app.simpleobjects.UserProfile;
import com.ralvitix.camera.util.HttpUtil;
import com.ralvitix.app.framework.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

/** 帐号：个人中心、个人资料、帐号与安全、代理卡号、选年级 */
public class AccountTest extends AppTest {

	/**
	 * Both the login name and the key that findUser looks the stored user up by.
	 */
	private static final String MOBILE = "13800000001";

	/** 最近一次打开的页面是用哪个 Intent 启动的 */
	private Intent started;

	/** 登记一个学生用户，学校、年级、版本已设置（首页先要求这些） */
	private Map<String, Object> knownUser() throws Exception {
		// Registers the user with password 123456; the rows below then complete the profile that
		// the home screen asks for first.
		registerUser(MOBILE, "123456");
		// The returned map is the stored row itself, so callers can keep editing it before the app
		// starts, as the nickname test does.
		Map<String, Object> u = server.store().findUser(MOBILE);
		u.put("schoolname", "第一中学");
		u.put("gradeid", 7L);
		u.put("versions", "7_1_1");
		return u;
	}

	/** 从启动页到首页，点头像进个人中心 */
	private UserCenterActivity userCenter() throws Exception {
		// Logs in as MOBILE with the registered password and lands on the home screen.
		HomepageActivity home = startKnownUser(MOBILE, "123456");
		home.findViewById(R.id.iv_head).performClick();
		return next(UserCenterActivity.class);
	}

	/** 等到程序启动下一个页面，打开它并返回它的控制器 */
	private <T extends Activity> ActivityController<T> open(Class<T> cls) throws Exception {
		// Remembered in the field so a later back call can pass the Intent that opened this child
		// as the request.
		started = started(cls);
		return Robolectric.buildActivity(cls, started).setup();
	}

	/** 子页面结束：把它的结果交回父页面，父页面回到前台 */
	private void back(ActivityController<?> parent, Activity child, Intent request) throws Exception {
		// Waits until the child has finished; reading the result any earlier would give the
		// default result code and no data.
		idleUntil(() -> child.isFinishing());
		// Delivers the child's result code and data to the parent as its activity result.
		shadowOf(parent.get()).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		// The pause and resume cycle lets the parent refresh its views from the returned data.
		parent.pause().resume();
	}

	private String validcode(String mobileno) {
		// The verification code the server issued for this number, read from the first matching
		// row of the validcodes table.
		return (String) server.store().first("validcodes", "mobileno", mobileno).get("code");
	}

	/** 服务器用这个密码能登录 */
	private boolean canLogin(String name, String pwd) throws Exception {
		// Asks the server to log in with the MD5 of pwd; a reply code of 0 means the password is
		// accepted.
		return new org.json.JSONObject(HttpUtil.httpGet(AppConfig.SERVER_ADDRESS + "users", "loginname=" + name
				+ "&pwd=" + MD5Hex.encodeMd5(pwd))).getInt("code") == 0;
	}

	private Dialog dialogWith(int id) throws Exception {
		// Also requires the wanted view inside the dialog, so a dialog left over from an earlier
		// step is not returned.
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void userCenterShowsNameAndOpensInfo() throws Exception {
		// Set on the stored row before login, so the user center loads it from the server.
		knownUser().put("nickname", "小明");
		UserCenterActivity center = userCenter();
		assertEquals("小明", text(center, R.id.tv_name));
		center.findViewById(R.id.rl_user_info).performClick();
		UserInfoActivity info = open(UserInfoActivity.class).get();
		assertEquals("小明", text(info, R.id.tv_mynickname));
		assertEquals("第一中学", text(info, R.id.tv_school));
	}

	@Test
	public void alterNicknameShowsOnReturn() throws Exception {
		knownUser();
		userCenter().findViewById(R.id.rl_user_info).performClick();
		ActivityController<UserInfoActivity> info = open(UserInfoActivity.class);
		info.get().findViewById(R.id.rl_mynickname).performClick();
		AlterNameActivity alter = open(AlterNameActivity.class).get();
		// 空的、超过 10 个字的都不提交
		type(alter, R.id.et_name, "");
		alter.findViewById(R.id.btn_finish).performClick();
		toastIs("请填写您的昵称");
		// Eleven characters, one more than the screen accepts.
		type(alter, R.id.et_name, "一二三四五六七八九十一");
		alter.findViewById(R.id.btn_finish).performClick();
		toastIs("输入的内容过长");
		type(alter, R.id.et_name, "小红");
		alter.findViewById(R.id.btn_finish).performClick();
		toastIs("提交成功");
		// Uses the Intent that opened the name screen as the request code holder.
		back(info, alter, started);
		assertEquals("小红", text(info.get(), R.id.tv_mynickname));
		assertEquals("小红", server.store().findUser(MOBILE).get("nickname"));
	}

	@Test
	public void realNameAndClassAreSaved() throws Exception {
		knownUser();
		userCenter().findViewById(R.id.rl_user_info).performClick();
		ActivityController<UserInfoActivity> info = open(UserInfoActivity.class);
		info.get().findViewById(R.id.rl_myrealname).performClick();
		AlterNameActivity alter = open(AlterNameActivity.class).get();
		type(alter, R.id.et_name, "王小明");
		alter.findViewById(R.id.btn_finish).performClick();
		back(info, alter, started);
		info.get().findViewById(R.id.rl_myclass).performClick();
		// Opening again overwrites started, so the next back call answers the class row's request.
		alter = open(AlterNameActivity.class).get();
		type(alter, R.id.et_name, "三班");
		alter.findViewById(R.id.btn_finish).performClick();
		back(info, alter, started);
		assertEquals("王小明", text(info.get(), R.id.tv_myrealname));
		assertEquals("三班", text(info.get(), R.id.tv_myclass));
		assertEquals("王小明", server.store().findUser(MOBILE).get("realname"));
		assertEquals("三班", server.store().findUser(MOBILE).get("classname"));
	}

	@Test
	public void genderIsSaved() throws Exception {
		knownUser();
		userCenter().findViewById(R.id.rl_user_info).performClick();
		ActivityController<UserInfoActivity> info = open(UserInfoActivity.class);
		info.get().findViewById(R.id.rl_sex).performClick();
		SelectSexActivity sex = open(SelectSexActivity.class).get();
		// The row with id rl_buy_green_vip on this screen picks 女, as the assertions below show.
		sex.findViewById(R.id.rl_buy_green_vip).performClick();
		toastIs("保存成功！");
		// Moves the main looper clock forward one second before waiting for the screen to finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		back(info, sex, started);
		assertEquals("女", text(info.get(), R.id.tv_sex));
		assertEquals("女", server.store().findUser(MOBILE).get("gender"));
	}

	@Test
	public void nearbySchoolsListNearestFirstAndPickedOneIsSaved() throws Exception {
		knownUser();
		// 设备的位置由宿主给出：地点表里两所中学在附近
		Location here = new Location(LocationManager.GPS_PROVIDER);
		// The coordinates are given to the app as the last known GPS fix, with location permission
		// granted first.
		here.setLatitude(39.9);
		here.setLongitude(116.4);
		here.setTime(System.currentTimeMillis());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		userCenter().findViewById(R.id.rl_user_info).performClick();
		ActivityController<UserInfoActivity> info = open(UserInfoActivity.class);
		info.get().findViewById(R.id.rl_school).performClick();
		SelectSchoolActivity school = open(SelectSchoolActivity.class).get();
		// Kept in a local so back receives the Intent that opened the school screen.
		Intent request = started;
		final ListView lv = (ListView) school.findViewById(R.id.lv_school);
		idleUntil(() -> lv.getAdapter() != null);
		// Creates the row views so getChildAt(1) exists.
		shadowOf(lv).populateItems();
		// Schools are listed nearest first.
		assertEquals(Arrays.asList("育才中学", "第二十中学"), texts(lv));
		// Position 1 is the second school in the list.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		back(info, school, request);
		assertEquals("第二十中学", text(info.get(), R.id.tv_school));
		// The server write finishes after the screen returns, so the stored row is polled.
		idleUntil(() -> "第二十中学".equals(server.store().findUser(MOBILE).get("schoolname")));
	}

	@Test
	public void schoolIsTypedWithoutFix() throws Exception {
		knownUser();
		// 宿主没有位置：定位报错，附近没有学校
		userCenter().findViewById(R.id.rl_user_info).performClick();
		ActivityController<UserInfoActivity> info = open(UserInfoActivity.class);
		info.get().findViewById(R.id.rl_school).performClick();
		SelectSchoolActivity school = open(SelectSchoolActivity.class).get();
		Intent request = started;
		// With no location fix, the screen shows the panel for typing a school name.
		idleUntil(() -> school.findViewById(R.id.ll_noChooseSchool).getVisibility() == View.VISIBLE);
		// Submitting an empty name is rejected with a toast.
		school.findViewById(R.id.btn_commit).performClick();
		toastIs("请填写你的学校");
		type(school, R.id.et_schoolName, "实验中学");
		school.findViewById(R.id.btn_commit).performClick();
		back(info, school, request);
		assertEquals("实验中学", text(info.get(), R.id.tv_school));
		idleUntil(() -> "实验中学".equals(server.store().findUser(MOBILE).get("schoolname")));
	}

	@Test
	public void roleIsChanged() throws Exception {
		knownUser();
		userCenter().findViewById(R.id.rl_user_info).performClick();
		open(UserInfoActivity.class).get().findViewById(R.id.rl_role).performClick();
		ChangeRoleActivity role = open(ChangeRoleActivity.class).get();
		// For a student the button offers to switch to the parent role.
		assertEquals("我是家长", ((TextView) role.findViewById(R.id.btn_finish)).getText().toString());
		role.findViewById(R.id.btn_finish).performClick();
		toastIs("提交成功");
		// The store holds role 2 as a Long, while the in-memory profile holds it as an int.
		assertEquals(2L, server.store().findUser(MOBILE).get("role"));
		assertEquals(2, TiguApplication.user.getRole());
	}

	@Test
	public void gradeAndVersionsAreSaved() throws Exception {
		knownUser();
		UserCenterActivity center = userCenter();
		// 启动页启动的预取服务由系统运行：本地存下年级版本
		FlashService svc = Robolectric.buildService(FlashService.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().get();
		// The prefetch service is built from the next started-service Intent recorded by the app;
		// waiting for it to stop itself ensures the grade and version data exist locally.
		idleUntil(() -> shadowOf(svc).isStoppedBySelf());
		center.findViewById(R.id.rl_user_info).performClick();
		open(UserInfoActivity.class).get().findViewById(R.id.rl_grade_version).performClick();
		SelectGradeUserBookVersionActivity sel = open(SelectGradeUserBookVersionActivity.class).get();
		// 换成八年级：数学、物理两科要选版本
		sel.findViewById(R.id.rl_grade).performClick();
		// Picks grade 8 in the grade dialog.
		dialogWith(R.id.tv_8).findViewById(R.id.tv_8).performClick();
		assertEquals("八年级", text(sel, R.id.tv_grade));
		// Submitting before both versions are chosen shows the version note.
		sel.findViewById(R.id.btn_submit).performClick();
		toastIs(sel.getString(R.string.note_book_version_1));
		pickVersion(sel, R.id.rl_subject1, "人教版");
		pickVersion(sel, R.id.rl_subject2, "沪科版");
		// Confirms the second pick replaced the subject's text.
		assertEquals("沪科版", text(sel, R.id.tv_subject2));
		sel.findViewById(R.id.btn_submit).performClick();
		// 有同步教材：书架刷新后确认
		dialogWith(R.id.btn_submit).findViewById(R.id.btn_submit).performClick();
		// The screen finishes only after the confirm dialog is accepted.
		idleUntil(() -> sel.isFinishing());
		Map<String, Object> u = server.store().findUser(MOBILE);
		assertEquals(8L, u.get("gradeid"));
		// One entry per subject picked, joined by a comma in subject order.
		assertEquals("8_1_1,8_2_8", u.get("versions"));
		// Two shelf rows belong to the user after the change.
		assertEquals(2, server.store().where("shelf", "usrid", u.get("usrid")).size());
	}

	@Test
	public void gradeDialogOpensForUserWithoutGrade() throws Exception {
		// 有学校，还没有年级和版本
		Map<String, Object> u = knownUser();
		// Clearing grade and versions on the stored row makes the user look as if no grade had
		// been chosen yet.
		u.put("gradeid", 0L);
		u.put("versions", "");
		userCenter().findViewById(R.id.rl_user_info).performClick();
		open(UserInfoActivity.class).get().findViewById(R.id.rl_grade_version).performClick();
		SelectGradeUserBookVersionActivity sel = open(SelectGradeUserBookVersionActivity.class).get();
		// 点年级：年级对话框打开，选七年级
		sel.findViewById(R.id.rl_grade).performClick();
		// The dialog opens even though no grade is stored.
		dialogWith(R.id.tv_7).findViewById(R.id.tv_7).performClick();
		assertEquals("七年级", text(sel, R.id.tv_grade));
	}

	/** 点科目，在版本对话框里点名字为 name 的版本，确定 */
	private void pickVersion(Activity sel, int row, String name) throws Exception {
		sel.findViewById(row).performClick();
		// Waits for the dialog that holds the version grid.
		Dialog d = dialogWith(R.id.gv_version);
		GridView grid = (GridView) d.findViewById(R.id.gv_version);
		// Builds a fresh cell for each adapter position and clicks the button whose text equals
		// name; a name that matches no cell clicks nothing.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (((TextView) cell.findViewById(R.id.btn_name)).getText().toString().equals(name)) {
				cell.findViewById(R.id.btn_name).performClick();
			}
		}
		// Lets the click's posted work run before the dialog is confirmed.
		shadowOf(Looper.getMainLooper()).idle();
		d.findViewById(R.id.btn_submit).performClick();
	}

	@Test
	public void avatarFromCameraIsUploaded() throws Exception {
		knownUser();
		userCenter().findViewById(R.id.rl_user_info).performClick();
		open(UserInfoActivity.class).get().findViewById(R.id.rl_myhead).performClick();
		ActivityController<PhotoSelectActivity> photo = open(PhotoSelectActivity.class);
		photo.get().findViewById(R.id.btn_takePicture).performClick();
		// 相机是宿主的：照片写到程序给的位置，再交回结果
		Intent camera = shadowOf(photo.get()).getNextStartedActivityForResult().intent;
		// The capture Intent is only recorded and never run, so the photo is written here by hand.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra("output");
		// A 64x48 PNG is written to the file path the app asked the camera to use.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", new File(out.getPath()));
		// An empty result Intent is enough because the photo is already at the output path.
		shadowOf(photo.get()).receiveResult(camera, Activity.RESULT_OK, new Intent());
		toastIs("头像上传成功！");
		String logo = (String) server.store().findUser(MOBILE).get("logo");
		// The stored logo becomes an absolute http URL, and the logged-in profile carries the same
		// value.
		assertTrue(logo, logo.startsWith("http://"));
		assertEquals(logo, TiguApplication.user.getLogo());
	}

	/** 相册是宿主的：按它的地址交出一张图片所在的位置 */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by the test before the provider is registered.
		 */
		static File photo;
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			// Every query gets the same single row, whose _data column points at photo, whatever
			// the URI or selection.
			MatrixCursor c = new MatrixCursor(new String[] {"_id", "_data"});
			c.addRow(new Object[] {1, photo.getPath()});
			return c;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void avatarFromGalleryAfterCancelledCameraIsUploaded() throws Exception {
		// The gallery path is taken only when external storage reports as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Gallery.photo = File.createTempFile("gallery", ".png");
		ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", Gallery.photo);
		// Registered under the MediaStore authority, so queries for the picked image reach
		// Gallery.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		knownUser();
		userCenter().findViewById(R.id.rl_user_info).performClick();
		UserInfoActivity info = open(UserInfoActivity.class).get();
		info.findViewById(R.id.rl_myhead).performClick();
		PhotoSelectActivity photo = open(PhotoSelectActivity.class).get();
		photo.findViewById(R.id.btn_takePicture).performClick();
		Intent camera = shadowOf(photo).getNextStartedActivityForResult().intent;
		// A cancelled capture returns no data; the user then opens the photo screen again.
		shadowOf(photo).receiveResult(camera, Activity.RESULT_CANCELED, null);
		info.findViewById(R.id.rl_myhead).performClick();
		photo = open(PhotoSelectActivity.class).get();
		photo.findViewById(R.id.btn_selectPicture).performClick();
		Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked URI has id 1, which the Gallery row answers.
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
		toastIs("头像上传成功！");
		assertTrue(((String) server.store().findUser(MOBILE).get("logo")).startsWith("http://"));
	}

	@Test
	public void phoneIsBoundFromAccountMenu() throws Exception {
		knownUser();
		userCenter().findViewById(R.id.rl_user_account_info).performClick();
		ActivityController<UserAccountActivity> account = open(UserAccountActivity.class);
		assertEquals(MOBILE, text(account.get(), R.id.tv_mobile));
		account.get().findViewById(R.id.rl_mobile_binding).performClick();
		BindPhoneActivity bind = open(BindPhoneActivity.class).get();
		// 错号码、未取验证码、错验证码都被拒绝
		type(bind, R.id.et_phone, "1380000");
		// A seven-digit number fails the format check before any code is requested.
		bind.findViewById(R.id.btn_check).performClick();
		toastIs("手机号格式不正确");
		type(bind, R.id.et_phone, "13900000009");
		// Finishing before a code was requested is refused.
		bind.findViewById(R.id.btn_finish).performClick();
		toastIs("请先获取验证码");
		bind.findViewById(R.id.btn_check).performClick();
		// The countdown text appears only after the code request succeeded.
		idleUntil(() -> text(bind, R.id.btn_check).startsWith("剩余"));
		String code = validcode("13900000009");
		// A leading 0 turns the real code into a wrong one.
		type(bind, R.id.et_validcode, "0" + code);
		bind.findViewById(R.id.btn_finish).performClick();
		toastIs("验证码不正确");
		type(bind, R.id.et_validcode, code);
		bind.findViewById(R.id.btn_finish).performClick();
		back(account, bind, started);
		assertEquals("13900000009", text(account.get(), R.id.tv_mobile));
		// The row is found by usrid because its mobile number is no longer MOBILE.
		assertEquals("13900000009", server.store().first("users", "usrid", TiguApplication.user.getUsrid()).get("mobileno"));
	}

	@Test
	public void firstStartWithoutDeviceIdBindsPhone() throws Exception {
		// 新进程，设备读不出编号（无效的 MAC），也没有保存过用户名
		Field cached = InterHand.class.getDeclaredField("deviceid");
		// Clearing the cached static deviceid forces InterHand to work it out again, as in a fresh
		// process.
		cached.setAccessible(true);
		cached.set(null, null);
		TiguApplication.user = new UserProfile();
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// An invalid MAC leaves no usable value for the device id.
		shadowOf(info).setMacAddress("zz:zz:zz:zz:zz:zz");
		shadowOf(wifi).setConnectionInfo(info);
		ActivityController<FlashActivity> flash = Robolectric.buildActivity(FlashActivity.class).setup();
		BindPhoneActivity bind = open(BindPhoneActivity.class).get();
		Intent request = started;
		// The password row is shown because no user is known yet.
		assertEquals(View.VISIBLE, bind.findViewById(R.id.ll_pwd).getVisibility());
		type(bind, R.id.et_phone, "13900000009");
		bind.findViewById(R.id.btn_check).performClick();
		idleUntil(() -> text(bind, R.id.btn_check).startsWith("剩余"));
		type(bind, R.id.et_validcode, validcode("13900000009"));
		bind.findViewById(R.id.btn_finish).performClick();
		// A new account without a password is refused.
		toastIs("请输入密码");
		type(bind, R.id.et_pwd1, "888888");
		bind.findViewById(R.id.btn_finish).performClick();
		// The bind screen was opened by the start screen, so its result goes back there.
		back(flash, bind, request);
		// 新用户先选角色
		open(SelectRoleActivity.class);
		assertEquals("13900000009", TiguApplication.user.getMobileno());
		// The server accepts the new password for the bound number.
		assertTrue(canLogin("13900000009", "888888"));
		// Clears the cache again so later tests do not see this run's device id.
		cached.set(null, null);
	}

	@Test
	public void passwordIsChanged() throws Exception {
		knownUser();
		userCenter().findViewById(R.id.rl_user_account_info).performClick();
		open(UserAccountActivity.class).get().findViewById(R.id.rl_user_pwd_chg).performClick();
		ChangePasswordActivity chg = open(ChangePasswordActivity.class).get();
		// 空旧密码、错旧密码、新旧相同都被拒绝
		chg.findViewById(R.id.btn_change).performClick();
		toastIs("请输入旧密码");
		type(chg, R.id.et_old_pwd, "000000");
		type(chg, R.id.et_new_pwd, "654321");
		chg.findViewById(R.id.btn_change).performClick();
		toastIs("旧密码不正确");
		type(chg, R.id.et_old_pwd, "123456");
		type(chg, R.id.et_new_pwd, "123456");
		chg.findViewById(R.id.btn_change).performClick();
		// The new password must differ from the old one.
		toastIs("新密码不能与旧密码相同");
		type(chg, R.id.et_new_pwd, "654321");
		chg.findViewById(R.id.btn_change).performClick();
		toastIs("修改成功！");
		assertTrue(canLogin(MOBILE, "654321"));
		// The new password is also saved in the config preferences.
		assertEquals("654321", RuntimeEnvironment.getApplication().getSharedPreferences("config", 0)
				.getString("password", ""));
	}

	@Test
	public void agentCardNumberIsSaved() throws Exception {
		knownUser();
		userCenter().findViewById(R.id.rl_agent_card).performClick();
		AgentCardnoActivity card = open(AgentCardnoActivity.class).get();
		// An empty card number is rejected.
		card.findViewById(R.id.btn_submit).performClick();
		toastIs("请输入代理证件号");
		type(card, R.id.et_name, "DL2016001");
		card.findViewById(R.id.btn_submit).performClick();
		toastIs("提交成功");
		// The screen closes right after a successful submit.
		assertTrue(card.isFinishing());
		assertEquals("DL2016001", server.store().findUser(MOBILE).get("agentcardno"));
	}

	@Test
	public void hostPicksGrade() throws Exception {
		knownUser();
		startKnownUser(MOBILE, "123456");
		// 程序里没有页面启动它，由宿主启动
		SelectGradeActivity grade = Robolectric.buildActivity(SelectGradeActivity.class).setup().get();
		// Built with no Intent; the mark for grade 7, the user's current grade, is visible.
		assertEquals(View.VISIBLE, grade.findViewById(R.id.iv_7).getVisibility());
		grade.findViewById(R.id.rl_9).performClick();
		assertTrue(grade.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(grade).getResultCode());
		// Tapping the row for grade 9 returns RESULT_OK with gradeid 9.
		assertEquals(9, shadowOf(grade).getResultIntent().getIntExtra("gradeid", 0));
	}
}
