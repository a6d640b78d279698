/*
 * Covers the older home flow under Robolectric. startOld builds MainActivity, which logs in by
 * device id and starts HomeActivity; the tests keep that controller in home and drive the tabs
 * hosted inside it. Every test begins with an empty in-memory user. Other helpers hand
 * UploadActivity a photo file and wait for the search history to show its first row. Server store
 * rows are edited mid-test to simulate answers, messages or expiry arriving later.
 */
package com.ralvitix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvitix.app.AppTest;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.XListView.XListView;
import com.ralvitix.app.book.activity.PageOfBookResultActivity;
import com.ralvitix.app.find.activity.FindRegionActivity;
import com.ralvitix.app.find.activity.RedDiamondActivity1;
import com.ralvitix.app.framework.AppConfig;
import com.ralvitix.app.model.Constants;
import com.ralvitix.app.mytigu.activity.MyValley;
import com.ralvitix.app.question.activity.PicSearchUploadActivity;
import com.ralvitix.app.question.activity.QestionSearchResultActivity;
import com.ralvitix.app.player.PlayerActivity;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.simpleobjects.UserProfile;
import com.ralvitix.app.takephoto.activity.TakePhotoActivity;
import com.ralvitix.app.takephoto.activity.UploadActivity;
import com.ralvitix.app.view.CircleLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.TimeZone;

/** 老版首页（HomeActivity 与它的页签）下的各个任务：页签与未读标记、菜单、文字搜题、拍照搜题、搜题记录、书页搜题 */
public class OldHomeTest extends AppTest {

	/**
	 * Runs before each test so every start logs in again instead of reusing an earlier test's
	 * user.
	 */
	@Before
	public void newProcess() {
		// 新进程：内存里没有用户
		TiguApplication.user = new UserProfile();
	}

	/**
	 * Set by startOld; tests pause and resume it to make the home screen refresh.
	 */
	private ActivityController<HomeActivity> home;

	/** 老版启动：MainActivity 用设备号登录（tiguAS/login/start），然后转到 HomeActivity；返回它第一个页签里的 MainActivity */
	private MainActivity startOld() throws Exception {
		// Only triggers the device login and starts HomeActivity.
		Robolectric.buildActivity(MainActivity.class).setup();
		// HomeActivity is built from the Intent MainActivity started, so it sees the same extras.
		home = Robolectric.buildActivity(HomeActivity.class, started(HomeActivity.class)).setup();
		// The first tab shows a MainActivity, which is returned for menu taps.
		return shownTab(home.get(), MainActivity.class);
	}

	@Test
	public void loginStartSavesDeviceUser() throws Exception {
		startOld();
		// 服务器按设备号建了用户，SelfProfile 记下了它
		Map<String, Object> u = notNull(server.store().first("users", "usrid", SelfProfile.getUserId()));
		// A device id was worked out and saved.
		assertTrue(SelfProfile.getDeviceid().length() > 0);
		// The server keyed the new user by that device id.
		assertEquals(SelfProfile.getDeviceid(), u.get("devkey"));
	}

	@Test
	public void tabsShowTheirScreens() throws Exception {
		MainActivity main = startOld();
		HomeActivity h = home.get();
		// 底部按钮换页签：红钻专区（rb_about）、发现、我的题谷，再回首页
		h.findViewById(R.id.rb_about).performClick();
		// The rb_about button opens the RedDiamondActivity1 tab.
		assertEquals("课程Help", text(shownTab(h, RedDiamondActivity1.class), R.id.tv_title));
		h.findViewById(R.id.rb_find_region).performClick();
		assertEquals("发现专区", text(shownTab(h, FindRegionActivity.class), R.id.tv_title));
		h.findViewById(R.id.rb_tigu).performClick();
		// The tab shows the name saved at login.
		assertEquals(SelfProfile.getUserName(), text(shownTab(h, MyValley.class), R.id.tv_name));
		h.findViewById(R.id.rb_home).performClick();
		// Going back to the first tab reuses the same MainActivity instance.
		assertSame(main, shownTab(h, MainActivity.class));
	}

	@Test
	public void unreadMarkFollowsServer() throws Exception {
		startOld();
		// The unread mark sits on the home screen, outside the tabs.
		View mark = home.get().findViewById(R.id.iv_msg_state4);
		// 新用户的消息都没读
		idleUntil(() -> mark.getVisibility() == View.VISIBLE);
		// 消息在别处读过了：回到首页时标记去掉
		for (Map<String, Object> msg : server.store().table("messages")) {
			// Marks every message read for this user, with beread 1 and deleted 0.
			server.store().insert("msgstates", "usrid", SelfProfile.getUserId(), "msgid", msg.get("msgid"), "beread", 1, "deleted", 0);
		}
		// The unread check runs again on resume.
		home.pause().resume();
		idleUntil(() -> mark.getVisibility() == View.INVISIBLE);
		// 又来了一条消息：再标上
		server.store().insert("messages", "msgid", 7L, "topic", "周末提醒", "content", "周末也别忘了复习。", "contenttype", 1,
				"group", 1, "homepage", 0, "pubtime", System.currentTimeMillis());
		// A newer message with id 7, published now, is unread again.
		home.pause().resume();
		// The mark comes back once that unread message is seen.
		idleUntil(() -> mark.getVisibility() == View.VISIBLE);
	}

	/** 在圆形菜单上点一项（先转到顶上，停 0.5 秒后打开） */
	private String tap(MainActivity main, int id) {
		CircleLayout circle = (CircleLayout) main.findViewById(R.id.main_circle_layout);
		View item = main.findViewById(id);
		// Taps the item's center in layout coordinates, for example left 100 and right 200 give x
		// 150.
		float x = (item.getLeft() + item.getRight()) / 2f, y = (item.getTop() + item.getBottom()) / 2f;
		// Down and up go to the circle layout, which moves the tapped item to the top.
		circle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		circle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		// The label is read right after the tap, before the delayed opening runs.
		String name = ((TextView) main.findViewById(R.id.main_selected_textView)).getText().toString();
		// 600 ms passes the 0.5 s delay so the chosen screen is started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return name;
	}

	@Test
	public void circleMenuOpensTextSearchAndHistory() throws Exception {
		MainActivity main = startOld();
		// The label shown after the tap names the item.
		assertEquals("文字搜题", tap(main, R.id.btn_info));
		next(SearchCharacterActivity.class);
		assertEquals("搜题历史", tap(main, R.id.btn_searchhos));
		next(QuestionsHistroyActivity.class);
	}

	@Test
	@Config(shadows = HostCamera.class)
	public void cameraSearchFromCircleMenuReachesResult() throws Exception {
		MainActivity main = startOld();
		// 拍照搜题只在 8 点到 23 点开放：主机的时区让此刻是中午
		TimeZone zone = TimeZone.getDefault();
		// Sets the offset to 12 minus the current UTC hour; for example at 03:00 UTC the offset is
		// +9, so local time is 12:00. Offsets range from -11 to +12 hours.
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - OffsetDateTime.now(ZoneOffset.UTC).getHour())));
		try {
			// 拍照搜题是转盘顶上那一项：一点就打开
			tap(main, R.id.btn_payphoto);
		} finally {
			// The host's zone is restored even if the tap throws.
			TimeZone.setDefault(zone);
		}
		TakePhotoActivity take = next(TakePhotoActivity.class);
		// Lets the camera screen finish its first layout.
		shadowOf(Looper.getMainLooper()).idle();
		// 第一次来：看过引导点“知道了”，下一次布局时网格画在取景区上
		take.findViewById(R.id.iknow).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After the guide is dismissed, the grid background is a bitmap.
		assertTrue(take.findViewById(R.id.rv_camera_line).getBackground() instanceof BitmapDrawable);
		// Shoots a 400x300 image and confirms it with btn_ok.
		shoot(take, R.id.btn_ok, new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB));
		next(PicSearchUploadActivity.class);
		toastIs("图片上传成功！");
		// Ten seconds pass the countdown before the result screen opens.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		started(QestionSearchResultActivity.class);
		// The photo search is recorded with way 1.
		assertEquals(1, server.store().where("searches", "usrid", SelfProfile.getUserId(), "way", 1).size());
	}

	@Test
	public void textSearchOpensTextAnswer() throws Exception {
		startOld();
		SearchCharacterActivity search = Robolectric.buildActivity(SearchCharacterActivity.class).setup().get();
		EditText box = (EditText) search.findViewById(R.id.search_frame);
		// The space inside the text checks that whitespace is removed.
		box.setText("相反 数");
		// IME_NULL is the action the screen listens for to start the search.
		box.onEditorAction(EditorInfo.IME_NULL);
		// The list carries headers and footers, so rows are counted past them.
		final XListView list = (XListView) search.findViewById(R.id.lv_search_character_answer);
		// 列表头之后是结果行
		idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		// 服务器记下了去掉空白的搜索文字
		assertEquals(1, server.store().where("searches", "usrid", SelfProfile.getUserId(), "way", 2, "url", "相反数").size());
		// The row at the header count is the first result.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		// 第一行：1005 只有文字解答
		row.findViewById(R.id.btn_click).performClick();
		// 详情页与文字解析页一起打开，解析页在上
		AnswerTxtParseActivity parse = next(AnswerTxtParseActivity.class);
		// The detail page is started too, beneath the parse page.
		next(AnswerDetailsActivity.class);
		// The parse page loads its HTML through loadDataWithBaseURL.
		String html = shadowOf((WebView) parse.findViewById(R.id.wb_textParse)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("这个数是 -6。"));
	}

	@Test
	public void emptyTextIsRefused() throws Exception {
		startOld();
		SearchCharacterActivity search = Robolectric.buildActivity(SearchCharacterActivity.class).setup().get();
		EditText box = (EditText) search.findViewById(R.id.search_frame);
		box.setText("  ");
		// Text that is only whitespace counts as empty.
		box.onEditorAction(EditorInfo.IME_NULL);
		assertEquals("搜索内容为空哦", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		// A refused search never reaches the server.
		assertEquals(0, server.store().where("searches", "usrid", SelfProfile.getUserId()).size());
	}

	/** 主机交给上传页一张照片：题目 qid 的原图；qid 为空时是一张白纸 */
	private void upload(String qid) throws Exception {
		File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
		// No qid means a 64x48 white image, which matches no question.
		if (qid == null) {
			Bitmap blank = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
			blank.eraseColor(0xffffffff);
			try (FileOutputStream out = new FileOutputStream(pic)) {
				blank.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} else {
			// Otherwise the question's own picture is fetched from the server's static folder.
			try (InputStream in = new URL(AppConfig.SERVER_ADDRESS + "static/qpic/" + qid + ".png").openStream()) {
				Files.copy(in, pic.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// The upload screen reads the photo path from the ivpath extra.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class).putExtra("ivpath", pic.getPath());
		Robolectric.buildActivity(UploadActivity.class, i).setup();
	}

	/** 拍照上传，读秒结束后转到搜题记录，等到第一行出来 */
	private QuestionsHistroyActivity uploadThenHistory(String qid) throws Exception {
		upload(qid);
		toastIs("图片上传成功！");
		// Ten seconds pass the upload countdown, after which the history screen is started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		QuestionsHistroyActivity history = next(QuestionsHistroyActivity.class);
		idleUntil(() -> firstRow(history) != null);
		return history;
	}

	private static View firstRow(QuestionsHistroyActivity history) {
		XListView list = (XListView) history.findViewById(R.id.lv_historyphoto);
		// Returns null until a row exists beyond the header and footer views.
		if (list.getAdapter().getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount()) {
			return null;
		}
		return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
	}

	private static String hint(View row) {
		return ((TextView) row.findViewById(R.id.result_hint)).getText().toString();
	}

	@Test
	public void photoSearchShowsVideoAnswerInHistory() throws Exception {
		startOld();
		QuestionsHistroyActivity history = uploadThenHistory("1001");
		// 服务器记下了这次拍照搜题，认出了题目
		assertEquals(1, server.store().where("searches", "usrid", SelfProfile.getUserId(), "way", 1).size());
		View row = firstRow(history);
		// A recognised question with a video shows the video hint.
		assertEquals(history.getString(R.string.imageSearchResult_answer_video), ((TextView) row.findViewById(R.id.result_hint)).getText().toString());
		// 看视频答案：播放页
		row.findViewById(R.id.ll_vedio_wrap_webview).performClick();
		PlayerActivity player = next(PlayerActivity.class);
		// The player receives the question's ccvideoid, CC1001.
		assertEquals("CC1001", ((PlayerActivity.TG_PlaylerActivityBean) player.getIntent().getSerializableExtra(PlayerActivity.TG_PlaylerActivityBean.TOKEN)).getData().getCcvideoid());
	}

	@Test
	public void historyPushErrorAndDelete() throws Exception {
		startOld();
		QuestionsHistroyActivity history = uploadThenHistory("1001");
		// The live search row; later assertions read the fields the app changed on it.
		Map<String, Object> search = server.store().where("searches", "usrid", SelfProfile.getUserId()).get(0);
		// 视频答案不想要：选“不同”
		View row = firstRow(history);
		row.findViewById(R.id.ll_item_right).performClick();
		row.findViewById(R.id.tv_video_not_want).performClick();
		// Choosing the different option stores error type 2.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dg_diff).performClick();
		idleUntil(() -> server.store().first("feedbacks", "kind", "pusherror") != null);
		assertEquals("2", server.store().first("feedbacks", "kind", "pusherror").get("errortype"));
		// The search also records that the video was not wanted.
		assertEquals(0L, ((Number) search.get("isvideohope")).longValue());
		// 勾选这一行，删除
		firstRow(history).findViewById(R.id.cb_item_selected).performClick();
		// Deleting the checked row asks for confirmation first.
		history.findViewById(R.id.tv_confirm_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		toastIs("删除历史");
		// The search row is removed from the server.
		assertEquals(0, server.store().where("searches", "usrid", SelfProfile.getUserId()).size());
	}

	@Test
	public void pushedAnswerRefreshesHistory() throws Exception {
		startOld();
		QuestionsHistroyActivity history = uploadThenHistory(null);
		// The blank picture is stored as a search with no answer.
		assertEquals(history.getString(R.string.imageSearchResult_answer_none), hint(firstRow(history)));
		// 无答案的行：搜题攻略是网页
		firstRow(history).findViewById(R.id.study).performClick();
		AdDetailActivity ad = next(AdDetailActivity.class);
		// The help page loads a fixed address.
		assertEquals("http://www.helpsite.example/apphelp/app_raiders_android.html",
				shadowOf((WebView) ad.findViewById(R.id.wv_content)).getLastLoadedUrl());
		// 老师后来给出了答案，推送搜题流水号
		Map<String, Object> search = server.store().where("searches", "usrid", SelfProfile.getUserId()).get(0);
		// The row is marked answered, with question 1004 given as the video answer.
		search.put("resultcode", 1);
		search.put("videoqids", new ArrayList<Object>(Arrays.asList(1004L)));
		Intent push = new Intent("com.igexin.sdk.action.PUSH_PAYLOAD");
		// The payload is 1000, followed by the search's querysn, as UTF-8 bytes.
		push.putExtra("payload", ("1000," + search.get("querysn")).getBytes(StandardCharsets.UTF_8));
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		// The broadcast makes the history reload, so the row switches to the video hint.
		idleUntil(() -> history.getString(R.string.imageSearchResult_answer_video).equals(hint(firstRow(history))));
	}

	@Test
	public void textAnswerRowOpensItsDetail() throws Exception {
		startOld();
		upload(null);
		toastIs("图片上传成功！");
		// 记录页打开之前老师给出了答案：1005 只有文字解答
		Map<String, Object> search = server.store().where("searches", "usrid", SelfProfile.getUserId()).get(0);
		// Changed before the countdown ends, so the history loads the answer on its first read.
		search.put("resultcode", 1);
		search.put("txtqids", new ArrayList<Object>(Arrays.asList(1005L)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		QuestionsHistroyActivity history = next(QuestionsHistroyActivity.class);
		idleUntil(() -> firstRow(history) != null);
		View row = firstRow(history);
		// A text-only answer shows the text hint.
		assertEquals(history.getString(R.string.imageSearchResult_answer_txt), hint(row));
		// 展开这一行，点文字答案下的“查看答案详情”：详情页讲的是这道题
		row.findViewById(R.id.ll_item_right).performClick();
		row.findViewById(R.id.tv_goto_answer_detail).performClick();
		AnswerDetailsActivity detail = next(AnswerDetailsActivity.class);
		WebView content = (WebView) detail.findViewById(R.id.wb_content);
		idleUntil(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
		// The detail page shows the text of question 1005.
		assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("一个数的相反数是 6"));
	}

	@Test
	public void expiredUserSeesQuotaAndIsLocked() throws Exception {
		startOld();
		// 试用期已过，同一设备再次启动
		server.store().first("users", "usrid", SelfProfile.getUserId()).put("enddate", 0L);
		// An empty user and no saved usrid make the next start log in by device id again.
		TiguApplication.user = new UserProfile();
		RuntimeEnvironment.getApplication().getSharedPreferences(Constants.Preferencesname, 0).edit().remove("usrid").commit();
		// The same device logs in again and gets the expired user.
		MainActivity main = startOld();
		// 圆形菜单的拍照搜题盖上不可用标记
		assertEquals(R.drawable.function_unavailable,
				shadowOf(((ImageView) main.findViewById(R.id.btn_payphoto)).getDrawable()).getCreatedFromResId());
		// The camera screen shows zero searches left.
		TakePhotoActivity take = Robolectric.buildActivity(TakePhotoActivity.class).setup().get();
		assertEquals("剩余搜拍次数：0次", ((TextView) take.findViewById(R.id.vertical_remaining_opportunity)).getText().toString());
		// 过期用户上传：锁定，不搜，回首页
		upload("1004");
		toastIs("图片上传成功！");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// Uploading is refused with the locked toast after the countdown.
		assertEquals("您的帐号被锁定！", ShadowToast.getTextOfLatestToast());
		// No search row is written.
		assertEquals(0, server.store().where("searches", "usrid", SelfProfile.getUserId()).size());
		// The app goes back to the home screen.
		started(HomeActivity.class);
	}

	@Test
	public void pageSearchOpensBookPage() throws Exception {
		startOld();
		Bundle info = new Bundle();
		// The screen reads the book name, bid 101 and part 1 from the bookInfo bundle.
		info.putString("name", "七年级数学上册(人教版)");
		info.putInt("bid", 101);
		info.putInt("part", 1);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), QuestionSearchActivity.class).putExtra("bookInfo", info);
		QuestionSearchActivity qs = Robolectric.buildActivity(QuestionSearchActivity.class, i).setup().get();
		EditText page = (EditText) qs.findViewById(R.id.et_page_number);
		// 空页码：提示
		page.onEditorAction(EditorInfo.IME_NULL);
		// An empty page number is refused.
		assertEquals("请输入页码", ShadowToast.getTextOfLatestToast());
		page.setText("8");
		page.onEditorAction(EditorInfo.IME_NULL);
		PageOfBookResultActivity result = next(PageOfBookResultActivity.class);
		// The result title names the page entered.
		assertEquals("第8页", ((TextView) result.findViewById(R.id.tv_title)).getText().toString());
		// 这一页的两道题列出来
		final ListView list = (ListView) result.findViewById(R.id.lv_pageofbook_result);
		// Waits until the list holds the two questions on page 8.
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
	}
}
