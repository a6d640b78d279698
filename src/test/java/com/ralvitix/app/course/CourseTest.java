/*
 * Drives the course screens through Robolectric against a fake server whose store the tests seed
 * beforehand and read back afterwards. Nearly every test starts with openCourses: it registers a
 * user, edits that user's stored record, logs in, runs the prefetch service by hand so filter data
 * is stored locally, and then opens the course homepage from home. Detail and question players are
 * opened with openPlayer, which keeps their controller in player so leavePlayer can pause them
 * after each test. Network type and media durations are set on the host shadows before a player
 * opens, and playback time is advanced by idling the main looper.
 */
package com.ralvitix.app.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvitix.app.AppTest;
import com.ralvitix.app.activity.HomepageActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.activity.service.FlashService;
import com.ralvitix.app.business.activity.BuyActivity;
import com.ralvitix.app.course.activity.CourseDetailActivity;
import com.ralvitix.app.course.activity.CourseHomepageActivity;
import com.ralvitix.app.course.activity.KnowledgeStructureActivity;
import com.ralvitix.app.course.activity.MenuCourseListActivity;
import com.ralvitix.app.course.activity.MyOrderActivity;
import com.ralvitix.app.course.util.CourseDBUtil;
import com.ralvitix.app.question.activity.QuestionHomepageActivity;
import com.ralvitix.app.question.activity.QuestionInfoActivity;
import com.ralvitix.app.question.activity.TxtSearchActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Map;

/** 课程：课程首页、筛选、知识结构、章节课程、课程详情与播放器、我的订购 */
public class CourseTest extends AppTest {

	private static final String MOBILE = "13800000014";

	/** 打开的播放页（测试结束时退到后台停下播放，免得它的进度计时器在后面弹出提示） */
	private ActivityController<? extends Activity> player;

	/**
	 * Kept so a test can click the course entry again on the same home screen after the first
	 * visit.
	 */
	private HomepageActivity home;

	/** 已填学校的学生从首页点“课程”进入课程首页（启动页的预取服务由宿主运行，存下课程筛选项） */
	private CourseHomepageActivity openCourses() throws Exception {
		// Passes false, so the user keeps the end date that registration gave it.
		return openCourses(false);
	}

	/** expired：试用已到期的用户 */
	private CourseHomepageActivity openCourses(boolean expired) throws Exception {
		// The stored user record is changed after registration but before startKnownUser, so the
		// login reads the school, grade and end date set here.
		registerUser(MOBILE, "123456");
		Map<String, Object> u = server.store().findUser(MOBILE);
		u.put("schoolname", "第一中学");
		u.put("gradeid", 8);
		if (expired) {
			// One second in the past, in milliseconds, so the trial has already ended by the time
			// the app checks it.
			u.put("enddate", System.currentTimeMillis() - 1000);
		}
		home = startKnownUser(MOBILE, "123456");
		// The prefetch service is not run on its own, so it is created by hand from the intent
		// that the login flow started.
		Intent si = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		final FlashService fs = Robolectric.buildService(FlashService.class, si).create().get();
		// The filter dialog reads grades through CourseDBUtil, so the homepage is opened only
		// after the service has stored at least one grade.
		idleUntil(() -> CourseDBUtil.getGrades(fs.getApplication()).size() > 0);
		home.findViewById(R.id.iv_allLearn).performClick();
		final CourseHomepageActivity c = next(CourseHomepageActivity.class);
		final GridView gv = (GridView) c.findViewById(R.id.lv_content);
		// Hot courses load asynchronously; the method returns only once the grid has items, so
		// callers can click by position straight away.
		idleUntil(() -> gv.getAdapter() != null && gv.getAdapter().getCount() > 0);
		return c;
	}

	/**
	 * A player the test has already destroyed is skipped; a live one is paused so its timer cannot
	 * pop a prompt into a later test.
	 */
	@After
	public void leavePlayer() {
		if (player != null && !player.get().isDestroyed()) {
			player.pause();
		}
	}

	/** 按程序发出的 Intent 打开播放页，留着控制器好走完生命周期 */
	private <T extends Activity> T openPlayer(Class<T> cls) throws Exception {
		// Built from the intent the app last started for cls, so the activity gets the same extras
		// that real navigation passes; setup runs it through create, start and resume.
		ActivityController<T> c = Robolectric.buildActivity(cls, started(cls)).setup();
		player = c;
		return c.get();
	}

	/** 课程首页点热门课程第 row 个，打开课程详情 */
	private CourseDetailActivity openHot(CourseHomepageActivity c, int row) throws Exception {
		GridView gv = (GridView) c.findViewById(R.id.lv_content);
		// The click uses a null view, with the row as both position and id; the detail screen is
		// then built from the intent this click started.
		gv.performItemClick(null, row, row);
		final CourseDetailActivity d = openPlayer(CourseDetailActivity.class);
		// The name view first shows the layout placeholder "课程名称", so a non-empty name that
		// differs from it means the course details have come back from the server.
		idleUntil(() -> ((TextView) d.findViewById(R.id.tv_course_name)).getText().length() > 0
				&& !"课程名称".equals(((TextView) d.findViewById(R.id.tv_course_name)).getText().toString()));
		return d;
	}

	/** 宿主把网络换成 type，并发出网络变化广播（与系统一样是粘性广播） */
	private static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Arguments: detailed state CONNECTED, the given type, subtype 0, available true, state
		// CONNECTED.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
				true, NetworkInfo.State.CONNECTED));
		// Because the broadcast is sticky, a receiver registered later, such as one in a player
		// opened after this call, still gets the latest connectivity change.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** 宿主认得这个视频（时长 60 秒） */
	private static void video(String ccvideoid) {
		// A duration of 60000 ms with no preparation delay, shown on screen as "00:01:00"; a video
		// that was never registered here cannot be prepared, which
		// unknownVideoShowsPlayErrorAndCloses relies on.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("cc://" + ccvideoid),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** 播放 n 秒，并等进度计时器刷新一次 */
	private static void tick(int n) throws Exception {
		// Advances the looper clock so tasks scheduled within n seconds run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
		// A real sleep gives the progress timer time to fire once; the idle that follows runs the
		// screen update it posted.
		Thread.sleep(700);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** "00:01:05" 的秒数 */
	private static int secs(String hms) {
		String[] p = hms.split(":");
		// Example: "00:01:05" gives 0*3600 + 1*60 + 5 = 65. The string needs three fields; the
		// "00:00" shown before playback would throw.
		return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** 筛选对话框里点格子 gv 的第 i 个按钮 */
	private static void pick(Dialog d, int gv, int i) {
		GridView g = (GridView) d.findViewById(gv);
		// Clicks the button on a fresh item view taken from the adapter, not on a view inside the
		// grid; the idle lets any work posted by the click finish before the next pick.
		g.getAdapter().getView(i, null, g).findViewById(R.id.btn_name).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String cell(Dialog d, int gv, int i) {
		GridView g = (GridView) d.findViewById(gv);
		// Reads a label the same way pick clicks, from a fresh item view.
		return ((TextView) g.getAdapter().getView(i, null, g).findViewById(R.id.btn_name)).getText().toString();
	}

	private static String row(ListAdapter a, int i) {
		// Builds the row with a null parent just to read its text.
		return text(a.getView(i, null, null), R.id.tv_content);
	}

	/**
	 * Only the intents produced by the clicks are checked; getNextStartedActivity reads them
	 * without launching the detail screen.
	 */
	@Test
	public void courseHomeShowsFreeAndHotCourses() throws Exception {
		CourseHomepageActivity c = openCourses();
		// 免费课程轮播从第一个推荐视频开始；热门课程是标了热门的课程的视频
		assertEquals("内角和定理的证明", text(c, R.id.tv_free_course_name));
		assertEquals("试用", text(c, R.id.btn_text_right1));
		GridView gv = (GridView) c.findViewById(R.id.lv_content);
		assertEquals(7, gv.getAdapter().getCount());
		assertEquals("边边边(SSS)", text(gv.getAdapter().getView(2, null, gv), R.id.tv_hot_course_name));
		// In the seeded store, hot-course position 2 is course 203 with video 305.
		gv.performItemClick(null, 2, 2);
		Intent i = shadowOf(c).getNextStartedActivity();
		assertEquals(CourseDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("203", i.getStringExtra("courseid"));
		assertEquals("305", i.getStringExtra("videoid"));
		// 点轮播里的免费课程
		ViewPager vp = (ViewPager) c.findViewById(R.id.vp_head);
		// The page for the current position is taken from the pager's adapter, and its photo is
		// clicked to start the free course.
		View page = (View) vp.getAdapter().instantiateItem(vp, vp.getCurrentItem());
		page.findViewById(R.id.iv_course_photo).performClick();
		i = shadowOf(c).getNextStartedActivity();
		assertEquals("201", i.getStringExtra("courseid"));
		assertEquals("301", i.getStringExtra("videoid"));
	}

	/** 课程首页上的推荐提示 */
	private static Dialog recommNotice() {
		// The notice is picked out by its rb_notify checkbox among every dialog shown so far; one
		// that has been dismissed is ignored, and null means none is showing.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.rb_notify) != null) {
				return d;
			}
		}
		return null;
	}

	/**
	 * Ticking the checkbox before submitting is what keeps the notice from showing on the next
	 * visit.
	 */
	@Test
	public void recommendNoticeShowsUntilHidden() throws Exception {
		openCourses();
		Dialog n = notNull(recommNotice());
		((CheckBox) n.findViewById(R.id.rb_notify)).setChecked(true);
		n.findViewById(R.id.btn_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(n.isShowing());
		// 再进课程首页不再提示
		home.findViewById(R.id.iv_allLearn).performClick();
		// Opens a second homepage from the same home screen; the notice must not appear on it.
		next(CourseHomepageActivity.class);
		assertTrue(recommNotice() == null);
	}

	/**
	 * The chain grade 1, subject 0, version 0 leads to eighth-grade mathematics; chapter 0 then
	 * lists two courses, and the second one is course 202.
	 */
	@Test
	public void filterLeadsToChaptersAndTheirCourses() throws Exception {
		CourseHomepageActivity c = openCourses();
		c.findViewById(R.id.tv_title).performClick();
		Dialog f = ShadowDialog.getLatestDialog();
		assertEquals("八年级", cell(f, R.id.gv_grades, 1));
		pick(f, R.id.gv_grades, 1);
		// The subjects grid is filled only after a grade is picked; this grade has two subjects.
		assertEquals(2, ((GridView) f.findViewById(R.id.gv_subjects)).getAdapter().getCount());
		pick(f, R.id.gv_subjects, 0);
		assertEquals("人教版", cell(f, R.id.gv_versions, 0));
		pick(f, R.id.gv_versions, 0);
		// OK closes the dialog and starts the knowledge-structure screen with the chosen grade and
		// subject.
		f.findViewById(R.id.ljj_btn_ok).performClick();
		assertFalse(f.isShowing());
		final KnowledgeStructureActivity k = next(KnowledgeStructureActivity.class);
		assertEquals("八年级", text(k, R.id.tv_grade));
		assertEquals("数学", text(k, R.id.tv_subject));
		final ListView lv = (ListView) k.findViewById(R.id.lv_knowledge_structure_list);
		idleUntil(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("第十一章 三角形", row(lv.getAdapter(), 0));
		lv.performItemClick(null, 0, 0);
		final MenuCourseListActivity m = next(MenuCourseListActivity.class);
		final ListView cl = (ListView) m.findViewById(R.id.lv_menu_course);
		idleUntil(() -> cl.getAdapter() != null);
		assertEquals(2, cl.getAdapter().getCount());
		assertEquals("外角与不相邻两内角的关系。三角形的外角", row(cl.getAdapter(), 1));
		cl.performItemClick(null, 1, 1);
		final CourseDetailActivity d = openPlayer(CourseDetailActivity.class);
		assertEquals("202", d.getIntent().getStringExtra("courseid"));
		// 从章节进来没有指定视频：先要选一个
		final ListView vl = (ListView) d.findViewById(R.id.lv_course_content);
		idleUntil(() -> vl.getAdapter() != null);
		// A course opened from a chapter carries no videoid, so starting playback before a row is
		// picked only shows a toast.
		d.findViewById(R.id.rl_bufferProgressBar).performClick();
		assertEquals("请选择视频！", ShadowToast.getTextOfLatestToast());
		vl.performItemClick(null, 1, 1);
		assertEquals("三角形的外角", text(d, R.id.tv_course_name));
	}

	/**
	 * Each missing choice is reported in order (grade, subject, version), and the dialog stays
	 * open until all three are set.
	 */
	@Test
	public void filterAsksForGradeSubjectAndVersionInTurn() throws Exception {
		CourseHomepageActivity c = openCourses();
		c.findViewById(R.id.tv_title).performClick();
		Dialog f = ShadowDialog.getLatestDialog();
		f.findViewById(R.id.ljj_btn_ok).performClick();
		assertEquals("请选择年级！", ShadowToast.getTextOfLatestToast());
		// Picking a subject before any grade only repeats the grade warning; after a grade is
		// chosen, the next OK still asks for a subject, so that earlier pick does not count.
		pick(f, R.id.gv_subjects, 0);
		assertEquals("请选择年级！", ShadowToast.getTextOfLatestToast());
		pick(f, R.id.gv_grades, 1);
		f.findViewById(R.id.ljj_btn_ok).performClick();
		assertEquals("请选择学科！", ShadowToast.getTextOfLatestToast());
		pick(f, R.id.gv_subjects, 0);
		f.findViewById(R.id.ljj_btn_ok).performClick();
		assertEquals("请选择版本！", ShadowToast.getTextOfLatestToast());
		assertTrue(f.isShowing());
	}

	/**
	 * Only CCV305 is registered, so the hot course at position 2 can play.
	 */
	@Test
	public void courseDetailPlaysOnWifiAndPostsPlayLog() throws Exception {
		video("CCV305");
		network(ConnectivityManager.TYPE_WIFI);
		CourseDetailActivity d = openHot(openCourses(), 2);
		assertEquals("全等三角形的判定", text(d, R.id.tv_course_name));
		assertEquals("赵老师", text(d, R.id.tv_course_teachername));
		assertEquals(3, ((ListView) d.findViewById(R.id.lv_course_content)).getAdapter().getCount());
		// Wi-Fi 下直接播放；看 10 秒后离开，播放记录发给服务器
		idleUntil(() -> "00:01:00".equals(text(d, R.id.TotalTime)));
		// Ten seconds of playback on the looper clock; no Wi-Fi prompt may appear.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
		// The play log is sent only when the player is torn down, so the store is polled
		// afterwards.
		player.pause().stop().destroy();
		idleUntil(() -> server.store().table("playlogs").size() > 0);
		Map<String, Object> log = server.store().table("playlogs").get(0);
		assertEquals("5305", log.get("qid"));
		assertEquals("CCV305", log.get("ccvideoid"));
		assertEquals("1", log.get("vtype"));
		int watched = Integer.parseInt((String) log.get("duration"));
		// At least the 10000 ms played, plus whatever passed while waiting, but below 15000.
		assertTrue(watched >= 10000 && watched < 15000);
		// The trace holds one segment from 0 to the watched time; for example, 12000 ms gives
		// "S0,E12000;".
		assertEquals("S0,E" + watched + ";", log.get("trace"));
		// 看过的课程记入观看历史
		Map<String, Object> w = notNull(server.store().first("coursewatch", "courseid", 203L));
		assertEquals(305L, ((Number) w.get("videoid")).longValue());
	}

	/**
	 * CCV306 lasts 90000 ms, shown as "00:01:30"; that is how the test tells the second lesson is
	 * playing.
	 */
	@Test
	public void pausedLessonGivesWayToNextPickedInList() throws Exception {
		video("CCV305");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("cc://CCV306"), new ShadowMediaPlayer.MediaInfo(90000, 0));
		// 宿主的播放器与真机一样：不在空闲状态时设置视频源抛出 IllegalStateException
		ShadowMediaPlayer.setCreateListener((mp, s) -> s.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		network(ConnectivityManager.TYPE_WIFI);
		final CourseDetailActivity d = openHot(openCourses(), 2);
		idleUntil(() -> "00:01:00".equals(text(d, R.id.TotalTime)));
		// 暂停后在列表里点另一节：放新的这节，不报错
		d.findViewById(R.id.btn_control).performClick();
		((ListView) d.findViewById(R.id.lv_course_content)).performItemClick(null, 1, 1);
		// Waits for either outcome, so a failure shows up as a failed assertion on the error
		// dialog instead of a timeout.
		idleUntil(() -> "00:01:30".equals(text(d, R.id.TotalTime)) || ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
		assertEquals("00:01:30", text(d, R.id.TotalTime));
	}

	/**
	 * On a mobile network the prompt comes before playback; TotalTime stays at "00:00" until the
	 * user agrees.
	 */
	@Test
	public void mobileNetworkAsksOnceBeforePlaying() throws Exception {
		video("CCV305");
		network(ConnectivityManager.TYPE_MOBILE);
		final CourseDetailActivity d = openHot(openCourses(), 2);
		AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前不是WIFI网络", shadowOf(a).getTitle().toString());
		assertEquals("00:00", text(d, R.id.TotalTime));
		a.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> "00:01:00".equals(text(d, R.id.TotalTime)));
		// 同意后继续播放，不再问
		tick(5);
		assertTrue(secs(text(d, R.id.currentTime)) >= 5);
		// The latest alert is still the first one, so agreeing is remembered and the user is not
		// asked again.
		assertTrue(a == ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Switching to mobile in the middle of playback pauses it; the time must stay the same across
	 * five seconds and then move at least five seconds once the user confirms.
	 */
	@Test
	public void switchToMobileWhilePlayingPausesAndAsks() throws Exception {
		video("CCV305");
		network(ConnectivityManager.TYPE_WIFI);
		final CourseDetailActivity d = openHot(openCourses(), 2);
		idleUntil(() -> "00:01:00".equals(text(d, R.id.TotalTime)));
		tick(3);
		network(ConnectivityManager.TYPE_MOBILE);
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前不是WIFI网络", shadowOf(a).getTitle().toString());
		// 暂停：播放时间不再走；确定后接着播
		final int paused = secs(text(d, R.id.currentTime));
		tick(5);
		assertEquals(paused, secs(text(d, R.id.currentTime)));
		a.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		tick(5);
		assertTrue(secs(text(d, R.id.currentTime)) >= paused + 5);
	}

	/**
	 * No video() call here, so the host cannot prepare CCV305; confirming the error dialog
	 * finishes the detail screen.
	 */
	@Test
	public void unknownVideoShowsPlayErrorAndCloses() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		final CourseDetailActivity d = openHot(openCourses(), 2);
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("无法播放此视频，请检查网络状态", shadowOf(a).getMessage().toString());
		a.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(d.isFinishing());
	}

	/**
	 * The network is cleared directly on the shadow with no broadcast, so only the check made when
	 * the detail screen opens sees it.
	 */
	@Test
	public void noNetworkAsksToCheckIt() throws Exception {
		CourseHomepageActivity c = openCourses();
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		openHot(c, 2);
		assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The course is deleted after the homepage has loaded, so the grid still offers it; openPlayer
	 * is used instead of openHot because the name would never load.
	 */
	@Test
	public void removedCourseShowsServerMessage() throws Exception {
		CourseHomepageActivity c = openCourses();
		server.store().delete("courses", "courseid", 203L);
		((GridView) c.findViewById(R.id.lv_content)).performItemClick(null, 2, 2);
		CourseDetailActivity d = openPlayer(CourseDetailActivity.class);
		toastIs("没有这门课程");
		// 课程没取到：点分享不崩溃，也没有分享面板
		d.findViewById(R.id.btn_right).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
	}

	/**
	 * The favourite button becomes unclickable after success, and exactly one favourite row exists
	 * for this user and course.
	 */
	@Test
	public void favouriteIsStoredAndShareOffersPlatforms() throws Exception {
		final CourseDetailActivity d = openHot(openCourses(), 2);
		d.findViewById(R.id.btn_right2).performClick();
		toastIs("收藏成功！");
		assertFalse(d.findViewById(R.id.btn_right2).isClickable());
		String usrid = (String) server.store().findUser(MOBILE).get("usrid");
		assertEquals(1, server.store().where("coursefavs", "usrid", usrid, "courseid", 203L).size());
		d.findViewById(R.id.btn_right).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/**
	 * An empty feedback is refused and the dialog stays open; the stored feedback carries the
	 * video fields of course 203's video 305.
	 */
	@Test
	public void feedbackAndErrorReportArePosted() throws Exception {
		video("CCV305");
		final CourseDetailActivity d = openHot(openCourses(), 2);
		d.findViewById(R.id.tv_fankui).performClick();
		Dialog f = ShadowDialog.getLatestDialog();
		f.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertTrue(f.isShowing());
		((EditText) f.findViewById(R.id.et_error)).setText("声音有点小");
		f.findViewById(R.id.btn_ok).performClick();
		toastIs("提交成功");
		Map<String, Object> fb = notNull(server.store().first("feedbacks", "kind", "videofeedback"));
		assertEquals("声音有点小", fb.get("content"));
		assertEquals("1", fb.get("vtype"));
		assertEquals("5305", fb.get("qid"));
		assertEquals("CCV305", fb.get("ccvideoid"));
		// 纠错发给课程
		d.findViewById(R.id.tv_jiucuo).performClick();
		Dialog e = ShadowDialog.getLatestDialog();
		((EditText) e.findViewById(R.id.et_error)).setText("第二个例子的图画错了");
		e.findViewById(R.id.btn_ok).performClick();
		idleUntil(() -> server.store().first("feedbacks", "kind", "coursemistake") != null);
		Map<String, Object> m = server.store().first("feedbacks", "kind", "coursemistake");
		// The course id is stored as the string "203", unlike the numeric id in coursewatch.
		assertEquals("203", m.get("courseid"));
		assertEquals("第二个例子的图画错了", m.get("content"));
	}

	/**
	 * While the trial is running, the order page shows the trial message, and its buy button
	 * starts BuyActivity.
	 */
	@Test
	public void subscriptionStatusOffersBuy() throws Exception {
		CourseHomepageActivity c = openCourses();
		c.findViewById(R.id.btn_text_right1).performClick();
		MyOrderActivity o = next(MyOrderActivity.class);
		assertEquals("您正在试用，购买会员可观看全部课程", text(o, R.id.tv_order));
		o.findViewById(R.id.btn_buy).performClick();
		assertEquals(BuyActivity.class.getName(), shadowOf(o).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * With the trial expired, the video at hot position 3 needs a membership: a buy dialog appears
	 * once details load, and submitting it closes the dialog and starts BuyActivity.
	 */
	@Test
	public void expiredUserMeetsBuyPromptForPaidVideo() throws Exception {
		CourseHomepageActivity c = openCourses(true);
		assertEquals("已到期", text(c, R.id.btn_text_right1));
		final CourseDetailActivity d = openHot(c, 3);
		Dialog b = ShadowDialog.getLatestDialog();
		assertTrue(b.isShowing());
		assertTrue(texts(b.getWindow().getDecorView()).contains("本课程需要购买会员后观看"));
		b.findViewById(R.id.btn_submit).performClick();
		idleUntil(() -> shadowOf(d).peekNextStartedActivity() != null);
		assertEquals(BuyActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		assertFalse(b.isShowing());
	}

	/**
	 * Each screen broadcast is paired with the matching lifecycle step, the same pairing as on a
	 * device.
	 */
	@Test
	public void screenOffPausesPlaybackAndScreenOnResumesIt() throws Exception {
		video("CCV305");
		network(ConnectivityManager.TYPE_WIFI);
		final CourseDetailActivity d = openHot(openCourses(), 2);
		idleUntil(() -> "00:01:00".equals(text(d, R.id.TotalTime)));
		tick(3);
		// 屏幕熄灭，页面退到后台：播放时间不再走
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		player.pause();
		final int paused = secs(text(d, R.id.currentTime));
		tick(5);
		assertEquals(paused, secs(text(d, R.id.currentTime)));
		// 屏幕点亮回到页面：接着播
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		player.resume();
		tick(5);
		assertTrue(secs(text(d, R.id.currentTime)) >= paused + 5);
		player.pause().stop().destroy();
		// No SCREEN_OFF receiver remains after destroy, so the player unregisters what it
		// registered.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
	}

	/**
	 * Uses the question player instead of a course; the school is set so the search screens are
	 * reachable, and no grade is needed.
	 */
	@Test
	public void questionVideoErrorReportIsPosted() throws Exception {
		// 题目详情的播放器：从首页进视频搜题，文字搜“勾股”，打开第一题
		registerUser(MOBILE, "123456");
		server.store().findUser(MOBILE).put("schoolname", "第一中学");
		home = startKnownUser(MOBILE, "123456");
		home.findViewById(R.id.iv_videoLearn).performClick();
		next(QuestionHomepageActivity.class).findViewById(R.id.ll_txt_query).performClick();
		TxtSearchActivity txt = next(TxtSearchActivity.class);
		EditText et = (EditText) txt.findViewById(R.id.et_search_words);
		et.setText("勾股");
		// IME_NULL triggers the search the same way the keyboard's action key does.
		et.onEditorAction(EditorInfo.IME_NULL);
		final ListView lv = (ListView) txt.findViewById(R.id.lv_search_character_answer);
		// More than two results are needed before row 1 is clicked.
		idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
		// Unlike the other clicks in this class, this one passes a real item view taken from the
		// adapter.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		QuestionInfoActivity info = openPlayer(QuestionInfoActivity.class);
		// 纠错发给题目
		info.findViewById(R.id.video_jiucuo).performClick();
		Dialog e = ShadowDialog.getLatestDialog();
		((EditText) e.findViewById(R.id.et_error)).setText("斜边算错了");
		e.findViewById(R.id.btn_ok).performClick();
		idleUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())
				&& server.store().first("feedbacks", "kind", "questionmistake") != null);
		Map<String, Object> m = server.store().first("feedbacks", "kind", "questionmistake");
		// Question 1009 is the search result at row 1 in the seeded data.
		assertEquals("1009", m.get("qid"));
		assertEquals("斜边算错了", m.get("content"));
	}
}
