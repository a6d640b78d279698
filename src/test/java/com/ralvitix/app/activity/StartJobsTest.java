/*
 * Runs the app's launch flow under Robolectric against the test server from the base class. Each
 * test builds the splash activity and lets it start its work. The prefetch service it requests is
 * then run by hand until it stops itself, after which the local database, the server store and the
 * next started screen are checked. Clicks, main-looper idling and the conditional waits have to
 * happen in the written order, because most steps depend on an asynchronous server reply or on a
 * dialog opened by the previous step.
 */
package com.ralvitix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.ralvitix.app.AppTest;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.account.activity.SelectRoleActivity;
import com.ralvitix.app.account.activity.UserCenterActivity;
import com.ralvitix.app.activity.service.FlashService;
import com.ralvitix.app.book.activity.BookActivity;
import com.ralvitix.app.book.activity.JZBActivity;
import com.ralvitix.app.course.activity.CourseHomepageActivity;
import com.ralvitix.app.database.DatabaseManager;
import com.ralvitix.app.login.LoginActivity;
import com.ralvitix.app.login.TiGuLoginActivity;
import com.ralvitix.app.model.InterHand;
import com.ralvitix.app.mypath.activity.MyPathHomepageActivity;
import com.ralvitix.app.question.activity.QuestionHomepageActivity;
import com.ralvitix.app.training.activity.TrainingActivity;
import com.ralvitix.server.StudyServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** 程序启动的各个任务：新设备首次启动、登录失败、首页资料设置与各入口 */
public class StartJobsTest extends AppTest {

	@Test
	public void newDeviceChoosesRoleAndLandsOnHome() throws Exception {
		FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
		// 启动画面
		assertEquals(View.VISIBLE, flash.findViewById(R.id.iv_title).getVisibility());
		assertEquals(View.VISIBLE, flash.findViewById(R.id.iv_boy).getVisibility());
		// The splash only records the service start request, so the local tables stay unfilled
		// until runFlashService builds the service, starts it and waits for it to stop itself; the
		// row counts below rely on that.
		runFlashService();
		// 目录已写进本地数据库，与服务器一致
		assertEquals(server.store().count("books"), rows("tg_books"));
		assertEquals(server.store().count("bookversions"), rows("tg_bookversion_store"));
		assertEquals(server.store().count("coursefilters"), rows("tg_course_filter"));
		assertEquals(server.store().count("shareinfos"), rows("tg_share_info"));
		// The loop finds the largest "ver" among the server's book rows (for rows with ver 3 and 5
		// it ends at 5), and the local database must report that same value. Casting through
		// Number accepts whichever boxed integer type the store holds.
		long top = 0;
		for (Map<String, Object> b : server.store().table("books")) {
			top = Math.max(top, ((Number) b.get("ver")).longValue());
		}
		assertEquals(top, DatabaseManager.getInstance(app()).readLocalBooksVersion());
		// 设备登录：服务器新建了用户，角色未选
		SelectRoleActivity role = next(SelectRoleActivity.class);
		// The device login has just created this server user, looked up here by the id the app now
		// holds, and its device key must match the MAC address the app reports.
		Map<String, Object> user = notNull(server.store().first("users", "usrid", TiguApplication.user.getUsrid()));
		assertEquals(InterHand.getLocalMacAddress(role), user.get("devkey"));
		assertEquals(0, user.get("role"));
		role.findViewById(R.id.iv_role_student).performClick();
		GuideActivity guide = next(GuideActivity.class);
		// Only a Long equal to 1 satisfies this wait, so it keeps idling until the role chosen by
		// the click has been written back, replacing the 0 checked above.
		idleUntil(() -> Long.valueOf(1).equals(user.get("role")));
		// 翻到最后一页，出现进入按钮
		((ViewPager) guide.findViewById(R.id.guidePages)).setCurrentItem(3);
		View enter = guide.findViewById(R.id.btn_enter);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		next(HomepageActivity.class);
	}

	@Test
	public void stoppedServerShowsNetworkFailure() throws Exception {
		// With the server stopped before the splash is built, its first request fails. The test
		// expects the failure toast, the splash finishing by itself, and no other activity
		// started.
		StudyServer.stop();
		final FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
		toastIs("网络连接失败，请检查网络,程序即将退出");
		idleUntil(() -> flash.isFinishing());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void expiredTokenOpensLogin() throws Exception {
		// Saved credentials with outToken set send the splash to LoginActivity instead of an
		// automatic login.
		app().getSharedPreferences("config", 0).edit().putString("username", "13800000001")
				.putString("password", "123456").putBoolean("outToken", true).commit();
		Robolectric.buildActivity(FlashActivity.class).setup();
		next(LoginActivity.class);
	}

	@Test
	public void rejectedPasswordOpensManualLogin() throws Exception {
		// The stored password differs from the registered one, so the automatic login is refused
		// and the manual login screen is the one started.
		registerUser("13800000004", "123456");
		app().getSharedPreferences("config", 0).edit().putString("username", "13800000004")
				.putString("password", "654321").commit();
		Robolectric.buildActivity(FlashActivity.class).setup();
		started(TiGuLoginActivity.class);
	}

	@Test
	public void firstTapSetsSchoolGradeAndVersions() throws Exception {
		String usrid = registerUser("13800000002", "123456");
		HomepageActivity home = startKnownUser("13800000002", "123456");
		// The splash reached through startKnownUser has queued the prefetch service again; the
		// subject and version grids in the dialogs below are filled from what it writes.
		runFlashService();
		// 没有学校时，任何一个入口都先打开设置
		home.findViewById(R.id.iv_work).performClick();
		// No activity started proves the entry tap was intercepted by the school-and-grade dialog.
		assertNull(shadowOf(app()).getNextStartedActivity());
		// A reference is kept because every later dialog becomes the "latest" one, and the test
		// has to return to this one for the grade row and the next button.
		Dialog schoolGrade = ShadowDialog.getLatestDialog();
		schoolGrade.findViewById(R.id.rl_school).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.add_school).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		// 空校名：提示
		add.findViewById(R.id.btn_submit).performClick();
		assertEquals(home.getString(R.string.hint_schoolname_pl), ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_schoolname)).setText("实验中学");
		add.findViewById(R.id.btn_submit).performClick();
		schoolGrade.findViewById(R.id.rl_grade).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_9).performClick();
		schoolGrade.findViewById(R.id.btn_next).performClick();
		Dialog versions = ShadowDialog.getLatestDialog();
		// 数学、物理选主要版本
		cell(versions, R.id.gv_subject_1, 0).performClick();
		cell(versions, R.id.gv_subject_2, 1).performClick();
		// Selections are handled on the main looper, so it is drained before submitting, or the
		// submit would still see math and physics unset.
		shadowOf(Looper.getMainLooper()).idle();
		// 化学未选就提交：提示还有学科没选
		versions.findViewById(R.id.btn_submit).performClick();
		Dialog need = ShadowDialog.getLatestDialog();
		// The submit opens a separate prompt dialog because chemistry has no version yet;
		// confirming it returns to the still-open versions dialog.
		assertTrue(need != versions);
		need.findViewById(R.id.btn_submit).performClick();
		// 化学选“其他版本”：列出化学的其他版本
		cell(versions, R.id.gv_subject_3_other, 0).performClick();
		// The list of other versions arrives asynchronously, so the test waits until a dialog
		// newer than the prompt is showing.
		idleUntil(() -> ShadowDialog.getLatestDialog() != need);
		Dialog other = ShadowDialog.getLatestDialog();
		GridView otherGrid = (GridView) other.findViewById(R.id.gv_versions);
		assertEquals(1, otherGrid.getAdapter().getCount());
		cell(other, R.id.gv_versions, 0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		other.findViewById(R.id.btn_submit).performClick();
		// Submitting the other-versions dialog brings up one more confirmation, which must be
		// accepted before the versions dialog can be submitted.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
		versions.findViewById(R.id.btn_submit).performClick();
		// 服务器保存了学校、年级和版本
		final Map<String, Object> user = server.store().first("users", "usrid", usrid);
		// The versions field is written last and asynchronously, so the test waits for the exact
		// comma-separated list of the three choices; only then are the school and grade asserted.
		// The grade comes back as a Long (9L).
		idleUntil(() -> "9_1_1,9_2_8,9_3_5".equals(user.get("versions")));
		assertEquals("实验中学", user.get("schoolname"));
		assertEquals(9L, user.get("gradeid"));
		// 资料已全，再点入口就进入书本
		home.findViewById(R.id.iv_work).performClick();
		assertEquals(BookActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachHomeEntryOpensItsScreen() throws Exception {
		String usrid = registerUser("13800000003", "123456");
		Map<String, Object> user = server.store().first("users", "usrid", usrid);
		// Writing role, school, grade and versions into the server store before login gives a
		// complete profile, so the entries open their screens without the settings dialogs.
		user.put("role", 2);
		user.put("schoolname", "实验中学");
		user.put("gradeid", 9);
		user.put("versions", "9_1_1");
		HomepageActivity home = startKnownUser("13800000003", "123456");
		// 暗屏上的台灯只轻轻一拉：灯不开，暗屏还在
		Dialog dark = ShadowDialog.getLatestDialog();
		View lamp = notNull(dark.findViewById(R.id.iv_dialog_light));
		// Down, a 2-pixel move and up make a drag too short to switch the lamp on, so the dark
		// dialog must still be showing afterwards.
		lamp.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		lamp.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 102, 0));
		lamp.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 102, 0));
		assertTrue(dark.isShowing());
		int[] ids = { R.id.iv_head, R.id.iv_weekLearn, R.id.iv_allLearn, R.id.iv_help, R.id.iv_videoLearn,
				R.id.iv_work, R.id.iv_learnLine };
		Class<?>[] screens = { UserCenterActivity.class, TrainingActivity.class, CourseHomepageActivity.class,
				JZBActivity.class, QuestionHomepageActivity.class, BookActivity.class, MyPathHomepageActivity.class };
		// ids and screens are paired by index. getNextStartedActivity removes the intent it
		// returns, so each round sees only the activity started by its own click.
		for (int i = 0; i < ids.length; i++) {
			View v = home.findViewById(ids[i]);
			assertEquals(View.VISIBLE, v.getVisibility());
			v.performClick();
			Intent started = notNull(shadowOf(app()).getNextStartedActivity());
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** 像系统一样运行启动页启动的 FlashService，等它写完数据库自行停止 */
	private void runFlashService() throws Exception {
		// Only the start request is recorded, so the service is built from that intent, given one
		// start command and then awaited until it stops itself.
		Intent intent = notNull(shadowOf(app()).getNextStartedService());
		assertEquals(FlashService.class.getName(), intent.getComponent().getClassName());
		final FlashService service = Robolectric.buildService(FlashService.class, intent).create().startCommand(0, 0).get();
		idleUntil(() -> shadowOf(service).isStoppedBySelf());
	}

	private static int rows(String table) {
		SQLiteDatabase db = DatabaseManager.getInstance(app()).getDatabaseHelperInstance().getReadableDatabase();
		// count(*) always returns exactly one row, so moveToFirst and column 0 give the number of
		// rows, which is 0 for an empty table.
		Cursor c = db.rawQuery("select count(*) from " + table, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	/** 对话框里某个表格的第 pos 格的按钮 */
	private static View cell(Dialog d, int gridId, int pos) {
		GridView grid = (GridView) d.findViewById(gridId);
		assertNotNull(grid.getAdapter());
		// The row view is built from the adapter with no recycled view instead of being taken from
		// the grid's children, so it works even though the grid has never been laid out.
		return grid.getAdapter().getView(pos, null, grid).findViewById(R.id.btn_name);
	}
}
