/*
 * Drives the old discovery and red-diamond tabs, weekly lessons, VIP purchase, invitations and
 * learning history against StudyServer data. Each test starts from a fresh UserProfile and the old
 * MainActivity login, which lands on HomeActivity. Screens that no page opens are built directly;
 * the others are reached by clicking and then building the next started activity. Results are
 * checked on screen, through row views built from list adapters and through toasts, and in the
 * server's store tables.
 */
package com.ralvitix.app.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvitix.app.AppTest;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.XListView.XListView;
import com.ralvitix.app.activity.HomeActivity;
import com.ralvitix.app.activity.MainActivity;
import com.ralvitix.app.activity.PurchaseVIPActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.activity.SelectWhichVIPActivity;
import com.ralvitix.app.bean.ShareConfigBean;
import com.ralvitix.app.course.activity.CourseDetailActivity;
import com.ralvitix.app.course.activity.KnowledgeStructureActivity;
import com.ralvitix.app.find.activity.FilterCourseActivity;
import com.ralvitix.app.find.activity.FindRegionActivity;
import com.ralvitix.app.find.activity.GradeReceiveSetting;
import com.ralvitix.app.find.activity.LearnTrackActivity;
import com.ralvitix.app.find.activity.RedDiamondActivity;
import com.ralvitix.app.find.activity.RedDiamondActivity1;
import com.ralvitix.app.find.activity.TeachLessonEveryWeekActivity;
import com.ralvitix.app.find.activity.TeachLessonsActivity;
import com.ralvitix.app.model.Constants;
import com.ralvitix.app.mytigu.activity.InviteFriend;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.simpleobjects.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.sharesdk.framework.Platform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** 老版的发现专区与红钻专区（老首页的页签）、好题周周练、购买钻石和邀请好友：没有页面启动的，由主机按它们读的参数打开 */
public class FindTest extends AppTest {

	private HomeActivity home;

	@Before
	public void oldUser() throws Exception {
		TiguApplication.user = new UserProfile();
		home = oldLogin();
	}

	/** 老版启动：MainActivity 用设备号登录（tiguAS/login/start），SelfProfile 记下用户，转到老首页 */
	private HomeActivity oldLogin() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		return next(HomeActivity.class);
	}

	/** 列表各行的文字 */
	private List<String> rowTexts(final ListView list) throws Exception {
		// Waits until the adapter exists and has a row. Each row view is then built fresh through
		// getView with no recycled view, and its visible texts are added in order.
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.addAll(texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	@Test
	public void findRegionMarksNewWeekAndOpensNewestWeek() throws Exception {
		// 老首页的“发现”页签
		home.findViewById(R.id.rb_find_region).performClick();
		final FindRegionActivity find = shownTab(home, FindRegionActivity.class);
		// 服务器上的一周比从没点过的入口新：有新标记
		idleUntil(() -> find.findViewById(R.id.iv_week_new_state).getVisibility() == View.VISIBLE);
		find.findViewById(R.id.btn_jiang_everyweek).performClick();
		// Checked right after the click with no idling, so the badge must be hidden by the click
		// itself.
		assertEquals(View.GONE, find.findViewById(R.id.iv_week_new_state).getVisibility());
		TeachLessonEveryWeekActivity week = next(TeachLessonEveryWeekActivity.class);
		// 最新一周（第二周）的课程
		List<String> rows = rowTexts((ListView) week.findViewById(R.id.lv_lesson_of_week));
		// The first week's lesson must be absent, because only the newest week is listed.
		assertTrue(rows.toString(), rows.contains("有理数的加减法") && rows.contains("速度与平均速度"));
		assertFalse(rows.contains("三角形的内角和"));
	}

	@Test
	public void allWeeksListOpensChosenWeek() throws Exception {
		TeachLessonsActivity weeks = Robolectric.buildActivity(TeachLessonsActivity.class).setup().get();
		ListView list = (ListView) weeks.findViewById(R.id.lv_all_weeks_lesson);
		// The newest week comes first.
		assertEquals("[第二周 有理数与速度, 第一周 三角形]", rowTexts(list).toString());
		// Position 1 is the second row, the first week.
		list.performItemClick(null, 1, 1);
		TeachLessonEveryWeekActivity week = next(TeachLessonEveryWeekActivity.class);
		ListView lessons = (ListView) week.findViewById(R.id.lv_lesson_of_week);
		List<String> rows = rowTexts(lessons);
		assertTrue(rows.toString(), rows.contains("三角形的内角和") && rows.contains("全等三角形的判定"));
		assertTrue(rows.contains("八年级\t数学"));
		// 点一门课：打开它的讲解页
		lessons.performItemClick(null, 0, 0);
		// Only the extra is read; the started activity is not built.
		assertEquals("http://www.studyapp.example/week/1/201.html", nextIntent().getStringExtra("linkurl"));
	}

	@Test
	public void gradeSettingSavedAndReadBack() throws Exception {
		GradeReceiveSetting setting = Robolectric.buildActivity(GradeReceiveSetting.class).setup().get();
		ListView list = (ListView) setting.findViewById(R.id.lv_settings_list);
		List<String> rows = rowTexts(list);
		// 八年级物理（年级 8 的第二个学科）默认接收
		int row = 3 + 1;
		// The row gets a view of its own so its toggle and label can be reached, and the name
		// check confirms that the index is right.
		View v = list.getAdapter().getView(row, null, list);
		assertEquals("八年级物理", ((TextView) v.findViewById(R.id.tv_catigory_name)).getText().toString());
		assertTrue(rows.contains("接收"));
		// The label changes at once on click; the test then waits for the success toast and checks
		// that the server row for item 802 holds status 0.
		v.findViewById(R.id.mTogBtn).performClick();
		assertEquals("拒绝", ((TextView) v.findViewById(R.id.tv_receive_state)).getText().toString());
		toastIs("成功");
		assertEquals(0L, ((Number) server.store().first("weeksettings", "usrid", SelfProfile.getUserId(), "itemid", 802L)
				.get("status")).longValue());
		// 重新打开读回设置；最新一周不再有八年级物理的课
		setting = Robolectric.buildActivity(GradeReceiveSetting.class).setup().get();
		// A second instance shows the refused state, so the setting comes from saved data and not
		// from the first screen's views.
		list = (ListView) setting.findViewById(R.id.lv_settings_list);
		rowTexts(list);
		v = list.getAdapter().getView(row, null, list);
		assertEquals("拒绝", ((TextView) v.findViewById(R.id.tv_receive_state)).getText().toString());
		TeachLessonEveryWeekActivity week = Robolectric.buildActivity(TeachLessonEveryWeekActivity.class).setup().get();
		// With grade 8 physics refused, only the grade 7 math lesson remains, with its
		// tab-separated grade and subject line.
		assertEquals("[有理数的加减法, 七年级\t数学]", rowTexts((ListView) week.findViewById(R.id.lv_lesson_of_week)).toString());
	}

	/** 选红钻进入购买页：产品列表来自服务器，页面先选一年的 */
	private PurchaseVIPActivity redDiamond() throws Exception {
		// Opened directly; clicking the red option then starts PurchaseVIPActivity.
		SelectWhichVIPActivity select = Robolectric.buildActivity(SelectWhichVIPActivity.class).setup().get();
		select.findViewById(R.id.rl_buy_red_vip).performClick();
		final PurchaseVIPActivity buy = next(PurchaseVIPActivity.class);
		// The price text shows that the product list has loaded with the one-year product chosen.
		idleUntil(() -> "198元/年".equals(((TextView) buy.findViewById(R.id.iv_vip_price)).getText().toString()));
		assertEquals("红钻半年", ((TextView) buy.findViewById(R.id.tv_half_year)).getText().toString());
		assertEquals("购买课程红钻", ((TextView) buy.findViewById(R.id.tv_title)).getText().toString());
		return buy;
	}

	@Test
	public void purchaseVipShowsProductsAndStaysUnpaid() throws Exception {
		PurchaseVIPActivity buy = redDiamond();
		// 支付宝与银联：申请都答未支付
		buy.findViewById(R.id.btn_buy_vip).performClick();
		toastIs("unpaid");
		// Clears the toast record so the next wait cannot be met by the toast just seen.
		ShadowToast.reset();
		buy.findViewById(R.id.rl_union).performClick();
		buy.findViewById(R.id.btn_buy_vip).performClick();
		toastIs("unpaid");
		// Each attempt stores one order.
		assertEquals(2, server.store().table("orders").size());
	}

	@Test
	public void rechargeCardIsCheckedAndRefused() throws Exception {
		PurchaseVIPActivity buy = redDiamond();
		buy.findViewById(R.id.tv_use_validcode).performClick();
		// Pressed with the code field still empty.
		toastIs("优惠卡/券不能为空");
		((EditText) buy.findViewById(R.id.et_recharge_code)).setText("12345678");
		// A typed code is then refused as invalid.
		buy.findViewById(R.id.tv_use_validcode).performClick();
		toastIs("兑换码无效");
	}

	@Test
	public void inviteFriendSharesInviteUrl() throws Exception {
		final InviteFriend invite = Robolectric.buildActivity(InviteFriend.class).setup().get();
		// 拿到分享地址后才露出分享入口
		idleUntil(() -> invite.findViewById(R.id.rl_sms).getVisibility() == View.VISIBLE);
		// 分享标题是应用的名字
		assertEquals(invite.getString(R.string.app_name), ((ShareConfigBean.ShareConfig) ReflectionHelpers.getField(invite, "shareConfig")).getTitle());
		// The first share has no queued answer and ends with the cancel toast; answerNextShare
		// then makes the next one complete.
		invite.findViewById(R.id.rl_sms).performClick();
		toastIs("邀请取消");
		Platform.answerNextShare(Platform.ANSWER_COMPLETE);
		invite.findViewById(R.id.rl_sms).performClick();
		toastIs("邀请成功");
	}

	@Test
	public void redDiamondZoneOpensFreeCourseAndGuardsPaid() throws Exception {
		// Built directly; the list holds four recommended courses.
		RedDiamondActivity zone = Robolectric.buildActivity(RedDiamondActivity.class).setup().get();
		ListView list = (ListView) zone.findViewById(R.id.lv_reddiamond_list);
		rowTexts(list);
		// 推荐课程：201 不需红钻，直接看详情
		assertEquals(4, list.getAdapter().getCount());
		// Item clicks pass a null view with position and id equal.
		list.performItemClick(null, 0, 0);
		Intent i = nextIntent();
		assertEquals(CourseDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("201", i.getStringExtra("courseid"));
		// 202 要红钻：新用户没买过红钻，提示购买
		list.performItemClick(null, 1, 1);
		buyPrompt("这个课程想看吗？赶紧成为红钻用户吧，马上就能把专区课程看个遍！");
		// 付过一个月的红钻，同一设备重装再登录：能看
		Map<String, Object> order = server.store().insert("orders", "usrid", SelfProfile.getUserId(), "productid", 6L, "amount", 1L,
				"status", "paid", "paidtime", System.currentTimeMillis());
		// After the paid order is stored, the re-login must report 30 red-diamond days.
		reinstall();
		assertEquals(30, SelfProfile.getRedDiamondSearchdays());
		list.performItemClick(null, 1, 1);
		assertEquals("202", nextIntent().getStringExtra("courseid"));
		// 红钻到期：提示续费
		order.put("paidtime", System.currentTimeMillis() - 31 * 24 * 3600 * 1000L);
		// The paid time is moved back 31 days. The L makes the product long, since 31*24*3600*1000
		// is 2678400000, above the int maximum of 2147483647. After the re-login, 0 days must
		// remain.
		reinstall();
		assertEquals(0, SelfProfile.getRedDiamondSearchdays());
		list.performItemClick(null, 1, 1);
		buyPrompt("同学，您的红钻过期了啊");
	}

	/** 同一设备重装再登录 */
	private void reinstall() throws Exception {
		// Clearing these preferences and the in-memory user makes oldLogin run as a fresh install
		// on the same device.
		RuntimeEnvironment.getApplication().getSharedPreferences(Constants.Preferencesname, 0).edit().clear().commit();
		TiguApplication.user = new UserProfile();
		oldLogin();
	}

	/** 购买红钻的提示：确定后打开红钻的购买页 */
	private void buyPrompt(String text) throws Exception {
		// The latest dialog must exist and be showing.
		Dialog d = notNull(ShadowDialog.getLatestDialog());
		assertTrue(d.isShowing());
		assertEquals(text, ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
		d.findViewById(R.id.btn_right).performClick();
		Intent buy = nextIntent();
		assertEquals(PurchaseVIPActivity.class.getName(), buy.getComponent().getClassName());
		// The right button must start the purchase page with producttype 3.
		assertEquals(3, buy.getIntExtra("producttype", 0));
	}

	@Test
	public void redDiamondHotCoursesAndFilterOpenCourseMenu() throws Exception {
		// 老首页的红钻专区页签（rb_about）
		home.findViewById(R.id.rb_about).performClick();
		// shownTab also checks that this tab is the only view in the content area.
		final RedDiamondActivity1 red = shownTab(home, RedDiamondActivity1.class);
		final GridView hot = (GridView) red.findViewById(R.id.lv_content);
		// Waits until both the grid and the header pager have adapters.
		idleUntil(() -> hot.getAdapter() != null && ((ViewPager) red.findViewById(R.id.vp_head)).getAdapter() != null);
		List<String> names = new ArrayList<String>();
		for (int n = 0; n < hot.getAdapter().getCount(); n++) {
			names.addAll(texts(hot.getAdapter().getView(n, null, hot)));
		}
		assertTrue(names.toString(), names.containsAll(Arrays.asList("三角形的内角和", "全等三角形的判定", "速度与平均速度")));
		// The fourth course must not be among the hot ones.
		assertFalse(names.contains("三角形的外角"));
		hot.performItemClick(null, 0, 0);
		assertEquals("201", nextIntent().getStringExtra("courseid"));
		// 菜单“选择年级”：八年级 数学 人教版，打开课程目录页
		red.findViewById(R.id.btn_right).performClick();
		((View) ReflectionHelpers.getField(red, "tv_menu_selector")).performClick();
		// The menu entry is a private field, so it is read by reflection after the right button is
		// pressed.
		FilterCourseActivity filter = next(FilterCourseActivity.class);
		filter.findViewById(R.id.ljj_btn_ok).performClick();
		// Confirming with nothing chosen must give the subject toast.
		toastIs("请选择学科！");
		filter.findViewById(R.id.tv_eight).performClick();
		filter.findViewById(R.id.tv_math).performClick();
		filter.findViewById(R.id.tv_renjiao).performClick();
		filter.findViewById(R.id.ljj_btn_ok).performClick();
		KnowledgeStructureActivity menu = next(KnowledgeStructureActivity.class);
		List<String> shown = texts(menu.getWindow().getDecorView());
		// The structure page shows the three choices as text.
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("八年级", "数学", "人教版")));
	}

	@Test
	public void learnTrackListsFollowedCoursesAndDeletes() throws Exception {
		server.store().insert("coursefavs", "usrid", SelfProfile.getUserId(), "courseid", 203L, "dateline", System.currentTimeMillis());
		// stateAttention 1 selects the followed-courses list; without it the watched list is used,
		// as in the next test.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), LearnTrackActivity.class).putExtra("stateAttention", 1);
		LearnTrackActivity track = Robolectric.buildActivity(LearnTrackActivity.class, in).setup().get();
		final XListView list = (XListView) track.findViewById(R.id.lv_learn_attention);
		idleUntil(() -> list.getAdapter() != null);
		// Position 1, because the list header takes position 0.
		assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("全等三角形的判定"));
		// 横滑删除第一行（列表头占位置 0）
		((XListView.OnDismissCallback) ReflectionHelpers.getField(list, "mDismissCallback")).onDismiss(1);
		// The swipe is replaced by calling the list's private dismiss callback for position 1,
		// read by reflection. The server row must then be gone and the empty-list warning shown.
		toastIs("已删除");
		assertTrue(server.store().where("coursefavs", "usrid", SelfProfile.getUserId()).isEmpty());
		assertEquals("目前没有课程关注！", ((TextView) track.findViewById(R.id.tv_warnning)).getText().toString());
	}

	@Test
	public void learnTrackListsWatchedCoursesAndDeletes() throws Exception {
		// A watch record for course 201 is stored before the screen opens, so it is listed.
		server.store().insert("coursewatch", "usrid", SelfProfile.getUserId(), "courseid", 201L, "dateline", System.currentTimeMillis());
		LearnTrackActivity track = Robolectric.buildActivity(LearnTrackActivity.class).setup().get();
		final XListView list = (XListView) track.findViewById(R.id.lv_learn_record);
		idleUntil(() -> list.getAdapter() != null);
		assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("三角形的内角和"));
		((XListView.OnDismissCallback) ReflectionHelpers.getField(list, "mDismissCallback")).onDismiss(1);
		// The same direct dismiss as above; afterwards no watch record remains for the user.
		toastIs("已删除");
		assertTrue(server.store().where("coursewatch", "usrid", SelfProfile.getUserId()).isEmpty());
	}
}
