/*
 * Exercises the weekly training screen against the in-process server: video length display,
 * posting comments, the challenge flow, past weeks and the training guide. Most tests log in a
 * student with school and grade set, tap the weekly entry on the homepage, and build
 * TrainingActivity from the Intent that tap started, keeping its controller. Because loading is
 * asynchronous, the tests poll with idleUntil for titles, views or list contents before they act.
 * Server rows in the traincomments and trainresults tables confirm what was sent, and newIntent on
 * the kept controller reuses the open training page.
 */
package com.ralvitix.app.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvitix.app.AppTest;
import com.ralvitix.app.activity.HomepageActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.model.SharedUtil;
import com.ralvitix.app.training.activity.TrainingActivity;
import com.ralvitix.app.training.activity.TrainingGuideActivity;
import com.ralvitix.app.training.activity.TrainingHisActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.Map;

/** 每周思维训练：视频、评论、挑战、身份与会不会、分享、往期、引导页 */
public class TrainingTest extends AppTest {

	/**
	 * Set by each call to started(). pastWeekOpensThatTraining hands it a new Intent, so it must
	 * refer to the same activity the test holds.
	 */
	private ActivityController<TrainingActivity> training;

	/** 已填学校的学生从首页点“周测”进入本周训练 */
	private TrainingActivity openTraining() throws Exception {
		final TrainingActivity t = enterTraining();
		// The newest training's title arrives asynchronously; waiting for it ensures the week's
		// data has loaded before a test acts.
		idleUntil(() -> "第三周：数独入门".equals(title(t)));
		return t;
	}

	/** 已填学校的学生从首页点“周测”，打开训练页 */
	private TrainingActivity enterTraining() throws Exception {
		registerUser("13800000015", "123456");
		Map<String, Object> u = server.store().findUser("13800000015");
		// Besides the school name, gradeid 8 is set on the stored user before login.
		u.put("schoolname", "第一中学");
		u.put("gradeid", 8);
		HomepageActivity home = startKnownUser("13800000015", "123456");
		home.findViewById(R.id.iv_weekLearn).performClick();
		return started();
	}

	/** 打开程序启动的训练页（留着控制器，好把新的 Intent 交给它） */
	private TrainingActivity started() throws Exception {
		// buildActivity takes the Intent returned by started(TrainingActivity.class), so the
		// activity runs with that Intent's extras.
		training = Robolectric.buildActivity(TrainingActivity.class, started(TrainingActivity.class)).setup();
		return training.get();
	}

	private static String title(TrainingActivity t) {
		return ((TextView) t.findViewById(R.id.tv_title)).getText().toString();
	}

	private Dialog openCommentDialog(TrainingActivity t) throws Exception {
		// The comment entry exists only after the page loads, so the wait must come before the
		// click; the dialog is the last one ShadowDialog recorded.
		idleUntil(() -> t.findViewById(R.id.rl_comment1) != null);
		t.findViewById(R.id.rl_comment1).performClick();
		return notNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void weekTrainingPlaysNewestAndPostsComment() throws Exception {
		// 宿主：WiFi 网络，认得本周的视频（时长 45 秒）
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("cc://CCT003"), new ShadowMediaPlayer.MediaInfo(45000, 0));
		final TrainingActivity t = openTraining();
		// Item 3 is the newest training, week three, so it is the one opened.
		assertEquals(3, t.itemid);
		idleUntil(() -> "00:00:45".equals(((TextView) t.findViewById(R.id.TotalTime)).getText().toString()));
		Dialog d = openCommentDialog(t);
		((EditText) d.findViewById(R.id.ed_comment_content)).setText("火柴棒移一根就行");
		d.findViewById(R.id.tv_send).performClick();
		final ListView lv = (ListView) t.findViewById(R.id.lv_train_comment1);
		idleUntil(() -> {
			// populateItems runs on each poll because the adapter changes after the send; without
			// it the ListView has no children to read.
			shadowOf(lv).populateItems();
			return texts(lv).contains("火柴棒移一根就行");
		});
		// Exactly one row must be stored for item 3, holding the typed text.
		List<Map<String, Object>> rows = server.store().where("traincomments", "itemid", 3L);
		assertEquals(1, rows.size());
		assertEquals("火柴棒移一根就行", rows.get(0).get("content"));
	}

	@Test
	public void emptyCommentIsNotSent() throws Exception {
		TrainingActivity t = openTraining();
		Dialog d = openCommentDialog(t);
		d.findViewById(R.id.tv_send).performClick();
		// Draining the main looper gives any send a chance to run; the dialog staying open and the
		// empty table show that nothing was sent.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(d.isShowing());
		assertEquals(0, server.store().table("traincomments").size());
	}

	@Test
	public void challengeRoleAndCanDoArePosted() throws Exception {
		TrainingActivity t = openTraining();
		t.findViewById(R.id.tv_challenge).performClick();
		// "0人" in tv_score1 is the count before anyone has joined.
		idleUntil(() -> "0人".equals(((TextView) t.findViewById(R.id.tv_score1)).getText().toString()));
		// 再点一次挑战页签：新的挑战页换下旧的，不叠在上面
		t.findViewById(R.id.tv_challenge).performClick();
		idleUntil(() -> "0人".equals(((TextView) t.findViewById(R.id.tv_score1)).getText().toString()));
		// A single child in id_content shows the second tab click replaced the page; share stays
		// hidden until a result exists.
		assertEquals(1, ((ViewGroup) t.findViewById(R.id.id_content)).getChildCount());
		assertEquals(View.GONE, t.findViewById(R.id.ll_share).getVisibility());
		t.findViewById(R.id.btn_join).performClick();
		idleUntil(() -> t.findViewById(R.id.ll_student) != null);
		t.findViewById(R.id.ll_student).performClick();
		idleUntil(() -> t.findViewById(R.id.ll_yes) != null);
		t.findViewById(R.id.ll_yes).performClick();
		// 提交后显示挑战结果：会做的学生 1 人
		idleUntil(() -> t.findViewById(R.id.ll_share) != null && t.findViewById(R.id.ll_share).getVisibility() == View.VISIBLE
				&& "1人".equals(((TextView) t.findViewById(R.id.tv_score1)).getText().toString()));
		// Choosing student and then yes is stored as role 1 and result 1. Number.longValue accepts
		// whichever integer type the store returns.
		Map<String, Object> r = notNull(server.store().first("trainresults", "itemid", 3L));
		assertEquals(1L, ((Number) r.get("role")).longValue());
		assertEquals(1L, ((Number) r.get("result")).longValue());
		// 分享打开分享菜单
		t.findViewById(R.id.iv_share).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		notNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bt_cancel_sharedialog));
	}

	/** 服务器上还没有训练：训练页留着，没有题目，往期也是空的 */
	@Test
	public void noTrainingYetShowsNoItem() throws Exception {
		server.store().table("trainings").clear();
		TrainingActivity t = enterTraining();
		// The click repeats inside the wait until an Intent carries the list extra; the
		// one-element array lets the lambda hand that Intent out.
		Intent[] his = new Intent[1];
		idleUntil(() -> {
			t.findViewById(R.id.btn_right2).performClick();
			his[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return his[0].getSerializableExtra("list") != null;
		});
		assertTrue(((List<?>) his[0].getSerializableExtra("list")).isEmpty());
		// With no training item, the title stays empty.
		assertEquals("", title(t));
	}

	@Test
	public void pastWeekOpensThatTraining() throws Exception {
		TrainingActivity t = openTraining();
		t.findViewById(R.id.btn_right2).performClick();
		TrainingHisActivity his = next(TrainingHisActivity.class);
		ListView lv = (ListView) his.findViewById(R.id.lv_train_his);
		shadowOf(lv).populateItems();
		// Three past weeks are listed newest first, so week one sits at position 2.
		assertEquals(3, lv.getChildCount());
		assertEquals("第一周：火柴棒等式", texts(lv).get(2));
		lv.performItemClick(lv.getChildAt(2), 2, 2);
		assertTrue(his.isFinishing());
		// The history page finishes and asks for TrainingActivity with the picked week.
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TrainingActivity.class.getName(), pick.getComponent().getClassName());
		// 训练页是 singleTask：已开着的训练页收到这个 Intent
		training.newIntent(pick);
		// After newIntent, the same activity shows week one with itemid 1.
		assertEquals("第一周：火柴棒等式", title(t));
		assertEquals(1, t.itemid);
	}

	@Test
	public void guideEntersTraining() throws Exception {
		registerUser("13800000015", "123456");
		// A logged-in user must exist before the guide opens.
		startKnownUser("13800000015", "123456");
		TrainingGuideActivity g = Robolectric.buildActivity(TrainingGuideActivity.class).setup().get();
		// 四页引导，翻到最后一页才出现“进入”
		assertEquals(View.GONE, g.findViewById(R.id.btn_enter).getVisibility());
		((ViewPager) g.findViewById(R.id.guidePages)).setCurrentItem(3);
		assertEquals(View.VISIBLE, g.findViewById(R.id.btn_enter).getVisibility());
		g.findViewById(R.id.btn_enter).performClick();
		// Entering starts TrainingActivity, which is built from that Intent. The guide also
		// records that it has been used, so isFirstUseFunction now returns false for its key.
		TrainingActivity t = started();
		assertTrue(g.isFinishing());
		assertFalse(SharedUtil.isFirstUseFunction(g, "TrainingGuideActivity"));
		idleUntil(() -> "第三周：数独入门".equals(title(t)));
	}
}
