/*
 * Exercises the app's custom-book screens under Robolectric against the test server that AppTest
 * provides. Most tests log a user in the old way, seed rows in the server's custombooks table,
 * open an activity, act on its views and then check toasts, dialogs, list rows, the next started
 * activity or the server store. oldUser fills the static SelfProfile that the screens read, so it
 * runs before those screens are opened. typePage chains login, seeding and keyboard input so that
 * two tests can start from a page search.
 */
package com.ralvitix.app.secretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvitix.app.AppTest;
import com.ralvitix.app.activity.CreateNewBookActiivity;
import com.ralvitix.app.activity.CreateNewQuestionActivity;
import com.ralvitix.app.activity.CustomedBookActivity;
import com.ralvitix.app.activity.GuideBookResultActivity;
import com.ralvitix.app.activity.PurchaseVIPActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean2.A005LoginParse;
import com.ralvitix.app.book.activity.PageOfBookResultActivity;
import com.ralvitix.app.framework.AppConfig;
import com.ralvitix.app.framework.MD5Hex;
import com.ralvitix.app.secretary.activity.CustomBookActivity;
import com.ralvitix.app.secretary.activity.CustomRecordActivity;
import com.ralvitix.app.secretary.activity.NotCustomActivity;
import com.ralvitix.app.secretary.activity.OthersCustomedActivity;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.takephoto.activity.CreateNewBookTakePhotoActivity;
import com.ralvitix.app.takephoto.activity.CreateNewBookUploadActivity;
import com.ralvitix.app.takephoto.activity.CreateNewQuestionTakePhotoActivity;
import com.ralvitix.app.takephoto.activity.CreateNewQuestionUploadActivity;
import com.ralvitix.camera.util.HttpUtil;
import com.renbenix.android.corp.CropImage;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;
import java.util.ArrayList;
import java.util.Map;

/** 私人定制（老页面，由宿主启动）：我的定制、定制记录、别人的定制、申请定制 */
public class CustomBookTest extends AppTest {

	/**
	 * One day in milliseconds, 24 × 3600 × 1000 = 86,400,000. Because it is a long, daysAgo * DAY
	 * is computed in long arithmetic even though daysAgo is an int.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	/** 老版本的登录：tiguAS/login/login 的结果存进 SelfProfile */
	private String oldUser() throws Exception {
		// Registers the account on the test server first so that the login request below finds it.
		// The phone number and password must match the ones in the request.
		registerUser("13800000021", "123456");
		// The password goes out as its MD5 hex, not as plain text.
		String reply = HttpUtil.httpGet(AppConfig.SERVER_ADDRESS + "tiguAS/login/login",
				"loginname=13800000021&pwd=" + MD5Hex.encodeMd5("123456"));
		// The parsed login reply becomes the saved profile, and the activities under test read the
		// user from it.
		SelfProfile.saveUsrProfile(JsonParser.parseObject(RuntimeEnvironment.getApplication(), reply, A005LoginParse.class), "mac");
		SelfProfile.setBids(new ArrayList<Integer>());
		// Returns the id from the profile just saved, and callers use it as usrid on seeded
		// records so those records belong to this user.
		return SelfProfile.getUserId();
	}

	/** 服务器上一条定制记录 */
	private Map<String, Object> custom(String usrid, long bid, String name, int status, int daysAgo) {
		// Grade 7 and subject 1 are fixed. createtime is now minus daysAgo days, so daysAgo 3 lies
		// 259,200,000 ms back and sets the order rows appear in. In these tests status 1 shows as
		// in use and 0 as waiting.
		return server.store().insert("custombooks", "usrid", usrid, "bid", bid, "name", name, "gradeid", 7L, "subjectid", 1L,
				"status", status, "createtime", System.currentTimeMillis() - daysAgo * DAY);
	}

	private <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup() runs the activity through create, start and resume, so its views exist before
		// findViewById is called.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** 页面上数字键盘的按键监听（KeyboardView 的取值方法是 protected） */
	private static KeyboardView.OnKeyboardActionListener keys(Activity a) throws Exception {
		// getDeclaredMethod is used because the getter is protected, and setAccessible is needed
		// before invoking it.
		Method m = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
		m.setAccessible(true);
		// The listener is looked up fresh on each call from the activity's keyboard_view.
		return (KeyboardView.OnKeyboardActionListener) m.invoke(a.findViewById(R.id.keyboard_view));
	}

	private static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	/** 我的定制里的书（七年级数学上册），点页码框，用页面上的数字键盘输入页码 no 搜索 */
	private CustomedBookActivity typePage(String no) throws Exception {
		// Seeds one in-use record for bid 101, three days old, owned by the freshly logged-in
		// user.
		custom(oldUser(), 101, "七年级数学上册(人教版)", 1, 3);
		final CustomedBookActivity a = open(CustomedBookActivity.class, intent(CustomedBookActivity.class));
		final ListView lv = (ListView) a.findViewById(R.id.lv_historybook);
		// Waits until the list shows the one seeded row.
		idleUntil(() -> rows(lv) == 1);
		// The seeded row is read at adapter position 1; customRecordsShowStatus also reads its
		// rows from position 1.
		View row = lv.getAdapter().getView(1, null, lv);
		EditText et = (EditText) row.findViewById(R.id.et_booknumber);
		// A touch-down on the page box stands for tapping it before the keys are sent.
		et.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		for (char c : no.toCharArray()) {
			// Each character is sent as its own key code, so '3' sends 51. An empty string sends
			// nothing.
			keys(a).onKey(c, null);
		}
		// Key code -3 runs the search. With no digits typed, the next test shows this gives the
		// empty-page toast.
		keys(a).onKey(-3, null);
		return a;
	}

	@Test
	public void myCustomBookOpensTypedPage() throws Exception {
		// 不填页码就搜索被拒绝；输入 3 再搜索
		CustomedBookActivity a = typePage("");
		assertEquals("页码不能为空哦", ShadowToast.getTextOfLatestToast());
		// A rejected search must not start any activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// Typing continues in the same field after the rejection, then the search is run again.
		keys(a).onKey('3', null);
		keys(a).onKey(-3, null);
		PageOfBookResultActivity page = next(PageOfBookResultActivity.class);
		final ListView result = (ListView) page.findViewById(R.id.lv_pageofbook_result);
		// The result list is ready once its adapter holds two entries.
		idleUntil(() -> result.getAdapter() != null && result.getAdapter().getCount() == 2);
		assertTrue(texts(page.getWindow().getDecorView()).contains("第3页"));
	}

	@Test
	public void myCustomBookDeleted() throws Exception {
		String usrid = oldUser();
		custom(usrid, 101, "七年级数学上册(人教版)", 1, 3);
		final CustomedBookActivity a = open(CustomedBookActivity.class, intent(CustomedBookActivity.class));
		final ListView lv = (ListView) a.findViewById(R.id.lv_historybook);
		idleUntil(() -> rows(lv) == 1);
		// 横划第一行弹出的删除确认
		a.showRemoveItemDialog(1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		toastIs("已删除");
		// Deletion must remove the server row as well as the list row.
		assertTrue(server.store().where("custombooks", "usrid", usrid).isEmpty());
		assertEquals(0, rows(lv));
	}

	@Test
	public void notCustomLeadsToCustomBook() throws Exception {
		oldUser();
		NotCustomActivity a = open(NotCustomActivity.class, intent(NotCustomActivity.class));
		// From the not-customized page, this button leads to the custom-book form.
		a.findViewById(R.id.btn_custom_mine).performClick();
		CustomBookActivity c = next(CustomBookActivity.class);
		// 书名为空不能定制
		c.findViewById(R.id.btn_custom_book).performClick();
		assertEquals("请填写书名", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void customRecordsShowStatus() throws Exception {
		String usrid = oldUser();
		// A pending record with bid 0 created now, then an in-use one from three days ago. Newest
		// first means the pending one comes first.
		custom(usrid, 0, "新书甲", 0, 0);
		custom(usrid, 101, "七年级数学上册(人教版)", 1, 3);
		CustomRecordActivity a = open(CustomRecordActivity.class, intent(CustomRecordActivity.class));
		final ListView lv = (ListView) a.findViewById(R.id.lv_historybookcustom);
		idleUntil(() -> rows(lv) == 2);
		// 新的在前
		View first = lv.getAdapter().getView(1, null, lv), second = lv.getAdapter().getView(2, null, lv);
		assertTrue(texts(first).contains("新书甲") && texts(first).contains("定制等待中"));
		assertTrue(texts(second).contains("七年级数学上册(人教版)") && texts(second).contains("使用中"));
	}

	@Test
	public void othersRankingAndCustomIsVipOnly() throws Exception {
		oldUser();
		// Three other users: two pick bid 102 and one picks bid 101. The grid shows one cell per
		// book, so two cells, and bid 102 leads with 2 people.
		custom("100900", 102, "八年级数学(人教版)", 1, 1);
		custom("100901", 102, "八年级数学(人教版)", 1, 1);
		custom("100902", 101, "七年级数学上册(人教版)", 1, 1);
		// The isfree extra is passed as 1.
		OthersCustomedActivity a = open(OthersCustomedActivity.class, intent(OthersCustomedActivity.class).putExtra("isfree", 1));
		final GridView gv = (GridView) a.findViewById(R.id.gv_other_content);
		idleUntil(() -> gv.getAdapter() != null && gv.getAdapter().getCount() == 2);
		View top = gv.getAdapter().getView(0, null, gv);
		assertTrue(texts(top).contains("2人定制"));
		// 照着别人的定制：只对绿钻用户开放，提示购买
		gv.performItemClick(top, 0, 0);
		idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("购买绿钻"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		// Confirming that dialog must start the VIP purchase page.
		assertEquals(PurchaseVIPActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newBookWithCoverPhotoIsVipOnly() throws Exception {
		oldUser();
		final CustomBookActivity a = open(CustomBookActivity.class, intent(CustomBookActivity.class));
		((TextView) a.findViewById(R.id.search_book_content)).setText("没有的书");
		// 没有封面不能申请
		a.findViewById(R.id.btn_custom_book).performClick();
		// Applying for a book with no cover photo is refused with this toast ending.
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("笨笨的弄错，把图书封面上传给我们吧"));
		// Tapping the photo area starts the book take-photo page.
		a.findViewById(R.id.iv_photo).performClick();
		Intent shot = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CreateNewBookTakePhotoActivity.class.getName(), shot.getComponent().getClassName());
		// 宿主的相机拍下封面，拍照页把照片交给裁图页（同它拍完后的 Intent）
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
		// A blank 400×300 RGB picture written as a JPEG to the cache acts as the shot cover.
		BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		ImageIO.write(img, "jpg", f);
		// The crop page gets the file Uri, a from extra naming the take-photo class and
		// return-data true.
		final CropImage crop = open(CropImage.class, intent(CropImage.class).setData(Uri.fromFile(f))
				.putExtra("from", CreateNewBookTakePhotoActivity.class.toString()).putExtra("return-data", true));
		// The crop button is only pressed after the crop page has set mCrop.
		idleUntil(() -> crop.mCrop != null);
		crop.findViewById(R.id.searchBtn).performClick();
		// Cropping saves the cover where SelfProfile says the book cover lives.
		assertTrue(new File(SelfProfile.getBookCoverPath()).exists());
		// 申请定制：上传封面，结果交回申请页
		a.findViewById(R.id.btn_custom_book).performClick();
		final CreateNewBookUploadActivity up = next(CreateNewBookUploadActivity.class);
		// Waits for the upload page to finish so its result intent is set.
		idleUntil(() -> up.isFinishing());
		// Hands the upload's result back to the apply page as an OK activity result.
		shadowOf(a).receiveResult(new Intent(a, CreateNewBookUploadActivity.class), Activity.RESULT_OK, shadowOf(up).getResultIntent());
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(texts(d.getWindow().getDecorView()).contains("私人定制要求高效高质，费时费力，因此目前只对绿钻用户开放。"));
		// For a user without VIP, no custombooks row may be written.
		assertTrue(server.store().table("custombooks").isEmpty());
	}

	@Test
	@Config(shadows = HostCamera.class)
	public void missingQuestionPhotoUploaded() throws Exception {
		// Reuses typePage to search page 5 of the seeded book.
		typePage("5");
		next(PageOfBookResultActivity.class).findViewById(R.id.ll_create_question).performClick();
		CreateNewQuestionActivity a = next(CreateNewQuestionActivity.class);
		// The question page must carry over the page number typed earlier.
		assertTrue(texts(a.getWindow().getDecorView()).contains("你要添加的题目在第5页"));
		a.findViewById(R.id.btn_takephoto_create_question).performClick();
		// 拍下题目，裁图后带着书、页信息上传
		shoot(next(CreateNewQuestionTakePhotoActivity.class), R.id.btn_shot, new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB));
		next(CreateNewQuestionUploadActivity.class);
		toastIs("图片上传成功！");
		// Exactly one searches row, with bid, pagex and pagey stored as the strings 101, 5 and 0.
		assertEquals(1, server.store().where("searches", "bid", "101", "pagex", "5", "pagey", "0").size());
	}

	@Test
	public void guideBookResultOpens() throws Exception {
		// Opened without logging in; the guide screen needs no user.
		GuideBookResultActivity a = open(GuideBookResultActivity.class, intent(GuideBookResultActivity.class));
		// 半透明的引导层盖在（空的）结果列表上
		assertTrue(texts(a.getWindow().getDecorView()).contains("私人定制"));
		// An alpha below 255 means the guide layer is see-through.
		assertTrue(a.findViewById(R.id.iv_dialog_layer).getBackground().getAlpha() < 255);
	}

	@Test
	public void newBookNeedsNameAndPress() throws Exception {
		oldUser();
		CreateNewBookActiivity a = open(CreateNewBookActiivity.class, intent(CreateNewBookActiivity.class));
		// The button checks the book name first, then the press name, each with its own toast.
		a.findViewById(R.id.btn_no_book).performClick();
		assertEquals("书名不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.et_book_name)).setText("新书乙");
		a.findViewById(R.id.btn_no_book).performClick();
		assertEquals("出版名称社不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.et_published_name)).setText("某出版社");
		a.findViewById(R.id.btn_no_book).performClick();
		// With both fields filled, it starts the take-photo page and passes both values as extras.
		Intent shot = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CreateNewBookTakePhotoActivity.class.getName(), shot.getComponent().getClassName());
		assertEquals("新书乙", shot.getStringExtra("bookname"));
		assertEquals("某出版社", shot.getStringExtra("pressname"));
	}
}
