/*
 * Covers the older player screen, which is reached through the legacy start path with a device
 * login followed by a text search, and checks what it writes to the same fake server store.
 * newProcess replaces the static application user before each test, so one test's login does not
 * carry into the next. openPlayer walks the start screens, clicks the video button of the first
 * search result, then builds PlayerActivity from the intent that click started and keeps its
 * controller in player for later lifecycle steps. Rows written by the player are looked up by
 * SelfProfile.getUserId().
 */
package com.ralvitix.app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.ralvitix.app.AppTest;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.XListView.XListView;
import com.ralvitix.app.account.activity.PlayAssessListActivity;
import com.ralvitix.app.activity.HomeActivity;
import com.ralvitix.app.activity.MainActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.activity.ScoreMakeActivity;
import com.ralvitix.app.activity.SearchCharacterActivity;
import com.ralvitix.app.database.DatabaseHelper;
import com.ralvitix.app.service.ADService;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.simpleobjects.UserProfile;
import com.ralvitix.app.takephoto.activity.ErrorRecoverActivity;
import com.ralvitix.app.takephoto.activity.PlayerBetterMethodTakePhotoActivity;
import com.ralvitix.app.takephoto.activity.PlayerUploadActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** 老版播放页：播放、推荐视频、播放记录、收藏、评分、纠错、更好方法 */
public class PlayerTest extends AppTest {

	private ActivityController<PlayerActivity> player;

	/**
	 * TiguApplication.user is static and outlives a single test in the same JVM, so it is replaced
	 * to act like a fresh process.
	 */
	@Before
	public void newProcess() {
		TiguApplication.user = new UserProfile();
	}

	/** 老版启动（设备登录），文字搜“方程”，打开第一条的视频解答 */
	private PlayerActivity openPlayer() throws Exception {
		// Only run for its side effects; next then takes the HomeActivity it started.
		Robolectric.buildActivity(MainActivity.class).setup();
		next(HomeActivity.class);
		SearchCharacterActivity search = Robolectric.buildActivity(SearchCharacterActivity.class).setup().get();
		EditText box = (EditText) search.findViewById(R.id.search_frame);
		box.setText("方程");
		box.onEditorAction(EditorInfo.IME_NULL);
		final XListView list = (XListView) search.findViewById(R.id.lv_search_character_answer);
		// XListView counts its header and footer rows in the adapter, so results have arrived only
		// when the count goes past them.
		idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		// The first result sits right after the headers; clicking its button starts the player
		// intent that started() picks up.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.btn_click).performClick();
		player = Robolectric.buildActivity(PlayerActivity.class, started(PlayerActivity.class)).setup();
		return player.get();
	}

	/** 宿主：Wi-Fi 网络，认得这些 CC 视频（各 60 秒） */
	private static void wifiWith(String... ccvideoids) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		for (String id : ccvideoids) {
			// Each id is registered for 60000 ms; an id that is not listed here cannot be
			// prepared, which unknownVideoShowsError relies on.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("cc://" + id), new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
	}

	/** 播放页上弹出的窗口的文字 */
	private static List<String> popup() {
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Returns an empty list when no popup is showing, so contains checks simply fail instead
		// of throwing.
		return w != null && w.isShowing() ? texts(w.getContentView()) : new ArrayList<String>();
	}

	private static String qid(PlayerActivity p) {
		// The question id is read from the bean passed under the TOKEN extra.
		return ((PlayerActivity.TG_PlaylerActivityBean) p.getIntent().getSerializableExtra(PlayerActivity.TG_PlaylerActivityBean.TOKEN))
				.getData().getQid();
	}

	/**
	 * Both the question's video and the first recommended video must be known to the host so that
	 * each can play to the end.
	 */
	@Test
	public void knownVideoPlaysThenRelatedVideosShowAndLogIsStored() throws Exception {
		wifiWith("CC1004", "CCV301");
		final PlayerActivity p = openPlayer();
		idleUntil(() -> "00:01:00".equals(text(p, R.id.TotalTime)));
		// 播完：推荐课程（同学科课程的视频），点第一个接着播
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(popup().containsAll(Arrays.asList("内角和定理的证明", "外角的定义")));
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.iv_teacher_course1).performClick();
		// 推荐视频播完：取同课程（三角形的内角和）的视频
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		idleUntil(() -> popup().contains("内角和定理的应用") && !popup().contains("内角和定理的证明")
				&& !popup().contains("外角的定义"));
		// 离开：播放记录（两段都播完，记在推荐视频下）发给服务器
		player.pause().stop().destroy();
		idleUntil(() -> server.store().table("playlogs").size() > 0);
		Map<String, Object> log = server.store().table("playlogs").get(0);
		assertEquals("5301", log.get("qid"));
		// Two full segments of 60000 ms each, so the duration is at least 2 × 60000 = 120000.
		assertTrue(((String) log.get("trace")).startsWith("S0,E60000;S0,E60000;"));
		assertTrue(Integer.parseInt((String) log.get("duration")) >= 120000);
	}

	@Test
	public void unknownVideoShowsError() throws Exception {
		// Wi-Fi with no registered ids, so preparing the question's video fails and the error
		// dialog appears.
		wifiWith();
		openPlayer();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("视频播放失败，请稍候重试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void favouriteIsSaved() throws Exception {
		PlayerActivity player = openPlayer();
		assertEquals("1004", qid(player));
		// The player's buttons are looked up by drawable resource ids, which serve as their view
		// ids.
		player.findViewById(R.drawable.videohz_btn_collect_selector).performClick();
		toastIs("收藏成功!");
		assertEquals(1, server.store().where("qlists", "usrid", SelfProfile.getUserId(), "list", "good", "qid", "1004").size());
	}

	/**
	 * A one-character comment is refused. A rating of 4 is stored as value 40, and success opens
	 * the list of ratings.
	 */
	@Test
	public void rateAndComment() throws Exception {
		PlayerActivity player = openPlayer();
		player.findViewById(R.drawable.videohz_btn_score_selector).performClick();
		ScoreMakeActivity score = next(ScoreMakeActivity.class);
		EditText text = (EditText) score.findViewById(R.id.evaluation);
		// 太短的评论不发
		text.setText("好");
		score.findViewById(R.id.submit).performClick();
		assertEquals("多评论点吧", ShadowToast.getTextOfLatestToast());
		((RatingBar) score.findViewById(R.id.rat_score)).setRating(4);
		text.setText("讲得很清楚");
		score.findViewById(R.id.submit).performClick();
		next(PlayAssessListActivity.class);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> e = notNull(server.store().first("evaluations", "usrid", SelfProfile.getUserId(), "qid", "1004"));
		assertEquals(40L, ((Number) e.get("value")).longValue());
		assertEquals("讲得很清楚", e.get("content"));
	}

	/**
	 * An empty description is refused; a successful report finishes the screen and stores one
	 * question-mistake row of type "1".
	 */
	@Test
	public void reportError() throws Exception {
		PlayerActivity player = openPlayer();
		player.findViewById(R.drawable.videohz_btn_correct_selector).performClick();
		ErrorRecoverActivity report = next(ErrorRecoverActivity.class);
		// 空描述：提示
		report.findViewById(R.id.btn_refer).performClick();
		assertEquals("请输入纠错的描述！", ShadowToast.getTextOfLatestToast());
		((EditText) report.findViewById(R.id.et_error)).setText("第二步算错了");
		report.findViewById(R.id.btn_refer).performClick();
		idleUntil(() -> report.isFinishing());
		assertEquals("纠错信息提交成功！", ShadowToast.getTextOfLatestToast());
		List<Map<String, Object>> rows = server.store().where("feedbacks", "kind", "questionmistake", "usrid", SelfProfile.getUserId());
		assertEquals(1, rows.size());
		assertEquals("1004", rows.get(0).get("qid"));
		assertEquals("1", rows.get(0).get("type"));
		assertEquals("第二步算错了", rows.get(0).get("content"));
	}

	/**
	 * HostCamera replaces the camera so the shot can produce the given 400×300 RGB image.
	 */
	@Test
	@Config(shadows = HostCamera.class)
	public void betterMethodPhotoIsUploaded() throws Exception {
		PlayerActivity player = openPlayer();
		player.findViewById(R.drawable.videohz_btn_goodidea_selector).performClick();
		PlayerBetterMethodActivity better = next(PlayerBetterMethodActivity.class);
		better.findViewById(R.id.btn_takephoto).performClick();
		// 拍下解法，裁图后带着题号去上传页，不当作拍照搜题
		shoot(next(PlayerBetterMethodTakePhotoActivity.class), R.id.btn_shot, new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB));
		next(PlayerUploadActivity.class);
		toastIs("图片上传成功！");
		notNull(server.store().first("methods", "qid", "1004"));
	}

	/**
	 * No ad image exists yet, so opening the player starts the ad service, which is then run by
	 * hand with flags 0 and start id 1.
	 */
	@Test
	public void adServiceDownloadsAdsAndCachesNewBooks() throws Exception {
		PlayerActivity player = openPlayer();
		// 没有广告图：播放页启动广告服务
		Intent start = shadowOf(player).getNextStartedService();
		assertEquals(ADService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(ADService.class, start).create().startCommand(0, 1);
		final File ad = new File(Environment.getExternalStorageDirectory(), "uFile/sharelogo.png");
		// The service's download is confirmed by the file having content.
		idleUntil(() -> ad.length() > 0);
		// 图书上架的推送：本地书库按服务器的书单重写
		Intent push = new Intent("com.igexin.sdk.action.PUSH_PAYLOAD");
		// The payload is delivered as UTF-8 bytes in the push broadcast.
		push.putExtra("payload", "1007,新书上架".getBytes(StandardCharsets.UTF_8));
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		final SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		// The local book table is compared with the server's book count, so any leftover rows from
		// before would keep the counts from matching.
		idleUntil(() -> DatabaseUtils.queryNumEntries(db, "tg_books") == server.store().count("books"));
	}
}
