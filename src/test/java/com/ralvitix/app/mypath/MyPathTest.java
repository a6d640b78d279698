/*
 * Tests the "my path" area: the hub, the course lists (watch history, favourites), the question
 * lists (history, error, good, later), and the learning calendar with its day report. openMyPath
 * registers a user, keeps its id in the usrid field and opens the hub from the home page. ask then
 * seeds server data through the app's own HttpUtil requests under that id, so the lists load it as
 * in real use. List helpers read the XListView through its adapters, where position 0 is a header
 * and the wrapped adapter holds the real rows. Server state is checked with server.store() queries
 * on coursefavs, qlists and activities.
 */
package com.ralvitix.app.mypath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvitix.app.AppTest;
import com.ralvitix.app.activity.HomepageActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.course.activity.CourseDetailActivity;
import com.ralvitix.app.framework.AppConfig;
import com.ralvitix.app.mypath.activity.LearnLineDateAcivity;
import com.ralvitix.app.mypath.activity.LearnLineReportActivity;
import com.ralvitix.app.mypath.activity.MyCourseFavActivity;
import com.ralvitix.app.mypath.activity.MyCourseHomepageActivity;
import com.ralvitix.app.mypath.activity.MyCourseReadHistoryActivity;
import com.ralvitix.app.mypath.activity.MyErrorQuestionActivity;
import com.ralvitix.app.mypath.activity.MyGoodQuestionActivity;
import com.ralvitix.app.mypath.activity.MyLaterQuestionActivity;
import com.ralvitix.app.mypath.activity.MyPathHomepageActivity;
import com.ralvitix.app.mypath.activity.MyQuestionHomepageActivity;
import com.ralvitix.app.mypath.activity.MyQuestionReadHistoryActivity;
import com.ralvitix.app.question.activity.QuestionInfoActivity;
import com.ralvitix.app.question.bean.QuestionInfo;
import com.ralvitix.camera.util.HttpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** 我的成长：课程与题目清单、学习日历 */
public class MyPathTest extends AppTest {

	/**
	 * Must be set before ask or listed is called: openMyPath sets it, and the expired-user test
	 * sets it itself before logging in.
	 */
	private String usrid;

	/** 登记用户并从首页进入“我的成长” */
	private MyPathHomepageActivity openMyPath() throws Exception {
		usrid = registerUser("13800000016", "123456");
		// The school is stored before login so the profile the app receives already has it.
		server.store().findUser("13800000016").put("schoolname", "第一中学");
		HomepageActivity home = startKnownUser("13800000016", "123456");
		home.findViewById(R.id.iv_learnLine).performClick();
		return next(MyPathHomepageActivity.class);
	}

	/** 用程序自己的请求往服务器上放数据 */
	private void ask(String method, String name, String... kv) throws Exception {
		// Builds both forms at once: a map for POST and a query string for GET, each starting with
		// usrid.
		Map<String, Object> p = new HashMap<String, Object>();
		StringBuilder q = new StringBuilder("usrid=" + usrid);
		p.put("usrid", usrid);
		// kv is read as name/value pairs; for example ("vtype","1","qid","5302") yields
		// "usrid=<id>&vtype=1&qid=5302", and an odd count throws on kv[i + 1].
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
			q.append("&").append(kv[i]).append("=").append(kv[i + 1]);
		}
		// Only the exact string "GET" sends a GET; any other method value posts.
		if ("GET".equals(method)) {
			// The response is ignored; only the request's effect on the server matters.
			HttpUtil.httpGet(AppConfig.SERVER_ADDRESS + name, q.toString());
		} else {
			HttpUtil.httpPost(AppConfig.SERVER_ADDRESS + name, p);
		}
	}

	/** 等清单显示出给定的文字 */
	private void waitFor(final Activity a, final String text) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Matches text anywhere in the window's view tree, not just in the list.
				return texts(a.getWindow().getDecorView()).contains(text);
			}
		});
	}

	private static ListView list(Activity a) {
		// Every list screen here uses the same lv_result id, so one helper serves them all.
		return (ListView) a.findViewById(R.id.lv_result);
	}

	/** 清单里第 i 行（XListView 第 0 行是头部） */
	private static View row(Activity a, int i) {
		ListView lv = list(a);
		// Builds a fresh row from the adapter at i + 1 to skip the header, so row(a, 0) is adapter
		// position 1.
		return lv.getAdapter().getView(i + 1, null, lv);
	}

	@Test
	public void hubOpensEveryList() throws Exception {
		MyPathHomepageActivity path = openMyPath();
		path.findViewById(R.id.ll_course).performClick();
		MyCourseHomepageActivity course = next(MyCourseHomepageActivity.class);
		course.findViewById(R.id.ll_history).performClick();
		next(MyCourseReadHistoryActivity.class);
		course.findViewById(R.id.ll_fav).performClick();
		next(MyCourseFavActivity.class);
		path.findViewById(R.id.ll_question).performClick();
		MyQuestionHomepageActivity question = next(MyQuestionHomepageActivity.class);
		question.findViewById(R.id.ll_history).performClick();
		// 还没看过题：显示无结果的提示
		MyQuestionReadHistoryActivity his = next(MyQuestionReadHistoryActivity.class);
		waitFor(his, "还没有题目哦~");
		// With no history the wrapped adapter holds no rows, while the no-result text is shown.
		assertEquals(0, count(his));
		question.findViewById(R.id.ll_error_question).performClick();
		next(MyErrorQuestionActivity.class);
		question.findViewById(R.id.ll_good_question).performClick();
		next(MyGoodQuestionActivity.class);
		question.findViewById(R.id.ll_later_question).performClick();
		next(MyLaterQuestionActivity.class);
		path.findViewById(R.id.ll_growing).performClick();
		next(LearnLineDateAcivity.class);
	}

	@Test
	public void watchedCourseOpensItsDetail() throws Exception {
		MyPathHomepageActivity path = openMyPath();
		// 看过课程 201 的视频 5302（播放日志）
		ask("POST", "videoplaylogs", "vtype", "1", "qid", "5302");
		path.findViewById(R.id.ll_course).performClick();
		next(MyCourseHomepageActivity.class).findViewById(R.id.ll_history).performClick();
		MyCourseReadHistoryActivity his = next(MyCourseReadHistoryActivity.class);
		waitFor(his, "三角形的内角和");
		// The first row also shows the watched video's name.
		assertTrue(texts(row(his, 0)).contains("内角和定理的应用"));
		// Position 1 in the list is the first real row.
		list(his).performItemClick(null, 1, 1);
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Both ids reach the detail screen as string extras.
		assertEquals("201", detail.getStringExtra("courseid"));
		assertEquals("302", detail.getStringExtra("videoid"));
	}

	@Test
	public void favouriteCoursesFilterBySubjectAndDelete() throws Exception {
		MyPathHomepageActivity path = openMyPath();
		ask("POST", "coursefavorites", "courseid", "201");
		ask("POST", "coursefavorites", "courseid", "204");
		path.findViewById(R.id.ll_course).performClick();
		next(MyCourseHomepageActivity.class).findViewById(R.id.ll_fav).performClick();
		final MyCourseFavActivity fav = next(MyCourseFavActivity.class);
		waitFor(fav, "三角形的内角和");
		// Both favourites show before any filter is applied.
		assertEquals(2, count(fav));
		// 只看物理
		fav.findViewById(R.id.btn_right2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_physics).performClick();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count(fav) == 1;
			}
		});
		assertTrue(texts(row(fav, 0)).contains("速度与平均速度"));
		// 长按删除
		longClick(fav, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
		// The row is removed from the list at once, while the server deletion is polled for below.
		assertEquals(0, count(fav));
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.store().where("coursefavs", "usrid", usrid).size() == 1;
			}
		});
		// The remaining favourite is 201; the store keeps courseid as a Long.
		assertEquals(201L, server.store().where("coursefavs", "usrid", usrid).get(0).get("courseid"));
	}

	@Test
	public void courseListPages() throws Exception {
		MyPathHomepageActivity path = openMyPath();
		// 目录里再加 6 门数学课，共收藏 11 门（每页 10 条）
		for (int c = 901; c <= 906; c++) {
			// These courses go straight into the catalogue with subjectid 1L, so the app can
			// favourite them like the seeded ones.
			server.store().insert("courses", "courseid", (long) c, "coursename", "补充课程" + c, "subjectid", 1L);
		}
		// Eleven favourites against a ten-row page leave exactly one for the second page.
		for (String c : new String[] {"201", "202", "203", "204", "205", "901", "902", "903", "904", "905", "906"}) {
			ask("POST", "coursefavorites", "courseid", c);
		}
		path.findViewById(R.id.ll_course).performClick();
		next(MyCourseHomepageActivity.class).findViewById(R.id.ll_fav).performClick();
		MyCourseFavActivity fav = next(MyCourseFavActivity.class);
		// The last course favourited appears on the first page, so waiting for it shows the first
		// page has loaded.
		waitFor(fav, "补充课程906");
		assertEquals(10, count(fav));
		// The eleventh row arrives only through "查看更多".
		loadMore(fav, 11);
		// Row 10 is the eleventh, the course favourited first.
		assertTrue(texts(row(fav, 10)).contains("三角形的内角和"));
	}

	@Test
	public void viewedQuestionOpensItsDetail() throws Exception {
		MyPathHomepageActivity path = openMyPath();
		// 看过 1002（文字）和 1004（有视频，题干带图）
		ask("GET", "questions", "qid", "1002");
		ask("GET", "questions", "qid", "1004");
		MyQuestionReadHistoryActivity his = openQuestions(path, R.id.ll_history, MyQuestionReadHistoryActivity.class);
		waitFor(his, "比较大小：-2 与 -5，哪个数大？");
		// Both viewed questions are listed.
		assertEquals(2, count(his));
		// 行里是去掉标记的题干
		assertEquals("解方程：2x + 3 = 11。", ((TextView) row(his, 0).findViewById(R.id.tv_result_hint)).getText().toString());
		// 第一次有内容时提示长按的用法
		TextView hint = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg);
		assertEquals(his.getString(R.string.longclick_delete_error_good), hint.getText().toString());
		list(his).performItemClick(null, 1, 1);
		// Only the intent is inspected, so no activity is built from it.
		Intent info = nextIntent();
		assertEquals(QuestionInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("1004", ((QuestionInfo) info.getSerializableExtra("questionInfo")).getQid());
		// The question with a video is opened with resulttype "video".
		assertEquals("video", info.getStringExtra("resulttype"));
		assertEquals("11", info.getStringExtra("gettype"));
	}

	@Test
	public void questionMarkedOnItsScreenShowsInLaterList() throws Exception {
		MyPathHomepageActivity path = openMyPath();
		ask("GET", "questions", "qid", "1005");
		path.findViewById(R.id.ll_question).performClick();
		MyQuestionHomepageActivity hub = next(MyQuestionHomepageActivity.class);
		hub.findViewById(R.id.ll_history).performClick();
		MyQuestionReadHistoryActivity his = next(MyQuestionReadHistoryActivity.class);
		waitFor(his, "一个数的相反数是 6，这个数是多少？");
		list(his).performItemClick(null, 1, 1);
		QuestionInfoActivity info = next(QuestionInfoActivity.class);
		// Marking "later" from the question screen itself must make it show in the later list.
		info.findViewById(R.id.tv_later_question).performClick();
		toastIs("操作成功！");
		hub.findViewById(R.id.ll_later_question).performClick();
		MyLaterQuestionActivity later = next(MyLaterQuestionActivity.class);
		waitFor(later, "一个数的相反数是 6，这个数是多少？");
		assertEquals(1, count(later));
	}

	@Test
	public void questionMovesBetweenListsAndIsDeleted() throws Exception {
		MyPathHomepageActivity path = openMyPath();
		ask("GET", "questions", "qid", "1007");
		path.findViewById(R.id.ll_question).performClick();
		MyQuestionHomepageActivity hub = next(MyQuestionHomepageActivity.class);
		// 浏览历史 → 易错题
		hub.findViewById(R.id.ll_history).performClick();
		MyQuestionReadHistoryActivity his = next(MyQuestionReadHistoryActivity.class);
		waitFor(his, "等腰三角形的一个底角是 40 度，求顶角的度数。");
		longClick(his, 0);
		// Moves the question from history into the error list.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_move_error).performClick();
		toastIs("操作成功！");
		assertEquals(1, listed("error", 1007));
		// 易错题 → 好题（易错题里不再有）
		hub.findViewById(R.id.ll_error_question).performClick();
		MyErrorQuestionActivity error = next(MyErrorQuestionActivity.class);
		waitFor(error, "等腰三角形的一个底角是 40 度，求顶角的度数。");
		longClick(error, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		// Inside the error list, the move-to-error action is hidden.
		assertEquals(View.GONE, d.findViewById(R.id.tv_move_error).getVisibility());
		// The earlier toast had the same text, so it is cleared to prove this move shows its own.
		ShadowToast.reset();
		d.findViewById(R.id.tv_move_good).performClick();
		toastIs("操作成功！");
		assertEquals(1, listed("good", 1007));
		assertEquals(0, listed("error", 1007));
		// Moving between lists takes the question out of the error list, while history still keeps
		// it.
		assertEquals(1, listed("history", 1007));
		// 好题里长按删除
		hub.findViewById(R.id.ll_good_question).performClick();
		final MyGoodQuestionActivity good = next(MyGoodQuestionActivity.class);
		waitFor(good, "等腰三角形的一个底角是 40 度，求顶角的度数。");
		longClick(good, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
		// The row is removed locally at once; the server deletion and the empty-state view are
		// polled for together.
		assertEquals(0, count(good));
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return listed("good", 1007) == 0 && good.findViewById(R.id.rl_no_result).getVisibility() == View.VISIBLE;
			}
		});
	}

	@Test
	public void questionListPagesAndFiltersBySubject() throws Exception {
		MyPathHomepageActivity path = openMyPath();
		// 12 道数学、3 道物理
		for (int q = 1001; q <= 1015; q++) {
			ask("GET", "questions", "qid", "" + q);
		}
		final MyQuestionReadHistoryActivity his = openQuestions(path, R.id.ll_history, MyQuestionReadHistoryActivity.class);
		waitFor(his, "声音在空气中的传播速度约是多少？");
		// The first page holds ten rows.
		assertEquals(10, count(his));
		// The second page brings the total to fifteen.
		loadMore(his, 15);
		his.findViewById(R.id.btn_right2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_physics).performClick();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count(his) == 3;
			}
		});
		// Row 2 is the third of the three physics questions after filtering.
		assertTrue(((TextView) row(his, 2).findViewById(R.id.tv_result_hint)).getText().toString().startsWith("小明步行 1200 米"));
	}

	@Test
	public void expiredUserGetsBuyDialogInsteadOfQuestion() throws Exception {
		usrid = registerUser("13800000016", "123456");
		Map<String, Object> u = server.store().findUser("13800000016");
		u.put("schoolname", "第一中学");
		// enddate is epoch milliseconds one second in the past, so the user has already expired at
		// login.
		u.put("enddate", System.currentTimeMillis() - 1000);
		// The question is seeded before login because usrid was set directly above.
		ask("GET", "questions", "qid", "1002");
		startKnownUser("13800000016", "123456").findViewById(R.id.iv_learnLine).performClick();
		MyPathHomepageActivity path = next(MyPathHomepageActivity.class);
		MyQuestionReadHistoryActivity his = openQuestions(path, R.id.ll_history, MyQuestionReadHistoryActivity.class);
		waitFor(his, "比较大小：-2 与 -5，哪个数大？");
		list(his).performItemClick(null, 1, 1);
		TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg);
		assertEquals(his.getString(R.string.gotobuy_notVip), msg.getText().toString());
		// Draining the looper first shows that nothing queued after the dialog starts the question
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void calendarMarksActiveDaysAndOpensDayReport() throws Exception {
		MyPathHomepageActivity path = openMyPath();
		// 2025 年 12 月：3 日做过两道题、10 日搜过题（有报告），5 日只登录过
		server.store().insert("activities", "usrid", usrid, "kind", "question", "day", "20251203", "time", 0L);
		server.store().insert("activities", "usrid", usrid, "kind", "question", "day", "20251203", "time", 0L);
		server.store().insert("activities", "usrid", usrid, "kind", "search", "day", "20251210", "time", 0L);
		server.store().insert("activities", "usrid", usrid, "kind", "login", "day", "20251205", "time", 0L);
		path.findViewById(R.id.ll_growing).performClick();
		final LearnLineDateAcivity cal = next(LearnLineDateAcivity.class);
		final ViewPager pager = (ViewPager) cal.findViewById(R.id.vp_learn);
		// The pager adapter is set after an asynchronous load, so poll for it.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getAdapter() != null;
			}
		});
		// Two months are offered, and the pager starts on the last page, index 1.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// The current month's grid is kept so grid(pager, now) can later find the other month's.
		GridView now = grid(pager, null);
		// 从月份列表选上一个月
		cal.findViewById(R.id.id_learn_month).performClick();
		// The month list is a popup window, found as the last view the shadow window manager
		// holds.
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(cal.getSystemService(Context.WINDOW_SERVICE))).getViews();
		ListView months = (ListView) windows.get(windows.size() - 1).findViewById(R.id.lv_pp_month);
		// The first entry of the month list is the earlier month.
		assertEquals("2025年12月", ((TextView) months.getAdapter().getView(0, null, months)
				.findViewById(R.id.tv_pp_month_item)).getText().toString());
		// Picking entry 0 moves the pager to page 0 and updates the title.
		months.performItemClick(null, 0, 0);
		assertEquals(0, pager.getCurrentItem());
		assertEquals("2025年12月", ((TextView) cal.findViewById(R.id.tv_date)).getText().toString());
		GridView dec = grid(pager, now);
		// 12 月 1 日是星期一：第一格是 11 月 30 日
		assertEquals("30", cell(dec, 0).getText().toString());
		// Since the first cell is the previous month's last day, cell n is day n: cell 3 is the
		// day with question views and cell 5 the login-only day, each shown in its own colour.
		assertEquals(Color.parseColor("#ffa800"), cell(dec, 3).getCurrentTextColor());
		assertEquals(Color.parseColor("#37caa2"), cell(dec, 5).getCurrentTextColor());
		// 只登录的日子没有报告
		dec.performItemClick(null, 5, 5);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		dec.performItemClick(null, 3, 3);
		LearnLineReportActivity report = next(LearnLineReportActivity.class);
		assertEquals("2025-12-03", ((TextView) report.findViewById(R.id.learn_webtitle)).getText().toString());
		String url = shadowOf((WebView) report.findViewById(R.id.id_learnLine_report_wv)).getLastLoadedUrl();
		// The report URL starts with the report address and usrid and ends with ymd for the
		// clicked day in dashed form.
		assertTrue(url, url.startsWith(AppConfig.URL_LEARNLINEREPORT + "?usrid=" + usrid) && url.endsWith("&ymd=2025-12-03"));
		// 服务器按那天的活动写报告页：不同的日子不同，没有学习的日子照实说
		String day3 = HttpUtil.httpGet(url, null);
		assertTrue(day3, day3.contains("看题 2 次") && !day3.contains("搜题"));
		String day10 = HttpUtil.httpGet(url.replace("2025-12-03", "2025-12-10"), null);
		assertTrue(day10, day10.contains("搜题 1 次") && !day10.contains("看题"));
		assertTrue(HttpUtil.httpGet(url.replace("2025-12-03", "2025-12-05"), null).contains("这一天没有学习记录"));
	}

	/**
	 * Each call goes through the hub again and takes the screen the chosen entry opens.
	 */
	private <T extends Activity> T openQuestions(MyPathHomepageActivity path, int entry, Class<T> cls) throws Exception {
		path.findViewById(R.id.ll_question).performClick();
		next(MyQuestionHomepageActivity.class).findViewById(entry).performClick();
		return next(cls);
	}

	/** 服务器上该用户某清单里这道题的条数 */
	private int listed(String name, long qid) {
		// Counts qlists records matching user, list name and qid together; 0 when the question is
		// not in that list.
		return server.store().where("qlists", "usrid", usrid, "list", name, "qid", qid).size();
	}

	private static int count(Activity a) {
		// The wrapped adapter excludes the header and footer, so this is the number of real rows.
		return ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter().getCount();
	}

	private static void longClick(Activity a, int i) {
		ListView lv = list(a);
		// Calls the listener directly at position i + 1 with no row view, skipping the header.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, i + 1, i + 1);
	}

	/** 点底部“查看更多”（一秒后发请求），等到清单有 n 行 */
	private void loadMore(final Activity a, final int n) throws Exception {
		ListView lv = list(a);
		// The last adapter position is the "查看更多" footer; a fresh view of it is built and clicked.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		// Advancing the clock one second sends the delayed request before the row count is polled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count(a) == n;
			}
		});
	}

	/** ViewPager 里已装上日期适配器的月历（不是 other） */
	private static GridView grid(ViewPager pager, GridView other) {
		// The pager keeps neighbouring pages as children, so this returns the first grid with an
		// adapter that is not other, and throws AssertionError when there is none.
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView g = (GridView) pager.getChildAt(i).findViewById(R.id.gv_date);
			if (g != null && g != other && g.getAdapter() != null) {
				return g;
			}
		}
		throw new AssertionError("no month grid");
	}

	private static TextView cell(GridView g, int i) {
		// Each cell is a fresh view from the adapter, read through its tv_date text.
		return (TextView) g.getAdapter().getView(i, null, g).findViewById(R.id.tv_date);
	}
}
