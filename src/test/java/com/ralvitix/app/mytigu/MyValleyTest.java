/*
 * Robolectric tests for the older "my" tab and the profile screens behind it. Most tests log an
 * eighth-grade user in through TiGuLogin, switch HomeActivity to the MyValley tab, and then edit
 * profile fields or browse comments and favourites, checking the server's stored user map and
 * tables. Screens the app opens only from outside are built directly with
 * Robolectric.buildActivity. Many updates arrive through posted or delayed main-thread messages,
 * so several waits combine idleUntil with later(), and the static Constants.MyCollectDate is
 * cleared before and after the favourites test.
 */
package com.ralvitix.app.mytigu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvitix.app.AppTest;
import com.ralvitix.app.account.activity.AddSchoolActivity;
import com.ralvitix.app.account.activity.AlterNameActivity;
import com.ralvitix.app.account.activity.AlterSignatureActivity;
import com.ralvitix.app.account.activity.MyAssessListActivity;
import com.ralvitix.app.account.activity.MyCollectActivity;
import com.ralvitix.app.account.activity.MyQuestionsCollection;
import com.ralvitix.app.account.activity.PersonalActivity;
import com.ralvitix.app.account.activity.PlayAssessListActivity;
import com.ralvitix.app.account.activity.SelectAreaActivity;
import com.ralvitix.app.account.activity.SelectClassActivity;
import com.ralvitix.app.account.activity.SelectSexActivity;
import com.ralvitix.app.activity.HomeActivity;
import com.ralvitix.app.activity.PhotoSelectActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.activity.SelectWhichVIPActivity;
import com.ralvitix.app.bean.UserQueryBean;
import com.ralvitix.app.login.TiGuLogin;
import com.ralvitix.app.model.Constants;
import com.ralvitix.app.msg.activity.MsgListActivity;
import com.ralvitix.app.mytigu.activity.InviteFriend;
import com.ralvitix.app.mytigu.activity.MyValley;
import com.ralvitix.app.player.PlayerActivity;
import com.ralvitix.app.widget.WheelView;
import com.roomorama.caldroid.CaldroidFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Map;

import javax.imageio.ImageIO;

/** 旧版“我的”页：个人信息、我的评论、题目收藏 */
public class MyValleyTest extends AppTest {

	private static final String MOBILE = "13800000021";
	/**
	 * The length of a day in milliseconds, used to date one favourite 100 days in the past.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	/**
	 * This is set by myValley() from registerUser and stays null in tests that never call it.
	 */
	private String usrid;

	/** 运行主线程消息，连同延时的 */
	private boolean later() {
		// idleFor runs every message due within the next second of looper time, including delayed
		// ones; the method returns true so it can start a && chain inside an idleUntil condition.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return true;
	}

	private Map<String, Object> me() {
		return server.store().findUser(MOBILE);
	}

	/** 八年级学生从旧版登录页登录，在老首页点“我的题谷”页签 */
	private MyValley myValley() throws Exception {
		usrid = registerUser(MOBILE, "123456");
		// The grade is stored before login, and personal() later waits for its label as the sign
		// that the profile has arrived.
		me().put("gradeid", 8);
		TiGuLogin login = Robolectric.buildActivity(TiGuLogin.class).setup().get();
		type(login, R.id.et_name, MOBILE);
		type(login, R.id.et_pasword, "123456");
		login.findViewById(R.id.btn_login).performClick();
		HomeActivity home = next(HomeActivity.class);
		home.findViewById(R.id.rb_tigu).performClick();
		return shownTab(home, MyValley.class);
	}

	/** 从“我的”页点头像进个人信息，等资料到达 */
	private PersonalActivity personal() throws Exception {
		myValley().findViewById(R.id.rl_head).performClick();
		PersonalActivity p = next(PersonalActivity.class);
		// The profile is fetched after the screen opens, so waiting for the grade label ensures
		// the fields are filled before a test clicks them.
		idleUntil(() -> "八年级".equals(text(p, R.id.tv_myclass)));
		return p;
	}

	/** XListView 的一行（不含表头） */
	private static View row(ListView lv, int i) {
		// XListView wraps its adapter to add header and footer rows; unwrapping makes index 0 the
		// first data row.
		ListAdapter a = lv.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		return a.getView(i, null, lv);
	}

	@Test
	public void hubShowsUserAndLinks() throws Exception {
		MyValley v = myValley();
		assertEquals(MOBILE, text(v, R.id.tv_name));
		// 种子里有未读消息
		idleUntil(() -> v.findViewById(R.id.iv_new_msg).getVisibility() == View.VISIBLE);
		// 新消息查询答错误（没有数据）：标记不变
		v.OnReceive("{\"code\":2,\"errormsg\":\"缺少用户编号\"}", "tiguAS/msgList/havenew");
		assertEquals(View.VISIBLE, v.findViewById(R.id.iv_new_msg).getVisibility());
		v.findViewById(R.id.rl_my_comment).performClick();
		started(MyAssessListActivity.class);
		v.findViewById(R.id.rl_my_msg).performClick();
		started(MsgListActivity.class);
		v.findViewById(R.id.rl_invite_friend).performClick();
		started(InviteFriend.class);
		v.findViewById(R.id.rl_buy_vip).performClick();
		started(SelectWhichVIPActivity.class);
		v.findViewById(R.id.rl_questioncollect).performClick();
		started(MyQuestionsCollection.class);
	}

	@Test
	public void unregisteredGoesToLogin() throws Exception {
		// With no registered user, MyValley starts the login screen as soon as it is set up.
		Robolectric.buildActivity(MyValley.class).setup();
		started(TiGuLogin.class);
	}

	@Test
	public void personalShowsProfileAndAltersName() throws Exception {
		PersonalActivity p = personal();
		p.findViewById(R.id.rl_myname).performClick();
		AlterNameActivity alter = next(AlterNameActivity.class);
		// An empty nickname is refused with a toast and nothing is saved.
		type(alter, R.id.et_name, "");
		alter.findViewById(R.id.btn_finish).performClick();
		toastIs(alter.getString(R.string.note_mynickname_pl));
		type(alter, R.id.et_name, "小明");
		alter.findViewById(R.id.btn_finish).performClick();
		toastIs(alter.getString(R.string.sub_ok_user_info));
		assertEquals("小明", me().get("nickname"));
		// Saving the nickname must keep the other fields, such as the grade.
		assertEquals(8L, ((Number) me().get("gradeid")).longValue());
		// A fresh PersonalActivity loads from the server, which shows the name was stored and not
		// only displayed.
		PersonalActivity again = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		idleUntil(() -> "小明".equals(text(again, R.id.tv_myname)));
	}

	@Test
	public void genderSavedKeepsGrade() throws Exception {
		PersonalActivity p = personal();
		p.findViewById(R.id.rl_sex).performClick();
		SelectSexActivity sex = next(SelectSexActivity.class);
		// On this screen the view with id rl_buy_green_vip is the choice that saves "女".
		sex.findViewById(R.id.rl_buy_green_vip).performClick();
		toastIs("保存成功！");
		assertEquals("女", me().get("gender"));
		assertEquals(8L, ((Number) me().get("gradeid")).longValue());
		// 个人信息重新打开时显示新性别
		PersonalActivity again = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		idleUntil(() -> "女".equals(text(again, R.id.tv_sex)));
	}

	@Test
	public void gradeChosenOnWheel() throws Exception {
		PersonalActivity p = personal();
		p.findViewById(R.id.rl_myclass).performClick();
		SelectClassActivity cls = next(SelectClassActivity.class);
		((WheelView) cls.findViewById(R.id.w_grade)).setCurrentItem(2);
		cls.findViewById(R.id.btn_finish).performClick();
		toastIs("年级设置成功！");
		assertEquals(9L, ((Number) me().get("gradeid")).longValue());
	}

	@Test
	public void signatureSaved() throws Exception {
		PersonalActivity p = personal();
		p.findViewById(R.id.rl_myunderwrite).performClick();
		AlterSignatureActivity sig = next(AlterSignatureActivity.class);
		// An empty signature is refused before any save.
		sig.findViewById(R.id.btn_finish).performClick();
		toastIs("请输入您要设置名称！");
		type(sig, R.id.et_signature, "天天向上");
		sig.findViewById(R.id.btn_finish).performClick();
		toastIs("签名设置成功！");
		assertEquals("天天向上", me().get("signature"));
	}

	@Test
	public void avatarUploaded() throws Exception {
		PersonalActivity p = personal();
		p.findViewById(R.id.rl_myhead).performClick();
		PhotoSelectActivity photo = next(PhotoSelectActivity.class);
		photo.findViewById(R.id.btn_takePicture).performClick();
		// 相机是宿主的：照片写到程序给的位置，再交回结果
		Intent camera = shadowOf(photo).getNextStartedActivityForResult().intent;
		Uri out = camera.getParcelableExtra("output");
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", new File(out.getPath()));
		shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, new Intent());
		toastIs("头像上传成功！");
		String logo = (String) me().get("logo");
		assertTrue(logo, logo.startsWith("http://"));
	}

	@Test
	public void logoutOpensLogin() throws Exception {
		PersonalActivity p = personal();
		p.findViewById(R.id.btn_exit_login).performClick();
		// Logging out starts login with isexit set to true, and the server clears the stored
		// token.
		assertTrue(started(TiGuLogin.class).getBooleanExtra("isexit", false));
		assertEquals(null, me().get("token"));
	}

	@Test
	public void areaListsFollowChoice() throws Exception {
		myValley();
		SelectAreaActivity area = Robolectric.buildActivity(SelectAreaActivity.class).setup().get();
		ListView province = (ListView) area.findViewById(R.id.lv_province);
		ListView city = (ListView) area.findViewById(R.id.lv_city);
		ListView county = (ListView) area.findViewById(R.id.lv_county);
		// The seeded data has two provinces; choosing the first shows one city, and choosing that
		// city shows two districts.
		idleUntil(() -> province.getAdapter() != null && province.getAdapter().getCount() == 2);
		// performItemClick passes a null view, so the list's listener works from the position
		// alone.
		province.performItemClick(null, 0, 0);
		idleUntil(() -> city.getAdapter() != null && city.getVisibility() == View.VISIBLE);
		assertEquals(1, city.getAdapter().getCount());
		city.performItemClick(null, 0, 0);
		// 北京市的两个区
		idleUntil(() -> county.getAdapter() != null && county.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, county.getVisibility());
		// Back from the district level returns to the city list instead of leaving the screen.
		area.findViewById(R.id.btn_back).performClick();
		assertEquals(View.VISIBLE, city.getVisibility());
	}

	@Test
	public void addSchool() throws Exception {
		myValley();
		// 没有页面打开它：宿主带着个人资料打开
		UserQueryBean.Data data = new UserQueryBean().new Data();
		data.usrid = usrid;
		data.gradeid = "8";
		AddSchoolActivity add = Robolectric.buildActivity(AddSchoolActivity.class,
				new Intent().putExtra("data", data)).setup().get();
		type(add, R.id.et_school, "第一中学");
		type(add, R.id.et_aginschool, "第二中学");
		// The two school fields differ, so nothing is saved until they match.
		add.findViewById(R.id.btn_right).performClick();
		toastIs("学校名称不一致，请修改！");
		type(add, R.id.et_aginschool, "第一中学");
		add.findViewById(R.id.btn_right).performClick();
		toastIs("学校名称设置成功！");
		assertEquals("第一中学", me().get("schoolname"));
	}

	@Test
	public void myCommentsAndLike() throws Exception {
		MyValley v = myValley();
		String other = registerUser("13800000022", "123456");
		long now = System.currentTimeMillis();
		// This adds one evaluation by this user and one by another user on the same question, the
		// second one second older.
		server.store().insert("evaluations", "usrid", usrid, "qid", 1001L, "value", 4L, "content", "讲得清楚", "createtime", now);
		server.store().insert("evaluations", "usrid", other, "qid", 1001L, "value", 5L, "content", "很好", "createtime", now - 1000);
		v.findViewById(R.id.rl_my_comment).performClick();
		MyAssessListActivity mine = next(MyAssessListActivity.class);
		ListView lv = (ListView) mine.findViewById(R.id.lv_assesslist);
		// Only the user's own evaluation appears in the "mine" list.
		idleUntil(() -> rows(lv) == 1);
		View r0 = row(lv, 0);
		assertTrue(texts(r0).contains("讲得清楚"));
		// 点题目看讲解视频
		r0.findViewById(R.id.subject).performClick();
		started(PlayerActivity.class);
		// The top area opens every evaluation of the question, which here is two.
		r0.findViewById(R.id.ll_item_top).performClick();
		PlayAssessListActivity all = next(PlayAssessListActivity.class);
		ListView lv2 = (ListView) all.findViewById(R.id.lv_assesslist);
		idleUntil(() -> rows(lv2) == 2);
		assertEquals("共2人评分", text(all, R.id.num_tv));
		// 给别人的点评点赞
		row(lv2, 1).findViewById(R.id.iv_agreecnt).performClick();
		// A like writes a standings row for this user; the list then refreshes through a delayed
		// message, so later() is part of the condition until the count reads "(1)".
		idleUntil(() -> server.store().where("standings", "usrid", usrid).size() == 1);
		idleUntil(() -> later() && rows(lv2) == 2 && "(1)".equals(((TextView) row(lv2, 1).findViewById(R.id.tv_agreecnt)).getText().toString()));
	}

	@Test
	public void favouritesByDateAndDelete() throws Exception {
		// The date filter is static, so it is cleared here so an earlier value does not hide rows,
		// and it is cleared again at the end.
		Constants.MyCollectDate = "";
		myValley();
		long now = System.currentTimeMillis();
		server.store().insert("qlists", "usrid", usrid, "list", "good", "qid", 1001L, "dateline", now);
		// The first day of last month is at most about 62 days back, so this 100-day-old favourite
		// falls before it and the current one after it.
		server.store().insert("qlists", "usrid", usrid, "list", "good", "qid", 1002L, "dateline", now - 100 * DAY);
		MyCollectActivity menu = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		menu.findViewById(R.id.rl_questioncollect).performClick();
		MyQuestionsCollection fav = next(MyQuestionsCollection.class);
		ListView lv = (ListView) fav.findViewById(R.id.xlv_collect);
		idleUntil(() -> rows(lv) == 2);
		// 日历里选上个月 1 日：只留那天以前收藏的
		fav.findViewById(R.id.btn_right).performClick();
		later();
		CaldroidFragment cal = (CaldroidFragment) fav.getSupportFragmentManager().findFragmentByTag("CALDROID_DIALOG_FRAGMENT");
		cal.getView().findViewById(com.caldroid.R.id.calendar_left_arrow).performClick();
		later();
		// 显示的那页月份格子里点 1 日
		GridView grid = cal.getFragments().get(cal.getDateViewPager().getCurrentItem() % CaldroidFragment.NUMBER_OF_PAGES).getGridView();
		// findText returns the first cell in depth-first order whose text is exactly "1".
		View one = findText(grid, "1");
		grid.performItemClick(one, grid.getPositionForView(one), 0);
		idleUntil(() -> rows(lv) == 1);
		// 删除这条收藏
		row(lv, 0).findViewById(R.id.btn_deletefav).performClick();
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The delete removes the older favourite, and once the list refreshes empty the warning
		// view is shown.
		idleUntil(() -> server.store().where("qlists", "usrid", usrid, "qid", 1002L).isEmpty());
		idleUntil(() -> later() && fav.findViewById(R.id.rl_warnning).getVisibility() == View.VISIBLE);
		Constants.MyCollectDate = "";
	}

	/**
	 * This is a depth-first search that returns the first TextView whose whole text equals the
	 * argument, or null when no view matches.
	 */
	private static View findText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = findText(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
