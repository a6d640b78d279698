/*
 * Drives the workbook area end to end: the shelf, the store with its filters, search and barcode
 * scan, purchases, re-matching, book pages and the parents' help screen. Each test goes through
 * start, which registers one fixed grade-8 user in the server store, logs in through the splash to
 * the home screen and waits for the prefetch service to fill the local catalogue. Lists are read
 * through their adapters by the row, names and entry helpers, never through laid-out children.
 * Server replies are awaited with idleUntil conditions or the fixed settle pause. Follow-up
 * screens are either opened with next or only inspected through nextIntent.
 */
package com.ralvitix.app.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.ralvitix.app.AppTest;
import com.ralvitix.app.account.activity.SelectGradeUserBookVersionActivity;
import com.ralvitix.app.activity.AnswerDetailsActivity;
import com.ralvitix.app.activity.HomepageActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.activity.WorkGuideDialog;
import com.ralvitix.app.activity.service.FlashService;
import com.ralvitix.app.book.activity.BookActivity;
import com.ralvitix.app.book.activity.BookChooseActivity;
import com.ralvitix.app.book.activity.BookGuideActivity;
import com.ralvitix.app.book.activity.BookIntroActivity;
import com.ralvitix.app.book.activity.JZBActivity;
import com.ralvitix.app.book.activity.JZBHisActivity;
import com.ralvitix.app.book.activity.PageOfBookResultActivity;
import com.ralvitix.app.book.activity.PicBookPageActivity;
import com.ralvitix.app.book.activity.SearchBookActivity;
import com.ralvitix.app.book.fragment.BookStoreFragment;
import com.ralvitix.app.book.fragment.MyBookshelfFragment;
import com.ralvitix.app.book.fragment.MyOrderFragment;
import com.ralvitix.app.book.fragment.ReMatchingFragment;
import com.ralvitix.app.book.util.BookDBUtil;
import com.ralvitix.app.book.view.PullToRefreshView;
import com.ralvitix.app.business.activity.BuyActivity;
import com.ralvitix.app.mypath.activity.DialogLongclickNotifi;
import com.ralvitix.app.question.activity.QuestionInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** 作业本：书架、书城、购买、重新匹配、书页、家长帮 */
public class BookTest extends AppTest {

	/**
	 * Every test registers and logs in with this same number, so each starts from the same server
	 * user with a fresh profile written by start.
	 */
	private static final String MOBILE = "13800000012";

	/** 八年级、选了数学人教版和物理沪科版、已填学校的用户，从启动页到首页；role 为角色，expired 为试用期已过 */
	private HomepageActivity start(int role, boolean expired) throws Exception {
		registerUser(MOBILE, "123456");
		Map<String, Object> u = server.store().findUser(MOBILE);
		u.put("role", role);
		if (expired) {
			// An end date one second in the past puts the user just beyond the free trial period.
			u.put("enddate", System.currentTimeMillis() - 1000);
		}
		u.put("schoolname", "第一中学");
		u.put("gradeid", 8);
		// Two version entries give the shelf two rows, math at index 0 and physics at index 1,
		// which the shelf tests rely on.
		u.put("versions", "8_1_1,8_2_8");
		HomepageActivity home = startKnownUser(MOBILE, "123456");
		// 启动页启动的预取服务由宿主运行，等它写完本地库（书名、分册、版本）自行停止
		Intent si = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(FlashService.class.getName(), si.getComponent().getClassName());
		// Only create is called here. The service is then left to run until it stops itself, which
		// is the signal that the book names, volumes and versions are stored locally.
		final FlashService fs = Robolectric.buildService(FlashService.class, si).create().get();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(fs).isStoppedBySelf();
			}
		});
		return home;
	}

	private BookActivity openBooks() throws Exception {
		// Role 1 with an unexpired trial; tapping the homework entry on the complete profile opens
		// BookActivity directly.
		start(1, false).findViewById(R.id.iv_work).performClick();
		return next(BookActivity.class);
	}

	/** 列表的适配器（不算表头） */
	private static ListAdapter adapter(AdapterView<?> list) {
		ListAdapter a = (ListAdapter) list.getAdapter();
		// Lists that have header views wrap their adapter; unwrapping it makes position 0 the
		// first real item instead of a header.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** 列表的第 pos 行 */
	private static View row(AdapterView<?> list, int pos) {
		// A null recycled view makes the adapter inflate a new row each call, so repeated calls
		// give independent views of the same item.
		return adapter(list).getView(pos, null, list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** 列表各项里 id 为 textId 的文字 */
	private static List<String> names(AdapterView<?> list, int textId) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < count(list); i++) {
			out.add(text(row(list, i), textId));
		}
		return out;
	}

	private static int count(AdapterView<?> list) {
		// A list with no adapter yet counts as empty, so wait conditions can poll it before the
		// first reply without throwing.
		return adapter(list) == null ? 0 : adapter(list).getCount();
	}

	/** 列表里文字为 name 的一项 */
	private static View entry(AdapterView<?> list, int textId, String name) {
		// The scan is linear and returns the first row whose text matches; if none matches, the
		// AssertionError names the missing text.
		for (int i = 0; i < count(list); i++) {
			View v = row(list, i);
			if (name.equals(text(v, textId))) {
				return v;
			}
		}
		throw new AssertionError("no entry " + name);
	}

	/** 程序下一个启动的页面的类名（不打开它） */
	private String nextStarted() throws Exception {
		return nextIntent().getComponent().getClassName();
	}

	private static void idle() {
		// Only tasks already queued on the main looper run here; replies still travelling from the
		// server are not waited for.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void waitShelf(final BookActivity book) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The shelf counts as loaded as soon as the list has one shelf row.
				return count((AdapterView<?>) book.findViewById(R.id.lv_mybook)) > 0;
			}
		});
	}

	/** 打开书城页，等分类和书显示 */
	private GridView openStore(final BookActivity book) throws Exception {
		waitShelf(book);
		// ll_2 is the store tab. Its set grid and book grid fill asynchronously, and the book grid
		// is returned once it has at least one item.
		book.findViewById(R.id.ll_2).performClick();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count((AdapterView<?>) book.findViewById(R.id.book_item2_gridview_book)) > 0;
			}
		});
		return (GridView) book.findViewById(R.id.book_item2_gridview_book);
	}

	/** 书城的搜索菜单里点 id 这一项 */
	private void storeMenu(BookActivity book, int id) {
		// The menu opens in a dialog, so the looper is drained before looking up the latest dialog
		// and again after the click, letting the chosen action start.
		book.findViewById(R.id.iv_menu_open).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		idle();
	}

	/** 相机预览的一帧：条码 code 的灰度图（YUV 的亮度在前） */
	private static byte[] barcodeFrame(String code, int w, int h) throws Exception {
		// The buffer has the layout of a 4:2:0 YUV frame, w*h luminance bytes followed by half as
		// many chroma bytes left at zero; for 400 by 200 that is 120000 bytes, of which the first
		// 80000 carry the image. Dark modules become luminance 0 and light ones 255.
		BitMatrix m = new EAN13Writer().encode(code, BarcodeFormat.EAN_13, w, h);
		byte[] yuv = new byte[w * h * 3 / 2];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				yuv[y * w + x] = (byte) (m.get(x, y) ? 0 : 255);
			}
		}
		return yuv;
	}

	/** 主线程上的回应都处理完（本机服务器，约一秒） */
	private void settle() throws Exception {
		// Twenty rounds of idling and a 50 ms sleep give background replies about one second to
		// arrive. This is a fixed pause, not a condition, so a slower reply would be missed.
		for (int i = 0; i < 20; i++) {
			idle();
			Thread.sleep(50);
		}
	}

	/** 书架上点开一本书；多册的先选册 */
	private BookIntroActivity openShelfBook(BookActivity book, int shelf, int pos, int partButton) throws Exception {
		waitShelf(book);
		shelfBook(book, shelf, pos).findViewById(R.id.ItemImage).performClick();
		// A partButton of 0 means a single-volume book, which goes straight to the page-entry
		// screen; otherwise the volume picker opens first and the given button picks the volume.
		if (partButton != 0) {
			next(BookChooseActivity.class).findViewById(partButton).performClick();
		}
		BookIntroActivity intro = next(BookIntroActivity.class);
		settle();
		return intro;
	}

	/** 在输入页码页输入页码并点“前往” */
	private static void enterPage(BookIntroActivity intro, String page) {
		((TextView) intro.findViewById(R.id.tv_input_page)).setText(page);
		intro.findViewById(R.id.bt_go).performClick();
	}

	/** 从首页打开八年级数学上册的输入页码页 */
	private BookIntroActivity openMath() throws Exception {
		return openShelfBook(openBooks(), 0, 0, R.id.btn_main);
	}

	/** 在输入页码页打开第 9 页 */
	private ActivityController<PageOfBookResultActivity> openPage9(BookIntroActivity intro) throws Exception {
		enterPage(intro, "9");
		// The result activity is built from the intent the page entry produced, not launched by
		// the system, and the test waits until its question list has rows.
		final ActivityController<PageOfBookResultActivity> page = Robolectric.buildActivity(PageOfBookResultActivity.class, nextIntent()).setup();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count((AdapterView<?>) page.get().findViewById(R.id.lv_pageofbook_result)) > 0;
			}
		});
		return page;
	}

	private static List<String> sorted(List<String> l) {
		// The copy keeps the caller's list unchanged; sorting both sides makes the store
		// comparisons ignore the order in which books arrive.
		List<String> out = new ArrayList<String>(l);
		Collections.sort(out);
		return out;
	}

	/** 书架第 shelf 层第 pos 本书 */
	private View shelfBook(BookActivity book, int shelf, int pos) {
		// The outer list has one row per shelf, and each row holds a grid with one cell per book.
		View r = row((AdapterView<?>) book.findViewById(R.id.lv_mybook), shelf);
		return row((GridView) r.findViewById(R.id.gridview_book), pos);
	}

	@Test
	public void bookHubShowsFourTabsAndGuide() throws Exception {
		BookActivity book = openBooks();
		assertEquals("作业", text(book.getWindow().getDecorView(), R.id.tv_title));
		assertTrue(texts(book.getWindow().getDecorView()).containsAll(Arrays.asList("我的书架", "书城", "我的购买", "重新匹配")));
		// 第一次进入：作业本引导；取消它后书架提示长按移出
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide instanceof WorkGuideDialog);
		assertTrue(guide.isShowing());
		// Cancelling the workbook guide is what leads to the long-press hint dialog, which is
		// awaited by its type.
		guide.cancel();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof DialogLongclickNotifi;
			}
		});
		assertEquals(book.getString(R.string.book_longclick_delete),
				text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_msg));
	}

	@Test
	public void shelfListsBooksOfUserVersionsAndOpensOne() throws Exception {
		final BookActivity book = openBooks();
		waitShelf(book);
		AdapterView<?> lv = (AdapterView<?>) book.findViewById(R.id.lv_mybook);
		assertEquals("八年级数学", text(row(lv, 0), R.id.tv_title));
		assertEquals("八年级物理", text(row(lv, 1), R.id.tv_title));
		View physics = shelfBook(book, 1, 0);
		assertEquals("八年级物理(沪科版)", text(physics, R.id.ItemText));
		// 只有一册的书直接进入输入页码
		physics.findViewById(R.id.ItemImage).performClick();
		BookIntroActivity intro = next(BookIntroActivity.class);
		assertEquals("八年级物理(沪科版)", text(intro.getWindow().getDecorView(), R.id.tv_bookname));
	}

	@Test
	public void shelfRemovesBookByLongPress() throws Exception {
		final BookActivity book = openBooks();
		waitShelf(book);
		// A long press on physics (shelf 1, book 0) asks for confirmation; after OK its server
		// shelf record (bid 103) must disappear while math's (bid 102) stays.
		shelfBook(book, 1, 0).findViewById(R.id.ItemImage).performLongClick();
		idle();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("确认移出书架吗", text(d.getWindow().getDecorView(), R.id.tv_content));
		d.findViewById(R.id.btn_ok).performClick();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.store().where("shelf", "bid", 103).isEmpty();
			}
		});
		// 书架重新取回后只剩数学
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count((AdapterView<?>) book.findViewById(R.id.lv_mybook)) == 1;
			}
		});
		assertFalse(server.store().where("shelf", "bid", 102).isEmpty());
		// 用户已没有选版本，服务器不再配书：移出最后一本，书架为空，本地也不留这本书
		server.store().findUser(MOBILE).put("versions", "");
		shelfBook(book, 0, 0).findViewById(R.id.ItemImage).performLongClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// The fragment is reached through its static field because its view is not part of
		// BookActivity's content lookups.
		final View none = MyBookshelfFragment.myBookshelfFragment.getView().findViewById(R.id.ll_book_none);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return none.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, MyBookshelfFragment.myBookshelfFragment.getView().findViewById(R.id.ll_books).getVisibility());
		// The local shelf list for this user must also be empty, not only the screen.
		assertTrue(BookDBUtil.getShelfList(book.getApplication(), (String) server.store().findUser(MOBILE).get("usrid")).isEmpty());
	}

	@Test
	public void storeBrowsesBySetAndAddsBookToShelf() throws Exception {
		BookActivity book = openBooks();
		GridView books = openStore(book);
		// The set names are compared in order, while the books are compared sorted because their
		// order is not fixed.
		assertEquals(Arrays.asList("同步练习", "单元测试"), names((GridView) book.findViewById(R.id.item2_gridview), R.id.ItemText));
		assertEquals(sorted(Arrays.asList("七年级数学上册(人教版)", "七年级数学上册(北师版)", "八年级数学(人教版)", "八年级数学教师用书(人教版)")),
				sorted(names(books, R.id.ItemText)));
		// 上拉加载更多：这一套没有更多的书，显示的书不变
		for (Fragment f : book.getSupportFragmentManager().getFragments()) {
			if (f instanceof BookStoreFragment) {
				((BookStoreFragment) f).onFooterRefresh((PullToRefreshView) book.findViewById(R.id.main_pull_refresh_view));
			}
		}
		// Advancing the looper clock by a second runs callbacks posted with a delay; settle then
		// lets the reply arrive. Since this set has no more books, the list must be unchanged.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		settle();
		assertEquals(sorted(Arrays.asList("七年级数学上册(人教版)", "七年级数学上册(北师版)", "八年级数学(人教版)", "八年级数学教师用书(人教版)")),
				sorted(names(books, R.id.ItemText)));
		// 换到“单元测试”一套
		entry((GridView) book.findViewById(R.id.item2_gridview), R.id.ItemText, "单元测试").findViewById(R.id.ItemText).performClick();
		idle();
		// The book grid is looked up again after switching sets and not read through the earlier
		// reference.
		books = (GridView) book.findViewById(R.id.book_item2_gridview_book);
		assertEquals(sorted(Arrays.asList("八年级物理(沪科版)", "九年级化学(人教版)")), sorted(names(books, R.id.ItemText)));
		// 长按加入书架
		entry(books, R.id.ItemText, "九年级化学(人教版)").findViewById(R.id.rl_book_item).performLongClick();
		idle();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("确认加入书架吗", text(d.getWindow().getDecorView(), R.id.tv_content));
		// Confirming adds the chemistry book, whose server shelf record is bid 104.
		d.findViewById(R.id.btn_ok).performClick();
		toastIs("操作成功");
		assertFalse(server.store().where("shelf", "bid", 104).isEmpty());
		// 已在书架上的书不再加入
		entry(books, R.id.ItemText, "八年级物理(沪科版)").findViewById(R.id.rl_book_item).performLongClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		toastIs("已经在书架了");
	}

	@Test
	public void storeFiltersByGradeSubjectAndVersion() throws Exception {
		BookActivity book = openBooks();
		openStore(book);
		storeMenu(book, R.id.iv_search);
		Dialog d = ShadowDialog.getLatestDialog();
		// 没选年级不能确定
		d.findViewById(R.id.ljj_btn_ok).performClick();
		assertEquals("请选择年级！", ShadowToast.getTextOfLatestToast());
		entry((GridView) d.findViewById(R.id.gv_grades), R.id.btn_name, "八年级").findViewById(R.id.btn_name).performClick();
		idle();
		entry((GridView) d.findViewById(R.id.gv_subjects), R.id.btn_name, "物理").findViewById(R.id.btn_name).performClick();
		idle();
		d.findViewById(R.id.ljj_btn_ok).performClick();
		assertEquals("请选择版本！", ShadowToast.getTextOfLatestToast());
		entry((GridView) d.findViewById(R.id.gv_versions), R.id.btn_name, "沪科版").findViewById(R.id.btn_name).performClick();
		idle();
		d.findViewById(R.id.ljj_btn_ok).performClick();
		SearchBookActivity search = next(SearchBookActivity.class);
		View root = search.getWindow().getDecorView();
		assertEquals("分类搜索", text(root, R.id.tv_title));
		assertEquals("八年级", text(root, R.id.tv_grade));
		assertEquals("沪科版", text(root, R.id.tv_version));
		assertEquals(Arrays.asList("八年级物理(沪科版)"), names((GridView) search.findViewById(R.id.gridview_book), R.id.ItemText));
	}

	@Test
	public void searchBookByWord() throws Exception {
		BookActivity book = openBooks();
		openStore(book);
		storeMenu(book, R.id.iv_word_search);
		SearchBookActivity search = next(SearchBookActivity.class);
		assertEquals("关键字搜索", text(search.getWindow().getDecorView(), R.id.tv_title));
		TextView et = (TextView) search.findViewById(R.id.et_keyword);
		GridView grid = (GridView) search.findViewById(R.id.gridview_book);
		// An empty keyword is refused with a toast before any search; afterwards a two-word query
		// matches only the physics book.
		et.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("请输入内容哦", ShadowToast.getTextOfLatestToast());
		et.setText("八年级 物理");
		et.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(Arrays.asList("八年级物理(沪科版)"), names(grid, R.id.ItemText));
		// 点开搜到的书：只有一册，直接输入页码
		entry(grid, R.id.ItemText, "八年级物理(沪科版)").findViewById(R.id.rl_book_item).performClick();
		// nextStarted only reads the intent, so the single-volume book is shown to go to page
		// entry without opening it.
		assertEquals(BookIntroActivity.class.getName(), nextStarted());
		et.setText("英语");
		et.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("没有搜索到相关内容", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scanBookBarcodeFindsBook() throws Exception {
		BookActivity book = openBooks();
		openStore(book);
		storeMenu(book, R.id.iv_saoma_search);
		CaptureActivity capture = next(CaptureActivity.class);
		assertEquals("请扫描书的条形码", text(capture.getWindow().getDecorView(), R.id.tv_hint));
		// 相机（宿主）送来一帧：八年级物理的条码
		capture.decodeFrame(barcodeFrame("9787000001039", 400, 200), 400, 200);
		SearchBookActivity search = next(SearchBookActivity.class);
		assertEquals("扫码结果", text(search.getWindow().getDecorView(), R.id.tv_title));
		assertEquals(Arrays.asList("八年级物理(沪科版)"), names((GridView) search.findViewById(R.id.gridview_book), R.id.ItemText));
		// 书城里没有的书：显示没有这本书
		CaptureActivity again = Robolectric.buildActivity(CaptureActivity.class, capture.getIntent()).setup().get();
		again.decodeFrame(barcodeFrame("978711111111", 400, 200), 400, 200);
		search = next(SearchBookActivity.class);
		assertEquals(View.VISIBLE, search.findViewById(R.id.ll_book_none).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.ll_body).getVisibility());
	}

	@Test
	public void subscriptionTabShowsTrialAndBuys() throws Exception {
		BookActivity book = openBooks();
		waitShelf(book);
		// ll_3 is the purchases tab, reached through its fragment's static field.
		book.findViewById(R.id.ll_3).performClick();
		idle();
		View tab = MyOrderFragment.myOrderFragment.getView();
		assertTrue(text(tab, R.id.tv_order).startsWith("您现在7天免费试用期内"));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_head_vip).getVisibility());
		tab.findViewById(R.id.btn_buy).performClick();
		assertEquals(BuyActivity.class.getName(), nextStarted());
	}

	@Test
	public void rematchChangesGradeAndShelfFollows() throws Exception {
		final BookActivity book = openBooks();
		waitShelf(book);
		book.findViewById(R.id.ll_4).performClick();
		idle();
		// ll_4 is the re-match tab. The intent of the activity it starts is saved so its result
		// can be handed back to BookActivity later.
		ReMatchingFragment.reMatchingFragment.getView().findViewById(R.id.btn_modify).performClick();
		SelectGradeUserBookVersionActivity sel = next(SelectGradeUserBookVersionActivity.class);
		Intent asked = sel.getIntent();
		// 改成九年级：三科的版本都要重选
		sel.findViewById(R.id.rl_grade).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_9).performClick();
		sel.findViewById(R.id.btn_submit).performClick();
		// Changing the grade clears the per-subject versions, so submitting at once only shows a
		// note; each of the three subject rows then gets a version picked in its own dialog.
		assertEquals(sel.getString(R.string.note_book_version_1), ShadowToast.getTextOfLatestToast());
		int[] rows = {R.id.rl_subject1, R.id.rl_subject2, R.id.rl_subject3};
		for (int id : rows) {
			sel.findViewById(id).performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			entry((GridView) d.findViewById(R.id.gv_version), R.id.btn_name, "人教版").findViewById(R.id.btn_name).performClick();
			idle();
			d.findViewById(R.id.btn_submit).performClick();
		}
		sel.findViewById(R.id.btn_submit).performClick();
		// After the save, a confirmation appears that has a submit button and cannot be cancelled;
		// it shows only once the server reply is in, and by then the versions field holds all
		// three grade-9 choices.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d.isShowing() && d.findViewById(R.id.btn_submit) != null && !shadowOf(d).isCancelable();
			}
		});
		assertEquals("9_1_1,9_2_1,9_3_1", server.store().findUser(MOBILE).get("versions"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
		assertTrue(sel.isFinishing());
		// 结果回到重新匹配页，书架随之重新取回
		shadowOf(book).receiveResult(asked, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count((AdapterView<?>) book.findViewById(R.id.lv_mybook)) == 3;
			}
		});
		assertEquals("九年级化学", text(row((AdapterView<?>) book.findViewById(R.id.lv_mybook), 2), R.id.tv_title));
	}

	@Test
	public void chooseVolumeAndEnterPageShowsItsQuestions() throws Exception {
		BookActivity book = openBooks();
		waitShelf(book);
		shelfBook(book, 0, 0).findViewById(R.id.ItemImage).performClick();
		BookChooseActivity choose = next(BookChooseActivity.class);
		assertEquals("八年级数学(人教版)", text(choose.getWindow().getDecorView(), R.id.tv_bookname));
		assertEquals("上册", text(choose.getWindow().getDecorView(), R.id.btn_main));
		assertEquals("下册", text(choose.getWindow().getDecorView(), R.id.btn_first));
		// Math has only two volumes, so the third volume button is hidden.
		assertEquals(View.GONE, choose.findViewById(R.id.btn_second).getVisibility());
		choose.findViewById(R.id.btn_first).performClick();
		BookIntroActivity intro = next(BookIntroActivity.class);
		settle();
		assertEquals(View.VISIBLE, intro.findViewById(R.id.tv_notread_page).getVisibility());
		enterPage(intro, "6");
		Intent go = nextIntent();
		// The second button is the lower volume, so the intent carries part 2 and page 6 exactly
		// as entered.
		assertEquals(2, go.getIntExtra("part", 0));
		assertEquals(6, go.getIntExtra("pageno", 0));
		final PageOfBookResultActivity page = Robolectric.buildActivity(PageOfBookResultActivity.class, go).setup().get();
		assertEquals("第6页", text(page.getWindow().getDecorView(), R.id.tv_current_page));
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count((AdapterView<?>) page.findViewById(R.id.lv_pageofbook_result)) == 2;
			}
		});
		// 服务器记下这一册读到的页
		assertEquals("0,6", server.store().first("shelf", "bid", 102).get("pagenos"));
	}

	@Test
	public void pageNumberIsChecked() throws Exception {
		// 八年级物理只有第 7、12 页有题
		BookIntroActivity intro = openShelfBook(openBooks(), 1, 0, 0);
		// Each invalid entry (empty, too long, 99, 0, not a number) gives its own toast, and none
		// of them starts an activity.
		enterPage(intro, "");
		assertEquals("页码不能为空哦", ShadowToast.getTextOfLatestToast());
		enterPage(intro, "12345");
		assertEquals("输入的内容过长", ShadowToast.getTextOfLatestToast());
		enterPage(intro, "99");
		assertEquals("没有当前页", ShadowToast.getTextOfLatestToast());
		enterPage(intro, "0");
		assertEquals("没有当前页", ShadowToast.getTextOfLatestToast());
		enterPage(intro, "a");
		assertEquals("请输入数字", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// 没有题的页跳到下一个有题的页
		enterPage(intro, "8");
		assertEquals("您选的当前页面没有配视频讲解的习题，我们将为您自动跳入下一个页面", ShadowToast.getTextOfLatestToast());
		assertEquals(12, nextIntent().getIntExtra("pageno", 0));
	}

	@Test
	public void pageQuestionOpensAnswerThenQuestionInfo() throws Exception {
		PageOfBookResultActivity page = openPage9(openMath()).get();
		row((AdapterView<?>) page.findViewById(R.id.lv_pageofbook_result), 0).findViewById(R.id.btn_click).performClick();
		AnswerDetailsActivity answer = next(AnswerDetailsActivity.class);
		settle();
		assertEquals(View.VISIBLE, answer.findViewById(R.id.btn_question_video).getVisibility());
		answer.findViewById(R.id.btn_question_video).performClick();
		Intent info = nextIntent();
		assertEquals(QuestionInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("video", info.getStringExtra("resulttype"));
		// Opening the video answer also adds question 1009 to the server's history list.
		assertTrue(server.store().first("qlists", "list", "history", "qid", 1009) != null);
	}

	@Test
	public void expiredUserGetsBuyPrompt() throws Exception {
		// Role 1 with an expired trial: the page-entry screen, the answer dialog and the purchases
		// tab all show the expired state.
		start(1, true).findViewById(R.id.iv_work).performClick();
		BookActivity book = next(BookActivity.class);
		BookIntroActivity intro = openShelfBook(book, 0, 0, R.id.btn_main);
		assertTrue(text(intro.getWindow().getDecorView(), R.id.tv_remind).startsWith("小遗憾哟，您的免费试用期已过"));
		PageOfBookResultActivity page = openPage9(intro).get();
		row((AdapterView<?>) page.findViewById(R.id.lv_pageofbook_result), 0).findViewById(R.id.btn_click).performClick();
		AnswerDetailsActivity answer = next(AnswerDetailsActivity.class);
		settle();
		answer.findViewById(R.id.btn_question_text).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("您好！您还未购买相关服务或已过期，不能查看结果。", text(d.getWindow().getDecorView(), R.id.tv_content));
		d.findViewById(R.id.btn_submit).performClick();
		assertEquals(BuyActivity.class.getName(), nextStarted());
		// 我的购买页也提示试用期已过
		book.findViewById(R.id.ll_3).performClick();
		idle();
		View tab = MyOrderFragment.myOrderFragment.getView();
		assertTrue(text(tab, R.id.tv_order).startsWith("小遗憾哟，您的免费试用期已过"));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_head_nobuy).getVisibility());
	}

	@Test
	public void pickPageFromGridAndTurnPages() throws Exception {
		ActivityController<PageOfBookResultActivity> page = openPage9(openMath());
		// 已是这一册的最后一页
		page.get().findViewById(R.id.btn_page_right).performClick();
		assertEquals("已经到了书的末尾", ShadowToast.getTextOfLatestToast());
		page.get().findViewById(R.id.ll_title).performClick();
		PicBookPageActivity pick = next(PicBookPageActivity.class);
		final AdapterView<?> pages = (AdapterView<?>) pick.findViewById(R.id.lv_pages);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count(pages) == 2;
			}
		});
		// Each row of the page picker holds two pages, here 2 and 4 in the first row and 9 in the
		// second.
		assertEquals("第2页", text(row(pages, 0), R.id.tv_first));
		assertEquals("第4页", text(row(pages, 0), R.id.tv_second));
		assertEquals("第9页", text(row(pages, 1), R.id.tv_first));
		row(pages, 0).findViewById(R.id.tv_second).performClick();
		idle();
		assertTrue(pick.isFinishing());
		// 书页结果页只开一个：系统把选页交给已打开的那个
		page.newIntent(nextIntent());
		assertEquals("第4页", text(page.get().getWindow().getDecorView(), R.id.tv_current_page));
		final AdapterView<?> list = (AdapterView<?>) page.get().findViewById(R.id.lv_pageofbook_result);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count(list) == 1;
			}
		});
		// 往前翻：第 3 页没有题，到第 2 页
		page.get().findViewById(R.id.btn_page_back).performClick();
		assertEquals("您选的当前页面没有配视频讲解的习题，我们将为您自动跳入上一个页面", ShadowToast.getTextOfLatestToast());
		assertEquals("第2页", text(page.get().getWindow().getDecorView(), R.id.tv_current_page));
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count(list) == 2;
			}
		});
	}

	@Test
	public void parentsHelpReadLikeHistoryAndShare() throws Exception {
		HomepageActivity home = start(2, false);
		// The help entry is checked for role 2, which this test starts with.
		assertEquals(View.VISIBLE, home.findViewById(R.id.iv_help).getVisibility());
		home.findViewById(R.id.iv_help).performClick();
		JZBActivity jzb = next(JZBActivity.class);
		final ShadowWebView web = shadowOf((WebView) jzb.findViewById(R.id.wv_jzb_home));
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return web.getLastLoadedUrl() != null;
			}
		});
		assertEquals("http://www.studyapp.example/party/1.html", web.getLastLoadedUrl());
		// 点赞：记在服务器上；同一篇不能再赞
		jzb.findViewById(R.id.ll_zan).performClick();
		toastIs("操作成功！");
		assertNotNull(server.store().first("partylikes", "itemid", 1));
		jzb.findViewById(R.id.ll_zan).performClick();
		toastIs("您已经赞过了");
		// 历史：选第二篇
		jzb.findViewById(R.id.btn_right).performClick();
		JZBHisActivity his = next(JZBHisActivity.class);
		AdapterView<?> lv = (AdapterView<?>) his.findViewById(R.id.lv_train_his);
		assertEquals(Arrays.asList("如何陪孩子写作业", "培养孩子的数学思维", "考前心理辅导"), names(lv, R.id.ItemTextName));
		// Picking history row 1 finishes the history screen; handing its result back by hand makes
		// the web view load the second article.
		lv.performItemClick(row(lv, 1), 1, 1);
		assertTrue(his.isFinishing());
		shadowOf(jzb).receiveResult(his.getIntent(), shadowOf(his).getResultCode(), shadowOf(his).getResultIntent());
		assertEquals("http://www.studyapp.example/party/2.html", web.getLastLoadedUrl());
		// 分享：弹出分享面板，选 QQ；替身 SDK 报告没有分享出去
		jzb.findViewById(R.id.ll_share).performClick();
		Dialog sheet = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(sheet.isShowing());
		GridView ways = (GridView) sheet.findViewById(R.id.gridview);
		// Item 3 of the share sheet is clicked through the grid's item-click path, and the
		// reported outcome is a cancelled share.
		ways.performItemClick(row(ways, 3), 3, 3);
		toastIs("分享取消");
	}

	@Test
	public void bookGuidePagesLeadToBooks() throws Exception {
		start(1, false);
		// 宿主打开作业本引导页：四页，最后一页有“进入”
		BookGuideActivity guide = Robolectric.buildActivity(BookGuideActivity.class).setup().get();
		assertEquals(4, ((ViewGroup) guide.findViewById(R.id.ll_point)).getChildCount());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePages);
		pager.setCurrentItem(2);
		assertEquals(View.GONE, guide.findViewById(R.id.btn_enter).getVisibility());
		pager.setCurrentItem(3);
		assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_enter).getVisibility());
		guide.findViewById(R.id.btn_enter).performClick();
		assertTrue(guide.isFinishing());
		// 看过引导，作业本不再弹出引导框
		next(BookActivity.class);
		Dialog d = ShadowDialog.getLatestDialog();
		assertFalse(d instanceof WorkGuideDialog);
	}
}
