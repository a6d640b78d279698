/*
 * Drives the login screens end to end under Robolectric against the in-process StudyServer. Each
 * test seeds users in the server store and values in the "config" shared preferences, launches an
 * activity, and clicks through the app's screens with the AppTest helpers. It then checks the
 * activity that opened, the user held in TiguApplication.user, the server records and the outToken
 * flag. The cases are a stale session that forces a fresh login, a server answer that ends the
 * session mid-use, role choice for users whose role is 0, and switching accounts from the account
 * menu.
 */
package com.ralvitix.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralvitix.app.AppTest;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.account.activity.AgentCardnoActivity;
import com.ralvitix.app.account.activity.SelectRoleActivity;
import com.ralvitix.app.account.activity.UserAccountActivity;
import com.ralvitix.app.account.activity.UserCenterActivity;
import com.ralvitix.app.activity.FlashActivity;
import com.ralvitix.app.activity.GuideActivity;
import com.ralvitix.app.activity.HomepageActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.server.StudyServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** 登录：登录过期后重新登录、切换帐号、新用户选角色 */
public class LoginTest extends AppTest {

	/**
	 * Default number shared by these tests; a test that needs a second user registers a different
	 * number so the two store records do not collide.
	 */
	private static final String MOBILE = "13800000001";

	/** 登记一个有学校的学生用户（首页点头像要先有学校） */
	private String knownUser(String mobileno, String pwd) throws Exception {
		String usrid = registerUser(mobileno, pwd);
		// Writes straight into the server's stored record after registration and before any login,
		// so the login response in each test already carries the school.
		server.store().findUser(mobileno).put("schoolname", "第一中学");
		return usrid;
	}

	/**
	 * Reads the same "config" preferences the tests seed; an absent key counts as false.
	 */
	private static boolean outToken() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).getBoolean("outToken", false);
	}

	@Test
	public void expiredSessionLogsInAgain() throws Exception {
		String usrid = knownUser(MOBILE, "123456");
		// Saved credentials plus outToken=true make startup treat the last session as expired;
		// commit() writes synchronously, so the values are in place before FlashActivity reads
		// them.
		RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
				.putString("username", MOBILE).putString("password", "123456").putBoolean("outToken", true).commit();
		// 上次登录已过期：启动页把用户送到登录页
		Robolectric.buildActivity(FlashActivity.class).setup();
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.et_name, MOBILE);
		type(login, R.id.et_pasword, "123456");
		login.findViewById(R.id.btn_login).performClick();
		HomepageActivity home = next(HomepageActivity.class);
		// Home opened through the login page carries isChangeAccountLogin=true.
		assertTrue(home.getIntent().getBooleanExtra("isChangeAccountLogin", false));
		assertEquals(usrid, TiguApplication.user.getUsrid());
		assertEquals("第一中学", TiguApplication.user.getSchoolname());
		// A successful login clears the expiry flag again.
		assertFalse(outToken());
	}

	@Test
	public void tokenOuttimeAnswerSendsToLogin() throws Exception {
		// Registering another number first means MOBILE gets a different id here than after the
		// restart, when it is registered alone; the home screen keeps the old id.
		registerUser("13800000002", "111111");
		knownUser(MOBILE, "123456");
		HomepageActivity home = startKnownUser(MOBILE, "123456");
		// 服务器重启，只剩本用户（编号变了），旧编号的请求答 token_outtime
		StudyServer.stop();
		// The field must point at the new instance, or later store() calls would seed the stopped
		// server.
		server = StudyServer.start();
		// usrid is MOBILE's post-restart id, which the final assertion expects after re-login.
		String usrid = knownUser(MOBILE, "123456");
		home.findViewById(R.id.iv_head).performClick();
		UserCenterActivity center = next(UserCenterActivity.class);
		center.findViewById(R.id.rl_agent_card).performClick();
		AgentCardnoActivity card = next(AgentCardnoActivity.class);
		type(card, R.id.et_name, "A123");
		card.findViewById(R.id.btn_submit).performClick();
		// The wait also needs the bt_ok button, so a different latest dialog without that button
		// does not end it.
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok) != null);
		// By the time the expiry dialog shows, the flag is already saved as true.
		assertTrue(outToken());
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		LoginActivity login = next(LoginActivity.class);
		// 空用户名、空密码、错密码都被拒绝
		login.findViewById(R.id.btn_login).performClick();
		toastIs("请输入用户名");
		type(login, R.id.et_name, MOBILE);
		login.findViewById(R.id.btn_login).performClick();
		toastIs("请输入密码");
		// A wrong password, after both fields were filled, gets the combined user-or-password
		// error rather than a field hint.
		type(login, R.id.et_pasword, "654321");
		login.findViewById(R.id.btn_login).performClick();
		toastIs("用户名或密码错误");
		type(login, R.id.et_pasword, "123456");
		login.findViewById(R.id.btn_login).performClick();
		next(HomepageActivity.class);
		assertEquals(usrid, TiguApplication.user.getUsrid());
	}

	@Test
	public void newUserChoosesRoleThenGuide() throws Exception {
		registerUser(MOBILE, "123456");
		// Role 0 marks a user who has not chosen a role yet.
		server.store().findUser(MOBILE).put("role", 0);
		// Saved credentials without outToken let startup log in on its own and go straight to role
		// selection.
		RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
				.putString("username", MOBILE).putString("password", "123456").commit();
		Robolectric.buildActivity(FlashActivity.class).setup();
		SelectRoleActivity role = next(SelectRoleActivity.class);
		role.findViewById(R.id.iv_role_student).performClick();
		GuideActivity guide = next(GuideActivity.class);
		// 翻到最后一页，出现进入按钮
		ViewPager pages = (ViewPager) guide.findViewById(R.id.guidePages);
		assertEquals(4, pages.getAdapter().getCount());
		pages.setCurrentItem(3);
		View enter = guide.findViewById(R.id.btn_enter);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		next(HomepageActivity.class);
		// The role update reaches the server asynchronously, so poll; the store keeps it as a
		// Long, and the student choice is saved as 1.
		idleUntil(() -> Long.valueOf(1).equals(server.store().findUser(MOBILE).get("role")));
		assertEquals(1, TiguApplication.user.getRole());
	}

	@Test
	public void loginWithoutRoleAsksForRole() throws Exception {
		registerUser(MOBILE, "123456");
		server.store().findUser(MOBILE).put("role", 0);
		// Only the expiry flag is set and there are no saved credentials, so startup lands on the
		// login page.
		RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putBoolean("outToken", true).commit();
		Robolectric.buildActivity(FlashActivity.class).setup();
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.et_name, MOBILE);
		type(login, R.id.et_pasword, "123456");
		login.findViewById(R.id.btn_login).performClick();
		next(SelectRoleActivity.class).findViewById(R.id.iv_role_parent).performClick();
		next(GuideActivity.class);
		// The parent choice is saved as role 2.
		idleUntil(() -> Long.valueOf(2).equals(server.store().findUser(MOBILE).get("role")));
	}

	@Test
	public void switchAccountFromAccountMenu() throws Exception {
		knownUser(MOBILE, "123456");
		String other = knownUser("13800000002", "222222");
		HomepageActivity home = startKnownUser(MOBILE, "123456");
		home.findViewById(R.id.iv_head).performClick();
		next(UserCenterActivity.class).findViewById(R.id.rl_user_account_info).performClick();
		next(UserAccountActivity.class).findViewById(R.id.rl_account_chg).performClick();
		// The account-menu path opens TiGuLoginActivity, not the LoginActivity used after expiry.
		TiGuLoginActivity login = next(TiGuLoginActivity.class);
		login.findViewById(R.id.btn_login).performClick();
		toastIs("请输入用户名");
		type(login, R.id.et_name, "13800000002");
		type(login, R.id.et_pasword, "222222");
		login.findViewById(R.id.btn_login).performClick();
		next(HomepageActivity.class);
		assertEquals(other, TiguApplication.user.getUsrid());
		// The saved username is replaced by the new account's number.
		assertEquals("13800000002", RuntimeEnvironment.getApplication().getSharedPreferences("config", 0)
				.getString("username", ""));
	}
}
