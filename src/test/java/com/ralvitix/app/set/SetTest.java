/*
 * Drives the settings screens end to end against the in-process server: feedback, version check,
 * about page, sharing the app, the help page and the welcome guide. The first four tests reach the
 * settings screen by registering and logging in one fixed account and walking through the user
 * center; each step takes the activity the previous click started. Results are checked both on
 * screen (toasts, dialogs, views) and in the server store's rows. Share outcomes are queued on
 * Platform before each share is picked from the menu. The help and guide tests build their
 * activity directly.
 */
package com.ralvitix.app.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvitix.app.AppTest;
import com.ralvitix.app.account.activity.UserCenterActivity;
import com.ralvitix.app.activity.HomepageActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.business.activity.ScoreActivity;
import com.ralvitix.app.business.activity.ScoreDetailActivity;
import com.ralvitix.app.set.activity.AboutActivity;
import com.ralvitix.app.set.activity.AdviceActivity;
import com.ralvitix.app.set.activity.HelpActivity;
import com.ralvitix.app.set.activity.SetActivity;
import com.ralvitix.app.set.activity.WelcomeGuideActivity;

import cn.sharesdk.framework.Platform;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** 设置：意见反馈、分享应用、检查更新、关于；帮助页 */
public class SetTest extends AppTest {

	/**
	 * This single account is used by every test here; usrid() looks up the server's id for it, so
	 * the account must already be registered through openUserCenter.
	 */
	private static final String MOBILE = "13800000028";

	/**
	 * Registers the account and sets its school name on the server record before logging in. It
	 * then taps the avatar and returns the user center activity that tap started.
	 */
	private UserCenterActivity openUserCenter() throws Exception {
		registerUser(MOBILE, "123456");
		server.store().findUser(MOBILE).put("schoolname", "第一中学");
		HomepageActivity home = startKnownUser(MOBILE, "123456");
		home.findViewById(R.id.iv_head).performClick();
		return next(UserCenterActivity.class);
	}

	private SetActivity openSettings() throws Exception {
		openUserCenter().findViewById(R.id.rl_setting).performClick();
		return next(SetActivity.class);
	}

	/**
	 * Reads the id the server store assigned to the account; the feedback and share rows are
	 * matched against it.
	 */
	private String usrid() {
		return (String) server.store().findUser(MOBILE).get("usrid");
	}

	@Test
	public void adviceIsSentAndAnEmptyOneRefused() throws Exception {
		SetActivity set = openSettings();
		set.findViewById(R.id.ll_advice).performClick();
		AdviceActivity advice = next(AdviceActivity.class);
		// The first submit has an empty content box. It must show the hint toast and leave no
		// advice row on the server.
		advice.findViewById(R.id.btn_proprse).performClick();
		toastIs(advice.getString(R.string.hint_set_advice));
		assertNull(server.store().first("feedbacks", "kind", "advice"));
		((EditText) advice.findViewById(R.id.et_content)).setText("希望多一些物理题");
		advice.findViewById(R.id.btn_proprse).performClick();
		toastIs("提交成功！");
		// A successful submit closes the page, and the stored row carries the typed text and the
		// logged-in user's id.
		assertTrue(advice.isFinishing());
		Map<String, Object> row = server.store().first("feedbacks", "kind", "advice");
		assertEquals("希望多一些物理题", row.get("advice"));
		assertEquals(usrid(), row.get("usrid"));
	}

	@Test
	public void versionCheckShowsTheServersNewVersion() throws Exception {
		SetActivity set = openSettings();
		set.findViewById(R.id.ll_version_chk).performClick();
		// Waits until the latest dialog is one that holds tv_update_msg, so an earlier dialog of
		// another kind does not end the wait; the message keeps the server's line break.
		idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_msg) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("1. 拍照搜题更快\n2. 修正若干问题",
				((TextView) d.findViewById(R.id.tv_update_msg)).getText().toString());
	}

	@Test
	public void aboutShowsTheAppVersion() throws Exception {
		SetActivity set = openSettings();
		set.findViewById(R.id.ll_about).performClick();
		AboutActivity about = next(AboutActivity.class);
		// The page shows the app name with its version and loads the about page into its WebView.
		assertEquals("学习助手 V1.0", ((TextView) about.findViewById(R.id.about_version_code)).getText().toString());
		assertEquals("http://www.studyapp.example/app/about.html",
				shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	/** 分享应用：选了新浪微博的分享完成后报给服务器，积分随之增加；取消的分享不加分 */
	@Test
	public void aFinishedShareIsReportedAndTheScoreFollows() throws Exception {
		UserCenterActivity uc = openUserCenter();
		uc.findViewById(R.id.rl_setting).performClick();
		SetActivity set = next(SetActivity.class);
		// Queues a completed answer for the next share, so picking the first grid item succeeds
		// and is reported with code APP_SET.
		Platform.answerNextShare(Platform.ANSWER_COMPLETE);
		share(set, 0);
		toastIs("分享成功");
		idleUntil(() -> server.store().first("shareevents", "usrid", usrid(), "code", "APP_SET") != null);
		// The first share row for this user is the one from position 0. String.valueOf lets the
		// check pass whether way is stored as a number or as text.
		assertEquals("5", String.valueOf(server.store().first("shareevents", "usrid", usrid()).get("way")));
		// QQ空间（第三项）的分享报上它自己的方式 4
		Platform.answerNextShare(Platform.ANSWER_COMPLETE);
		share(set, 2);
		idleUntil(() -> server.store().first("shareevents", "usrid", usrid(), "way", "4") != null);
		// No answer is queued for this third share, and the test expects it to end as cancelled.
		share(set, 0);
		toastIs("分享取消");
		// 回到个人中心，积分明细显示这次分享的积分
		set.findViewById(R.id.btn_back).performClick();
		uc.findViewById(R.id.rl_score).performClick();
		next(ScoreActivity.class).findViewById(R.id.ll_score_detail).performClick();
		ScoreDetailActivity detail = next(ScoreDetailActivity.class);
		String text = ((TextView) detail.findViewById(R.id.tv_score_cnt_0)).getText().toString();
		// Two completed shares and one cancelled one should leave the score at 2; the full text
		// serves as the failure message.
		assertTrue(text, text.contains("现有2积分"));
	}

	/**
	 * Opens the share menu, which must be the newest AlertDialog, and clicks the grid item at
	 * position. The item view comes from the adapter rather than the grid's children, so the click
	 * works before the grid is laid out.
	 */
	private void share(SetActivity set, int position) {
		set.findViewById(R.id.ll_share).performClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		GridView grid = (GridView) menu.findViewById(R.id.gridview);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void helpPageStartedByTheHostRefreshes() throws Exception {
		// Built directly, with no login and no earlier screen; the title comes from a string
		// resource, and refresh must toast success.
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertEquals(help.getString(R.string.title_help), ((TextView) help.findViewById(R.id.tv_title)).getText());
		help.findViewById(R.id.btn_help_refresh).performClick();
		toastIs("刷新成功");
	}

	@Test
	public void welcomeGuideEntersOnLastPage() throws Exception {
		WelcomeGuideActivity g = Robolectric.buildActivity(WelcomeGuideActivity.class).setup().get();
		// 四页引导，翻到最后一页才出现“进入”，进入就关掉引导
		assertEquals(View.GONE, g.findViewById(R.id.btn_enter).getVisibility());
		((ViewPager) g.findViewById(R.id.guidePages)).setCurrentItem(3);
		// setCurrentItem(3) selects the last page because pages count from zero.
		assertEquals(View.VISIBLE, g.findViewById(R.id.btn_enter).getVisibility());
		g.findViewById(R.id.btn_enter).performClick();
		assertTrue(g.isFinishing());
	}
}
