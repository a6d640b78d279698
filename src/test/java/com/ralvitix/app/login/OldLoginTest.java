/*
 * Exercises the older login flow built on TiGuLogin, with its register, password-recovery,
 * phone-binding and password-change screens, against the in-process server. Screens opened by a
 * click are rebuilt from the intent returned by started(...), so each one gets the extras the app
 * put on it. Verification codes are read back from the server's validcodes records rather than
 * guessed. Results are checked through toasts, started activities, SelfProfile and the server
 * store.
 */
package com.ralvitix.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralvitix.app.AppTest;
import com.ralvitix.app.activity.HomeActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.mytigu.activity.BindPhone;
import com.ralvitix.app.mytigu.activity.ChangePassword;
import com.ralvitix.app.mytigu.activity.MyValley;
import com.ralvitix.app.simpleobjects.SelfProfile;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/** 旧版登录、注册、找回密码、绑定手机、修改密码 */
public class OldLoginTest extends AppTest {

	private static final String MOBILE = "13800000011";

	/** 旧版登录页登录 */
	private TiGuLogin login(String name, String pwd) {
		// Builds a fresh login screen on every call, so calling login twice in one test starts two
		// separate screens.
		TiGuLogin login = Robolectric.buildActivity(TiGuLogin.class).setup().get();
		type(login, R.id.et_name, name);
		type(login, R.id.et_pasword, pwd);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	private String code(String mobileno) {
		// Takes the first validcodes record for the number and returns its code, or null when no
		// code was sent.
		Map<String, Object> c = server.store().first("validcodes", "mobileno", mobileno);
		return c == null ? null : (String) c.get("code");
	}

	@Test
	public void loginOpensOldHome() throws Exception {
		String usrid = registerUser(MOBILE, "123456");
		login(MOBILE, "123456");
		started(HomeActivity.class);
		// SelfProfile holds the id of the logged-in user after the old-style login.
		assertEquals(usrid, SelfProfile.getUserId());
	}

	@Test
	public void wrongPasswordRefused() throws Exception {
		registerUser(MOBILE, "123456");
		TiGuLogin login = login(MOBILE, "654321");
		toastIs("用户名或密码错误");
		// After a refused login no activity is started.
		assertNull(shadowOf(login).getNextStartedActivity());
		// 空密码不发请求
		login(MOBILE, "");
		toastIs(login.getString(R.string.login_password_please));
	}

	@Test
	public void registerThenSetPasswordLogsIn() throws Exception {
		TiGuLogin login = Robolectric.buildActivity(TiGuLogin.class).setup().get();
		login.findViewById(R.id.btn_register).performClick();
		// Register is built from the intent the login screen started, not from a bare intent.
		Register reg = Robolectric.buildActivity(Register.class, started(Register.class)).setup().get();
		// 手机号格式不对
		type(reg, R.id.et_phone, "12345");
		reg.findViewById(R.id.btn_check).performClick();
		toastIs("请输入正确的手机号");
		type(reg, R.id.et_phone, MOBILE);
		reg.findViewById(R.id.btn_check).performClick();
		// The button turns into a countdown starting with "剩余" only after the server answers, so
		// the code exists in the store from then on.
		idleUntil(() -> text(reg, R.id.btn_check).startsWith("剩余"));
		// 验证码错误
		type(reg, R.id.et_sms_check, "000000".equals(code(MOBILE)) ? "111111" : "000000");
		reg.findViewById(R.id.btn_sure).performClick();
		toastIs("验证码输入错误");
		type(reg, R.id.et_sms_check, code(MOBILE));
		reg.findViewById(R.id.btn_sure).performClick();
		// A matching code makes Register start SetPassword, which is built from that intent.
		SetPassword set = Robolectric.buildActivity(SetPassword.class, started(SetPassword.class)).setup().get();
		type(set, R.id.et_login_pwd, "123456");
		type(set, R.id.et_login_pwd2, "123457");
		set.findViewById(R.id.btn_finish).performClick();
		toastIs("两次密码不一致");
		type(set, R.id.et_login_pwd2, "123456");
		set.findViewById(R.id.btn_finish).performClick();
		// 注册后自动登录
		Robolectric.buildActivity(TiGuLogin.class, started(TiGuLogin.class)).setup();
		started(HomeActivity.class);
		toastIs(login.getString(R.string.login_reg_ok));
		assertNotNull(server.store().findUser(MOBILE));
		// The profile id equals the usrid of the record registration created.
		assertEquals(server.store().findUser(MOBILE).get("usrid"), SelfProfile.getUserId());
	}

	@Test
	public void forgottenPassword() throws Exception {
		registerUser(MOBILE, "123456");
		TiGuLogin login = Robolectric.buildActivity(TiGuLogin.class).setup().get();
		login.findViewById(R.id.tv_forget_pasword).performClick();
		GetPassword get = Robolectric.buildActivity(GetPassword.class, started(GetPassword.class)).setup().get();
		// A number that was never registered is refused before any reset is recorded.
		type(get, R.id.et_phone, "13800000099");
		get.findViewById(R.id.btn_get_pwd).performClick();
		toastIs("该手机号未注册");
		type(get, R.id.et_phone, MOBILE);
		get.findViewById(R.id.btn_get_pwd).performClick();
		// The screen finishes only after the request succeeds; then exactly one pwdresets record
		// exists for the number.
		idleUntil(() -> get.isFinishing());
		assertEquals(1, server.store().where("pwdresets", "mobileno", MOBILE).size());
	}

	@Test
	public void changeBoundPhone() throws Exception {
		registerUser(MOBILE, "123456");
		login(MOBILE, "123456");
		started(HomeActivity.class);
		BindPhone bind = Robolectric.buildActivity(BindPhone.class,
				new Intent().putExtra("comefrom", "MyValley")).setup().get();
		// Seven digits fail the phone-format check locally.
		type(bind, R.id.et_phone, "1380000");
		bind.findViewById(R.id.btn_check).performClick();
		toastIs(bind.getString(R.string.mobilebind_mobileNo_wrong));
		type(bind, R.id.et_phone, "13900000022");
		bind.findViewById(R.id.btn_check).performClick();
		// 答复到了才开始倒计时
		idleUntil(() -> text(bind, R.id.btn_check).startsWith("剩余"));
		type(bind, R.id.et_sms_check, code("13900000022"));
		bind.findViewById(R.id.btn_finish).performClick();
		started(MyValley.class);
		toastIs(bind.getString(R.string.mobilebind_complete));
		// Looking up the new number finds the record that holds the logged-in user's id, so the
		// binding moved to the same account.
		assertEquals(SelfProfile.getUserId(), server.store().findUser("13900000022").get("usrid"));
		assertEquals("13900000022", SelfProfile.getMobileno());
	}

	@Test
	public void unboundUserBindsPhone() throws Exception {
		String usrid = registerUser(MOBILE, "123456");
		// 没有绑定手机的帐号：登录后先去绑定
		server.store().findUser(MOBILE).remove("mobileno");
		login(MOBILE, "123456");
		BindPhone bind = Robolectric.buildActivity(BindPhone.class, started(BindPhone.class)).setup().get();
		// Finishing before any code was requested only shows a hint.
		bind.findViewById(R.id.btn_finish).performClick();
		toastIs(bind.getString(R.string.mobilebind_validcode_get_hint));
		type(bind, R.id.et_phone, "13900000023");
		bind.findViewById(R.id.btn_check).performClick();
		// 答复到了才开始倒计时
		idleUntil(() -> text(bind, R.id.btn_check).startsWith("剩余"));
		// Prefixing "0" makes the code one digit longer, so it cannot equal the stored code.
		type(bind, R.id.et_sms_check, "0" + code("13900000023"));
		bind.findViewById(R.id.btn_finish).performClick();
		toastIs(bind.getString(R.string.mobilebind_validcode_type_wrong));
		type(bind, R.id.et_sms_check, code("13900000023"));
		bind.findViewById(R.id.btn_finish).performClick();
		started(MyValley.class);
		assertEquals(usrid, server.store().findUser("13900000023").get("usrid"));
	}

	@Test
	public void leavingBindingLogsOut() throws Exception {
		registerUser(MOBILE, "123456");
		server.store().findUser(MOBILE).remove("mobileno");
		login(MOBILE, "123456");
		BindPhone bind = Robolectric.buildActivity(BindPhone.class, started(BindPhone.class)).setup().get();
		// Backing out of the forced binding returns to TiGuLogin.
		bind.findViewById(R.id.btn_back).performClick();
		started(TiGuLogin.class);
		// Backing out also clears the server-side token.
		assertNull(server.store().findUser(MOBILE).get("token"));
	}

	@Test
	public void changePassword() throws Exception {
		registerUser(MOBILE, "123456");
		login(MOBILE, "123456");
		started(HomeActivity.class);
		ChangePassword chg = Robolectric.buildActivity(ChangePassword.class).setup().get();
		// A wrong old password is refused before anything changes.
		type(chg, R.id.et_old_pwd, "111111");
		type(chg, R.id.et_new_pwd, "654321");
		type(chg, R.id.et_again_pwd, "654321");
		chg.findViewById(R.id.btn_change).performClick();
		toastIs(chg.getString(R.string.chg_pwd_old_wrong));
		type(chg, R.id.et_old_pwd, "123456");
		chg.findViewById(R.id.btn_change).performClick();
		toastIs("修改成功！");
		// A successful change finishes the screen.
		assertTrue(chg.isFinishing());
		// 新密码可以登录
		login(MOBILE, "654321");
		started(HomeActivity.class);
	}
}
