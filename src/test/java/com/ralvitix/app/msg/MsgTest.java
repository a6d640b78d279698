/*
 * Checks the message features against the messages the test server holds for a fresh student.
 * These cover the home-page bubbles, the message list reached from a bubble or the user center
 * (open, delete, mark all read), message detail, and push payloads sent as a broadcast that post
 * notifications. Most tests start from startStudent, wait for the list to settle with list(...),
 * then check the views, TiguApplication.user's unread count and the server's msgstates records.
 * Push tests read posted notifications from the shadow NotificationManager and inflate their
 * custom content view to read its text.
 */
package com.ralvitix.app.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvitix.app.AppTest;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.account.activity.UserCenterActivity;
import com.ralvitix.app.activity.HomepageActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.msg.activity.MsgDetailActivity;
import com.ralvitix.app.msg.activity.MsgListActivity;
import com.ralvitix.app.msg.getui.IGetuiPayloadUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 消息：首页气泡、消息列表（读、删、全部已读）、消息详情、推送通知 */
public class MsgTest extends AppTest {

	/** 已填学校的学生到首页，等首页消息气泡出来 */
	private HomepageActivity startStudent() throws Exception {
		// A number used only in this file, so its seeded messages are the ones the counts below
		// expect.
		registerUser("13800000017", "123456");
		server.store().findUser("13800000017").put("schoolname", "第一中学");
		final HomepageActivity home = startKnownUser("13800000017", "123456");
		// The left bubble becomes visible once home has loaded the messages; the tests read it
		// only after that.
		idleUntil(() -> home.findViewById(R.id.rl_homepp_left).getVisibility() == View.VISIBLE);
		return home;
	}

	/** 用户中心的“消息” */
	private MsgListActivity listFromUserCenter(UserCenterActivity uc) throws Exception {
		uc.findViewById(R.id.rl_message).performClick();
		return list(next(MsgListActivity.class));
	}

	/** 等列表载入（打开时一次，onResume 一秒后的刷新又一次），返回它；行号 1 起是第一条，0 是下拉头 */
	private MsgListActivity list(final MsgListActivity l) throws Exception {
		// The first load is done when six rows are shown and no dialog is showing.
		idleUntil(() -> rows(lv(l)) == 6 && !ShadowDialog.getLatestDialog().isShowing());
		// Advancing the clock one second runs the delayed refresh from onResume; the next wait
		// lets that refresh's dialog close too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		return l;
	}

	private static ListView lv(MsgListActivity l) {
		return (ListView) l.findViewById(R.id.lv_info);
	}

	private Map<String, Object> state(long msgid) {
		// Read and delete flags for each message live in msgstates, keyed by msgid; the first
		// match is used.
		return notNull(server.store().first("msgstates", "msgid", msgid));
	}

	@Test
	public void bubbleWithSeveralOpensListAndReadsOne() throws Exception {
		HomepageActivity home = startStudent();
		// 左边气泡有作业和审核两条消息
		assertEquals("你有新消息", ((TextView) home.findViewById(R.id.tv_pp_leftMsg)).getText().toString());
		home.findViewById(R.id.rl_homepp_left).performClick();
		MsgListActivity l = list(next(MsgListActivity.class));
		ListView lv = lv(l);
		shadowOf(lv).populateItems();
		assertTrue(texts(lv).contains("邀请好友得谷粒"));
		// 第二条（新课程上线）未读，点开先标已读再进详情
		lv.performItemClick(null, 2, 2);
		MsgDetailActivity d = next(MsgDetailActivity.class);
		assertEquals("八年级物理《速度与平均速度》已上线。",
				((TextView) d.findViewById(R.id.tv_txt_content)).getText().toString());
		// beread is read through Number so the check holds whether the store keeps an Integer or a
		// Long.
		assertEquals(1L, ((Number) state(5).get("beread")).longValue());
		// The unread count drops by one, from 6 to 5, after this single read.
		assertEquals(5, TiguApplication.user.getNewmessage());
	}

	@Test
	public void bubbleWithOneOpensDetailAndMarksRead() throws Exception {
		HomepageActivity home = startStudent();
		assertEquals("欢迎使用", ((TextView) home.findViewById(R.id.tv_pp_centerMsg)).getText().toString());
		home.findViewById(R.id.rl_homepp_center).performClick();
		MsgDetailActivity d = next(MsgDetailActivity.class);
		assertEquals("欢迎来到学习助手！拍一拍，难题立刻有答案。",
				((TextView) d.findViewById(R.id.tv_txt_content)).getText().toString());
		// Marking read happens in the background, so the count is polled instead of asserted at
		// once.
		idleUntil(() -> TiguApplication.user.getNewmessage() == 5);
		assertEquals(1L, ((Number) state(1).get("beread")).longValue());
	}

	@Test
	public void userCenterListDeletesMessage() throws Exception {
		HomepageActivity home = startStudent();
		home.findViewById(R.id.iv_head).performClick();
		MsgListActivity l = listFromUserCenter(next(UserCenterActivity.class));
		ListView lv = lv(l);
		// Calls the long-click listener directly at position 1, the first message, with no row
		// view; the check below expects it to be msgid 6.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
		// Confirms the deletion through the dialog's positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> TiguApplication.user.getNewmessage() == 5);
		// 删掉的那条不在列表里
		assertEquals(5, rows(lv));
		assertEquals(1L, ((Number) state(6).get("deleted")).longValue());
	}

	@Test
	public void allReadClearsUnreadCount() throws Exception {
		HomepageActivity home = startStudent();
		home.findViewById(R.id.iv_head).performClick();
		// Takes the intent itself and builds UserCenterActivity with a controller, so the test can
		// pause and resume it around the list.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(UserCenterActivity.class.getName(), open.getComponent().getClassName());
		ActivityController<UserCenterActivity> uc = Robolectric.buildActivity(UserCenterActivity.class, open).setup();
		assertEquals(View.VISIBLE, uc.get().findViewById(R.id.iv_message_new).getVisibility());
		MsgListActivity l = listFromUserCenter(uc.get());
		// Pausing now lets the later resume() refresh the new-message dot.
		uc.pause();
		l.findViewById(R.id.btn_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
		idleUntil(() -> TiguApplication.user.getNewmessage() == 0);
		// All six message states on the server are now marked read.
		assertEquals(6, server.store().where("msgstates", "beread", 1).size());
		// 列表重新载入后没有“新”标记，再点全部已读只提示
		final ListView lv = lv(l);
		// The list reloads asynchronously, so each poll repopulates it before checking that no "新"
		// label is left.
		idleUntil(() -> {
			shadowOf(lv).populateItems();
			return texts(lv).contains("欢迎使用") && !texts(lv).contains("新");
		});
		// With nothing unread, the button only shows a toast.
		l.findViewById(R.id.btn_right).performClick();
		assertEquals("你没有未读消息", ShadowToast.getTextOfLatestToast());
		l.finish();
		// Resuming the user center after the list closes makes it hide the new-message dot.
		uc.resume();
		assertEquals(View.GONE, uc.get().findViewById(R.id.iv_message_new).getVisibility());
	}

	// ---------------- 推送 ----------------

	/** 宿主把推送透传广播给程序的接收器 */
	private void push(String payload) {
		// The payload goes as UTF-8 bytes under the "payload" extra, and idling the main looper
		// lets the receiver run before the assertions.
		Intent i = new Intent("com.igexin.sdk.action.PUSH_PAYLOAD");
		i.putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
		RuntimeEnvironment.getApplication().sendBroadcast(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Notification lastNotice() {
		Application app = RuntimeEnvironment.getApplication();
		List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		// Returns the most recently posted notification; with none posted, get(-1) throws.
		return all.get(all.size() - 1);
	}

	/** 通知自定义布局上的文字 */
	private static List<String> noticeTexts(Notification n) {
		Application app = RuntimeEnvironment.getApplication();
		// The content view is RemoteViews, so it is inflated into a throwaway FrameLayout parent
		// to get real TextViews to read.
		return texts(n.contentView.apply(app, new FrameLayout(app)));
	}

	@Test
	public void pushPostsNoticeThatOpensHomeAndTellsListeners() throws Exception {
		final List<String> got = new ArrayList<String>();
		// Each delivery is recorded as "code:data", so both parts of the payload are checked
		// together.
		IGetuiPayloadUser listener = (code, data) -> got.add(code + ":" + data);
		TiguApplication.regGetuiPayloadUser(listener);
		try {
			// The payload has the form "code,text": the part before the comma is the push code,
			// the rest is the data.
			push("1005,小明接受了你的邀请");
			Notification n = lastNotice();
			assertEquals("小伙伴接受你的邀请啦！", n.tickerText.toString());
			assertTrue(noticeTexts(n).contains("小明接受了你的邀请"));
			assertEquals(1, got.size());
			assertEquals("1005:小明接受了你的邀请", got.get(0));
			// 点通知打开首页
			n.contentIntent.send();
			Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(HomepageActivity.class.getName(), open.getComponent().getClassName());
		} finally {
			// The listener is registered on TiguApplication for the whole process, so it is
			// removed in finally to keep it out of other tests.
			TiguApplication.unregGetuiPayloadUser(listener);
		}
	}

	@Test
	public void eachCodeHasItsNoticeAndNoCodeIsQuestionResult() throws Exception {
		// Each pair is a payload and its expected ticker text; the last payload has no numeric
		// code before a comma.
		String[][] cases = {
				{ "1001,绿钻还有 3 天到期", "你的服务要到期啦！" },
				{ "1002,会员还有 3 天到期", "你的服务要到期啦！" },
				{ "1006,7", "你已经N天没来了" },
				{ "1007,八年级数学练习册", "你订阅的图书已经上架了！" },
				{ "q123", "你搜的题目有结果了！" } };
		for (String[] c : cases) {
			push(c[0]);
			// The payload is the assertion message, so a failure names the case that broke.
			assertEquals(c[0], c[1], lastNotice().tickerText.toString());
		}
		// 没有推送码的：按搜题结果，正文是固定的提示
		assertTrue(noticeTexts(lastNotice()).contains("你搜的题目有结果了！"));
	}
}
