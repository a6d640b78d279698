/*
 * Robolectric tests that drive the personal-centre screens against the test server inherited from
 * AppTest. Each test registers a user and edits that user's record in server.store() before
 * opening any screen. It then clicks views and checks toasts, started activities, loaded URLs and
 * the rows the server wrote. Screens are reached through openUserCenter and row, which rely on
 * next() returning the activity the last click started. returnResult hands a finished child's
 * result to its parent by hand, and payment and share outcomes are queued beforehand with
 * PayActivity.answerNextPay and Platform.answerNextShare, so each queued answer must come before
 * the click that uses it.
 */
package com.ralvitix.app.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.ralvitix.app.AppTest;
import com.ralvitix.app.account.activity.AgentCardnoActivity;
import com.ralvitix.app.account.activity.UserAccountActivity;
import com.ralvitix.app.account.activity.UserCenterActivity;
import com.ralvitix.app.account.activity.UserInfoActivity;
import com.ralvitix.app.activity.HomepageActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.business.activity.BuyActivity;
import com.ralvitix.app.business.activity.GrainActivity;
import com.ralvitix.app.business.activity.GrainDetailActivity;
import com.ralvitix.app.business.activity.GrainExchangeActivity;
import com.ralvitix.app.business.activity.GrainRuleActivity;
import com.ralvitix.app.business.activity.InviteActivity;
import com.ralvitix.app.business.activity.InviteCodeActivity;
import com.ralvitix.app.business.activity.InviteFriendByMobilenoActivity;
import com.ralvitix.app.business.activity.InviteRuleActivity;
import com.ralvitix.app.business.activity.QQActivity;
import com.ralvitix.app.business.activity.QcoinExchangeActivity;
import com.ralvitix.app.business.activity.QcoinExchangedActivity;
import com.ralvitix.app.business.activity.QcoinExchangingActivity;
import com.ralvitix.app.business.activity.ScoreActivity;
import com.ralvitix.app.business.activity.ScoreDetailActivity;
import com.ralvitix.app.business.activity.ScoreRuleActivity;
import com.ralvitix.app.msg.activity.MsgListActivity;
import com.ralvitix.app.question.activity.QuestionHomepageActivity;
import com.ralvitix.app.question.activity.QuestionInfoActivity;
import com.ralvitix.app.question.activity.TxtSearchActivity;
import com.ralvitix.app.set.activity.SetActivity;
import com.unionpay.uppay.PayActivity;

import cn.sharesdk.framework.Platform;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Map;

/** 个人中心、购买、邀请、谷粒、积分、Q币 */
public class BusinessTest extends AppTest {

	/**
	 * One number is shared by every test here, so each test must register it before usrid() can
	 * read the id back from the server record.
	 */
	private static final String MOBILE = "13800000018";

	/** 已填学校和昵称的用户（usrtype 为会员类型），从启动页到首页，点头像进入个人中心 */
	private UserCenterActivity openUserCenter(int usrtype) throws Exception {
		// The stored user map is changed in place before startKnownUser, so the profile the app
		// fetches at login already carries the school, nickname and membership type.
		registerUser(MOBILE, "123456");
		Map<String, Object> u = server.store().findUser(MOBILE);
		u.put("schoolname", "第一中学");
		u.put("nickname", "小明");
		u.put("usrtype", usrtype);
		HomepageActivity home = startKnownUser(MOBILE, "123456");
		home.findViewById(R.id.iv_head).performClick();
		return next(UserCenterActivity.class);
	}

	/**
	 * The server-assigned id is looked up on each call rather than cached; it is only valid after
	 * MOBILE has been registered.
	 */
	private String usrid() {
		return (String) server.store().findUser(MOBILE).get("usrid");
	}

	/** 点个人中心的一行，打开它的页面 */
	private <T extends Activity> T row(UserCenterActivity uc, int id, Class<T> cls) throws Exception {
		// The class argument only types the value that next() returns; it is the caller's
		// statement of which screen this row opens.
		uc.findViewById(id).performClick();
		return next(cls);
	}

	/** 子页面结束后，把它的结果交回打开它的页面 */
	private void returnResult(Activity parent, Activity child) {
		// The assertion makes sure the child called finish(); receiveResult then passes the
		// child's start intent, result code and result intent to the parent's onActivityResult,
		// which the test delivers itself.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	/** 收银台网页调用 App 的 JS 接口 tigu */
	private void cashierCalls(BuyActivity buy, String method, String... args) throws Exception {
		// The object registered under the name "tigu" is fetched from the web view's shadow and
		// called the way the cashier page's script would call it; notNull fails the test if the
		// page never registered it.
		Object tigu = notNull(shadowOf((WebView) buy.findViewById(R.id.wv_content)).getJavascriptInterface("tigu"));
		// Every argument is a String, so the signature is built as that many String parameters;
		// for example, two arguments give weixinPay(String, String). A method taking any other
		// types would not be found, and getMethod would throw NoSuchMethodException.
		Class<?>[] types = new Class<?>[args.length];
		java.util.Arrays.fill(types, String.class);
		Method m = tigu.getClass().getMethod(method, types);
		// setAccessible lets invoke reach the method even when the interface class itself is not
		// public.
		m.setAccessible(true);
		m.invoke(tigu, (Object[]) args);
	}

	private BuyActivity openCashier() throws Exception {
		// Usrtype 0 starts the purchase from a non-member, which later asserts rely on when they
		// check that the type is still 0.
		BuyActivity buy = row(openUserCenter(0), R.id.rl_buy, BuyActivity.class);
		final WebView wv = (WebView) buy.findViewById(R.id.wv_content);
		// The cashier URL carries a valid code issued by the server, so the test waits for the
		// first load before it reads the URL or calls the interface.
		idleUntil(() -> shadowOf(wv).getLastLoadedUrl() != null);
		return buy;
	}

	@Test
	public void userCenterShowsUserAndOpensEachRow() throws Exception {
		// Usrtype 2 is expected to show the yearly-VIP label on the vip line.
		UserCenterActivity uc = openUserCenter(2);
		assertTrue(texts(uc.getWindow().getDecorView()).contains("小明"));
		assertEquals(uc.getString(R.string.user_center_vip_year), ((TextView) uc.findViewById(R.id.tv_vip)).getText());
		// The rows and screens arrays are parallel: index i of rows is the view clicked and index
		// i of screens is the activity expected, so a new row needs its screen at the same index.
		int[] rows = { R.id.rl_user_info, R.id.rl_user_account_info, R.id.rl_tdc_logon, R.id.rl_buy, R.id.rl_invite,
				R.id.rl_score, R.id.rl_grain, R.id.rl_myqq, R.id.rl_message, R.id.rl_setting, R.id.rl_agent_card };
		Class<?>[] screens = { UserInfoActivity.class, UserAccountActivity.class, CaptureActivity.class,
				BuyActivity.class, InviteActivity.class, ScoreActivity.class, GrainActivity.class, QQActivity.class,
				MsgListActivity.class, SetActivity.class, AgentCardnoActivity.class };
		for (int i = 0; i < rows.length; i++) {
			// getNextStartedActivity pops from the shadow's queue of started intents, so each pass
			// sees only the intent its own click started; the screens are never created.
			uc.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(uc).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void cashierOpensAndWechatPayStaysUnpaid() throws Exception {
		BuyActivity buy = openCashier();
		// 收银台带着服务器发的兑换码标志打开
		String code = (String) server.store().first("buyvalidcodes", "usrid", usrid()).get("validcode");
		assertEquals("http://www.payhost.example/paymentApp.do?appleUid=" + usrid() + "&validCode=" + code,
				shadowOf((WebView) buy.findViewById(R.id.wv_content)).getLastLoadedUrl());
		// 网页选微信支付：服务器不签名，答复未支付，页面提示
		cashierCalls(buy, "weixinPay", "W100", "prepay1");
		toastIs("unpaid");
		assertEquals("unpaid", server.store().first("orders", "ordersn", "W100").get("status"));
		assertEquals(0, ((Number) server.store().findUser(MOBILE).get("usrtype")).intValue());
	}

	@Test
	public void unionPayIsCancelledAndAClaimedSuccessGrantsNothing() throws Exception {
		BuyActivity buy = openCashier();
		// 银联控件（替身）答复取消
		cashierCalls(buy, "unionPay", "U200");
		PayActivity pay = next(PayActivity.class);
		returnResult(buy, pay);
		toastIs(" 你已取消了本次订单的支付！");
		// The app reports the outcome to the server in the background, so the claim field is
		// polled; a cancel is recorded as "-1" and a claimed success as "0". In both cases the
		// order status remains unpaid.
		idleUntil(() -> "-1".equals(server.store().first("orders", "ordersn", "U200").get("claim")));
		assertEquals("unpaid", server.store().first("orders", "ordersn", "U200").get("status"));
		// 测试让控件答复成功：App 上报，服务器只记下，订单仍未支付，会员不变
		PayActivity.answerNextPay("success");
		cashierCalls(buy, "unionPay", "U201");
		pay = next(PayActivity.class);
		returnResult(buy, pay);
		toastIs(" 支付成功");
		idleUntil(() -> "0".equals(server.store().first("orders", "ordersn", "U201").get("claim")));
		assertEquals("unpaid", server.store().first("orders", "ordersn", "U201").get("status"));
		assertEquals(0, ((Number) server.store().findUser(MOBILE).get("usrtype")).intValue());
	}

	@Test
	public void askParentToPaySharesThroughTheStandIn() throws Exception {
		BuyActivity buy = openCashier();
		// The share dialog appears after the interface call returns, so the test waits until it is
		// showing and contains the help item it is about to click.
		cashierCalls(buy, "parentPay", "P300");
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.ll_help_qq) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		// QQ 分享（替身）没有发出，页面说分享取消；微信没有装
		d.findViewById(R.id.ll_help_qq).performClick();
		toastIs("分享取消");
		d.findViewById(R.id.ll_help_wx).performClick();
		toastIs("你还未安装微信");
		d.findViewById(R.id.btn_cancel).performClick();
		assertTrue(buy.isFinishing());
	}

	@Test
	public void inviteByWeiboSendsTheCodeOrReleasesItOnCancel() throws Exception {
		InviteActivity invite = row(openUserCenter(0), R.id.rl_invite, InviteActivity.class);
		// 分享完成：邀请码记为已发出
		Platform.answerNextShare(Platform.ANSWER_COMPLETE);
		invite.findViewById(R.id.ll_invite_weibo).performClick();
		toastIs("邀请成功");
		// The first code's map is kept so the test can later show that a cancel leaves this code
		// at "sent"; way "5" is the share event recorded for this weibo share.
		Map<String, Object> sent = server.store().first("invitecodes", "owner", usrid());
		assertEquals("sent", sent.get("status"));
		assertNotNull(server.store().first("shareevents", "usrid", usrid(), "code", "INVITE", "way", "5"));
		// 分享取消：新发的邀请码被收回
		invite.findViewById(R.id.ll_invite_weibo).performClick();
		toastIs("邀请取消");
		// A cancel issues a fresh code and the server releases that one, which is why the earlier
		// map still reads "sent".
		idleUntil(() -> server.store().first("invitecodes", "owner", usrid(), "status", "released") != null);
		assertEquals("sent", sent.get("status"));
		// 分享出错：说邀请失败，新发的邀请码也被收回
		Platform.answerNextShare(Platform.ANSWER_ERROR);
		invite.findViewById(R.id.ll_invite_weibo).performClick();
		toastIs("邀请失败，请稍后重试");
		// Two released codes are now expected: one from the cancelled share and one from the
		// failed share.
		idleUntil(() -> server.store().where("invitecodes", "owner", usrid(), "status", "released").size() == 2);
	}

	@Test
	public void inviteByMobilenoRecordsTheInvitationAndRefusesABadNumber() throws Exception {
		InviteActivity invite = row(openUserCenter(0), R.id.rl_invite, InviteActivity.class);
		invite.findViewById(R.id.ll_invite_mobileno).performClick();
		InviteFriendByMobilenoActivity byMobile = next(InviteFriendByMobilenoActivity.class);
		// The field with id et_name holds the friend's mobile number on this screen.
		type(byMobile, R.id.et_name, "13900000001");
		byMobile.findViewById(R.id.btn_submit).performClick();
		// The screen finishes only after the server answers, and the success toast shows on the
		// invite page once the result is delivered there.
		idleUntil(byMobile::isFinishing);
		returnResult(invite, byMobile);
		toastIs("邀请成功！");
		assertNotNull(server.store().first("invitations", "usrid", usrid(), "mobileno", "13900000001"));
		// 错误的号码
		invite.findViewById(R.id.ll_invite_mobileno).performClick();
		byMobile = next(InviteFriendByMobilenoActivity.class);
		// A five-digit number fails the client-side phone check, so no invitation row is written.
		type(byMobile, R.id.et_name, "12345");
		byMobile.findViewById(R.id.btn_submit).performClick();
		toastIs("请输入正确的手机号");
		assertNull(server.store().first("invitations", "mobileno", "12345"));
	}

	@Test
	public void friendsInviteCodeAddsGrains() throws Exception {
		registerUser("13800000019", "123456");
		String friend = (String) server.store().findUser("13800000019").get("usrid");
		// The friend's code is inserted directly as "sent" so this user can redeem it.
		server.store().insert("invitecodes", "code", "246810", "owner", friend, "status", "sent");
		InviteActivity invite = row(openUserCenter(0), R.id.rl_invite, InviteActivity.class);
		invite.findViewById(R.id.ll_invite_code).performClick();
		InviteCodeActivity code = next(InviteCodeActivity.class);
		type(code, R.id.et_name, "246810");
		code.findViewById(R.id.btn_submit).performClick();
		// A success hides the form and shows the result panel in its place.
		idleUntil(() -> code.findViewById(R.id.ll_result).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, code.findViewById(R.id.ll_form).getVisibility());
		// 点提示看谷粒：回到邀请页，它打开谷粒明细
		code.findViewById(R.id.tv_note_code_submit_ok).performClick();
		idleUntil(code::isFinishing);
		returnResult(invite, code);
		GrainDetailActivity detail = next(GrainDetailActivity.class);
		// The asserts show the redeemer with 5 grains while the friend's grain log sums to 10.
		assertEquals("您现有5个谷粒", ((TextView) detail.findViewById(R.id.tv_grain_cnt)).getText().toString());
		assertEquals(10L, sumGrains(friend));
	}

	/**
	 * The balance is never stored and is always derived by summing delta over the user's grainlog
	 * rows; for example, 30 seeded and then 20 exchanged must leave rows that sum to 10.
	 */
	private long sumGrains(String usrid) {
		long n = 0;
		for (Map<String, Object> g : server.store().where("grainlog", "usrid", usrid)) {
			n += ((Number) g.get("delta")).longValue();
		}
		return n;
	}

	@Test
	public void inviteCodeRefusesEmptyOwnAndUsedCodes() throws Exception {
		InviteActivity invite = row(openUserCenter(0), R.id.rl_invite, InviteActivity.class);
		// This adds one code owned by the user and one code owned by user "1" that user "2" has
		// already used.
		server.store().insert("invitecodes", "code", "111111", "owner", usrid(), "status", "sent");
		server.store().insert("invitecodes", "code", "222222", "owner", "1", "status", "used", "usedby", "2");
		invite.findViewById(R.id.ll_invite_code).performClick();
		InviteCodeActivity code = next(InviteCodeActivity.class);
		// Submitting an empty field shows the hint text as a toast.
		code.findViewById(R.id.btn_submit).performClick();
		toastIs(code.getString(R.string.hint_invite_code));
		type(code, R.id.et_name, "111111");
		code.findViewById(R.id.btn_submit).performClick();
		toastIs("不能使用自己的邀请码");
		type(code, R.id.et_name, "222222");
		code.findViewById(R.id.btn_submit).performClick();
		toastIs("邀请码已被使用");
		assertEquals(View.GONE, code.findViewById(R.id.ll_result).getVisibility());
		assertEquals(0L, sumGrains(usrid()));
	}

	@Test
	public void grainsExchangeForQcoins() throws Exception {
		UserCenterActivity uc = openUserCenter(0);
		// This seeds a balance of 30 grains.
		server.store().insert("grainlog", "usrid", usrid(), "delta", 30, "reason", "invite", "time", System.currentTimeMillis());
		GrainActivity grain = row(uc, R.id.rl_grain, GrainActivity.class);
		grain.findViewById(R.id.ll_grain_detail).performClick();
		GrainDetailActivity detail = next(GrainDetailActivity.class);
		assertEquals("您现有30个谷粒", ((TextView) detail.findViewById(R.id.tv_grain_cnt)).getText().toString());
		detail.findViewById(R.id.btn_qq).performClick();
		GrainExchangeActivity exchange = next(GrainExchangeActivity.class);
		type(exchange, R.id.et_qqcode, "10001");
		type(exchange, R.id.et_amount, "20");
		exchange.findViewById(R.id.btn_exchange).performClick();
		// The result panel appears only after the server accepts the exchange, and the balance
		// then becomes 30 − 20 = 10.
		idleUntil(() -> exchange.findViewById(R.id.ll_result).getVisibility() == View.VISIBLE);
		assertEquals(10L, sumGrains(usrid()));
		// 看兑换进度
		exchange.findViewById(R.id.ll_result).performClick();
		idleUntil(exchange::isFinishing);
		// The exchange screen was opened from the detail page, so its result goes back there, and
		// the detail page then opens the in-progress list showing 20.
		returnResult(detail, exchange);
		QcoinExchangingActivity ing = next(QcoinExchangingActivity.class);
		assertEquals("正在兑换20个Q币", ((TextView) ing.findViewById(R.id.tv_totalamount)).getText().toString());
		// 谷粒规则
		grain.findViewById(R.id.ll_grain_rule).performClick();
		GrainRuleActivity rule = next(GrainRuleActivity.class);
		assertEquals("http://www.maker.example/app/guliguize.html",
				shadowOf((WebView) rule.findViewById(R.id.wv_content)).getLastLoadedUrl());
	}

	@Test
	public void grainExchangeRefusesBelowMinimumAndAboveBalance() throws Exception {
		UserCenterActivity uc = openUserCenter(0);
		server.store().insert("grainlog", "usrid", usrid(), "delta", 12, "reason", "invite", "time", System.currentTimeMillis());
		row(uc, R.id.rl_grain, GrainActivity.class).findViewById(R.id.ll_grain_detail).performClick();
		GrainDetailActivity detail = next(GrainDetailActivity.class);
		detail.findViewById(R.id.btn_qq).performClick();
		GrainExchangeActivity exchange = next(GrainExchangeActivity.class);
		type(exchange, R.id.et_qqcode, "10001");
		// An amount of 5 is below the minimum and is refused before any request is sent.
		type(exchange, R.id.et_amount, "5");
		exchange.findViewById(R.id.btn_exchange).performClick();
		toastIs(exchange.getString(R.string.hint_grain_exchange_cnt_min_limit_pl));
		// An amount of 20 is more than the balance of 12, so the toast names the largest amount
		// allowed.
		type(exchange, R.id.et_amount, "20");
		exchange.findViewById(R.id.btn_exchange).performClick();
		toastIs("最多可兑换12个");
		// 数量长得 int 装不下：再请输入数量
		type(exchange, R.id.et_amount, "99999999999");
		exchange.findViewById(R.id.btn_exchange).performClick();
		toastIs(exchange.getString(R.string.hint_grain_exchange_cnt_pl));
		// None of the refusals takes grains or writes an exchange row.
		assertEquals(12L, sumGrains(usrid()));
		assertTrue(server.store().where("qqexchanges", "usrid", usrid()).isEmpty());
	}

	@Test
	public void scoreDetailShowsPointsAndLeadsToBuy() throws Exception {
		UserCenterActivity uc = openUserCenter(0);
		server.store().insert("scorelog", "usrid", usrid(), "points", 12, "reason", "share", "time", System.currentTimeMillis());
		ScoreActivity score = row(uc, R.id.rl_score, ScoreActivity.class);
		score.findViewById(R.id.ll_score_detail).performClick();
		ScoreDetailActivity detail = next(ScoreDetailActivity.class);
		// The expiry date is expected to be 31 December of the current year, read from Calendar so
		// the test does not depend on the date it runs.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		String text = ((TextView) detail.findViewById(R.id.tv_score_cnt_0)).getText().toString();
		assertTrue(text, text.contains("现有12积分，有效期至" + year + "年12月31号"));
		detail.findViewById(R.id.btn_buy).performClick();
		next(BuyActivity.class);
		// 积分规则
		score.findViewById(R.id.ll_score_rule).performClick();
		ScoreRuleActivity rule = next(ScoreRuleActivity.class);
		assertNotNull(shadowOf((WebView) rule.findViewById(R.id.wv_content)).getLastLoadedUrl());
	}

	@Test
	public void pendingQcoinExchangeIsResubmittedAndShowsAsDone() throws Exception {
		UserCenterActivity uc = openUserCenter(0);
		long now = System.currentTimeMillis();
		// The row with status 1 and amount 20 shows in the error list for resubmission, and the
		// row with status 2 and amount 30 counts as done.
		server.store().insert("qqexchanges", "usrid", usrid(), "amount", 20, "qqcode", "1", "status", 1, "createtime", now);
		server.store().insert("qqexchanges", "usrid", usrid(), "amount", 30, "qqcode", "10001", "status", 2, "createtime", now);
		QQActivity qq = row(uc, R.id.rl_myqq, QQActivity.class);
		qq.findViewById(R.id.ll_exchanging).performClick();
		QcoinExchangingActivity ing = next(QcoinExchangingActivity.class);
		ListView list = (ListView) ing.findViewById(R.id.lv_exchange_err);
		// Passing getHeaderViewsCount as the position skips the header and gives the first data
		// row.
		View item = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		item.findViewById(R.id.btn_exchange).performClick();
		QcoinExchangeActivity again = next(QcoinExchangeActivity.class);
		// 没填 QQ 号
		again.findViewById(R.id.btn_exchange).performClick();
		toastIs(again.getString(R.string.hint_grain_exchange_qqcode_pl));
		type(again, R.id.et_qqcode, "10002");
		again.findViewById(R.id.btn_exchange).performClick();
		idleUntil(again::isFinishing);
		returnResult(ing, again);
		// After resubmission nothing is pending, the QQ code on the 20 row is replaced, and the
		// done total becomes 20 + 30 = 50.
		assertEquals("正在兑换0个Q币", ((TextView) ing.findViewById(R.id.tv_totalamount)).getText().toString());
		assertEquals("10002", server.store().first("qqexchanges", "amount", 20).get("qqcode"));
		// 已完成的兑换
		qq.findViewById(R.id.ll_exchanged).performClick();
		QcoinExchangedActivity ed = next(QcoinExchangedActivity.class);
		assertEquals("已累计兑换50个Q币", ((TextView) ed.findViewById(R.id.tv_totalamount)).getText().toString());
	}

	@Test
	public void inviteRulePageOpens() throws Exception {
		InviteActivity invite = row(openUserCenter(0), R.id.rl_invite, InviteActivity.class);
		invite.findViewById(R.id.ll_invite_rule).performClick();
		InviteRuleActivity rule = next(InviteRuleActivity.class);
		assertEquals("http://www.appsite.example/app/yaoqingguize.html",
				shadowOf((WebView) rule.findViewById(R.id.wv_content)).getLastLoadedUrl());
		// The rule page opens on top of the invite page without finishing it.
		assertFalse(invite.isFinishing());
	}

	/** 题目详情里点“有用”后分享答案：分享面板有七项，选新浪微博，出错时说失败，再分享完成 */
	@Test
	public void answerShareOpensTheSheetAndFinishes() throws Exception {
		registerUser(MOBILE, "123456");
		server.store().findUser(MOBILE).put("schoolname", "第一中学");
		startKnownUser(MOBILE, "123456").findViewById(R.id.iv_videoLearn).performClick();
		next(QuestionHomepageActivity.class).findViewById(R.id.ll_txt_query).performClick();
		TxtSearchActivity txt = next(TxtSearchActivity.class);
		EditText et = (EditText) txt.findViewById(R.id.et_search_words);
		et.setText("三角形");
		et.onEditorAction(EditorInfo.IME_NULL);
		final ListView lv = (ListView) txt.findViewById(R.id.lv_search_character_answer);
		// This waits until the adapter count minus two reaches at least 3; after the button press
		// it must reach 4, which shows more results were appended.
		idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - 2 >= 3);
		txt.findViewById(R.id.bt_result_txt).performClick();
		idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - 2 >= 4);
		// Position and id 2 are both passed, opening the question at that adapter position.
		lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
		QuestionInfoActivity info = next(QuestionInfoActivity.class);
		info.findViewById(R.id.ll_question_valid_yes).performClick();
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_share) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_share).performClick();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		GridView grid = (GridView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gridview);
		// The sheet lists seven platforms, and the test uses the item at position 4 for each share
		// attempt.
		assertEquals(7, grid.getAdapter().getCount());
		// 分享出错时说失败
		Platform.answerNextShare(Platform.ANSWER_ERROR);
		grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
		toastIs("分享失败，请稍后重试");
		Platform.answerNextShare(Platform.ANSWER_COMPLETE);
		grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
		toastIs("分享成功");
	}
}
