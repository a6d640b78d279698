/*
 * Robolectric tests drive the question-search screens end to end against the test server provided
 * by AppTest: text search, photo search, QR-code scanning, search history and the question detail
 * page. Every test starts with openHub, which registers the user, records its id in usrid and
 * opens the question hub. The tests then step through activities with next and check both the
 * widgets and the rows the server stored. The helpers below hide list header offsets, WebView
 * contents, gallery setup and polling of the main looper.
 */
package com.ralvitix.app.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralvitix.app.AppTest;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.HomepageActivity;
import com.ralvitix.app.activity.QRCodeAutoSureActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.book.activity.BookActivity;
import com.ralvitix.app.course.activity.CourseDetailActivity;
import com.ralvitix.app.framework.AppConfig;
import com.ralvitix.app.question.activity.PicSearchActivity;
import com.ralvitix.app.question.activity.PicSearchUploadActivity;
import com.ralvitix.app.question.activity.QestionSearchHistoryActivity;
import com.ralvitix.app.question.activity.QestionSearchResultActivity;
import com.ralvitix.app.question.activity.QuestionHomepageActivity;
import com.ralvitix.app.question.activity.QuestionInfoActivity;
import com.ralvitix.app.question.activity.SearchResultBigPhotoActivity;
import com.ralvitix.app.question.activity.TxtSearchActivity;
import com.ralvitix.camera.util.HttpUtil;
import com.renbenix.android.corp.CropImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** 视频搜题：文字、拍照、扫码搜题，搜题历史，题目详情 */
public class QuestionTest extends AppTest {

	/**
	 * Id returned by registerUser in openHub; every server-store lookup filters by it, so it is
	 * null until openHub has run.
	 */
	private String usrid;

	/** 登记用户，从首页进入视频搜题 */
	private QuestionHomepageActivity openHub() throws Exception {
		// Registration has to come before the store lookup on the next line, because that lookup
		// finds the user record that registration created.
		usrid = registerUser("13800000013", "123456");
		server.store().findUser("13800000013").put("schoolname", "第一中学");
		HomepageActivity home = startKnownUser("13800000013", "123456");
		home.findViewById(R.id.iv_videoLearn).performClick();
		return next(QuestionHomepageActivity.class);
	}

	/** 在搜索框输入关键字并按搜索键 */
	private static void search(TxtSearchActivity txt, String words) {
		EditText et = (EditText) txt.findViewById(R.id.et_search_words);
		et.setText(words);
		// IME_NULL is the action sent by a hardware Enter key; the first test sends
		// IME_ACTION_SEARCH instead, so both ways of submitting are exercised.
		et.onEditorAction(EditorInfo.IME_NULL);
	}

	/** 等列表有 n 行以上（XListView 另有头尾两行） */
	private void waitRows(final ListView lv, final int n) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter is null until the first result arrives, so it is checked first; a
				// count of 5 means 3 data rows once the header and footer are subtracted.
				return lv.getAdapter() != null && lv.getAdapter().getCount() - 2 >= n;
			}
		});
	}

	/** 网页控件显示的内容 */
	private static String html(View webView) {
		// Only content loaded through loadDataWithBaseURL is visible here, so a page that used
		// loadUrl would not show up in this result.
		return shadowOf((WebView) webView).getLastLoadDataWithBaseURL().data;
	}

	/** 结果列表第 i 行显示的题干（XListView 第 0 行是头部） */
	private static String rowHtml(ListView lv, int i) {
		// Data row i maps to adapter position i + 1; for example, row 0 is built from position 1
		// and only its title WebView is read.
		return html(lv.getAdapter().getView(i + 1, null, lv).findViewById(R.id.title_content));
	}

	/** 点列表第 i 行 */
	private static void clickRow(ListView lv, int i) {
		// The view, position and id passed are all the adapter position, i + 1, matching what the
		// list itself would report for a real tap.
		lv.performItemClick(lv.getAdapter().getView(i + 1, null, lv), i + 1, i + 1);
	}

	/** 运行主线程消息，同时让虚拟时钟前走（倒计时按它走），直到条件成立 */
	private void runUntil(Callable<Boolean> cond) throws Exception {
		// 200 rounds of 500 ms give up to 100 s of virtual time, enough for countdowns driven by
		// the looper clock.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			if (cond.call()) {
				return;
			}
			// The real sleep lets background threads, such as an upload, make progress between
			// rounds; the looper idling alone does not advance them.
			Thread.sleep(50);
		}
		throw new AssertionError("condition not reached");
	}

	/** 一张书页照片：题图放在中间，四周留白，正是裁图页默认框住的那块 */
	private static BufferedImage pagePhoto(BufferedImage question) {
		float d = TiguApplication.SCREEN_DENSITY;
		// Width is the picture width divided by 0.9 plus a 140 dp margin, and height is 1.5 times
		// the picture height. For example, a 900×600 picture at density 2 gives a 1280×900 page
		// with the picture drawn at offset (190, 150).
		int w = (int) (question.getWidth() / 0.9f + 140 * d), h = question.getHeight() * 3 / 2;
		BufferedImage page = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		g.drawImage(question, (w - question.getWidth()) / 2, (h - question.getHeight()) / 2, null);
		g.dispose();
		return page;
	}

	/** 宿主的图库收进一张照片，返回它的地址 */
	private static Uri galleryPhoto(BufferedImage photo) throws Exception {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DISPLAY_NAME, "page.jpg");
		// The provider assigns the file path for the new row; the query below reads it back from
		// the DATA column.
		Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		Cursor c = cr.query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		// The code assumes the row just inserted is present and does not check the return value of
		// moveToFirst.
		c.moveToFirst();
		File f = new File(c.getString(0));
		c.close();
		// The provider's directory may not exist yet, so it is created before the JPEG is written
		// to the path the row points at.
		f.getParentFile().mkdirs();
		ImageIO.write(photo, "jpg", f);
		return uri;
	}

	/** 服务器算出的题目图片 */
	private static BufferedImage questionPicture(long qid) throws Exception {
		// The picture is downloaded over HTTP from the server's static path, keyed by question id.
		return ImageIO.read(new URL(AppConfig.SERVER_ADDRESS + "static/qpic/" + qid + ".png"));
	}

	/** 从拍照搜题页选相册里的一张照片（宿主的图库给出它的路径），裁图后上传，等结果页 */
	private QestionSearchResultActivity searchByPhoto(QuestionHomepageActivity hub, BufferedImage photo) throws Exception {
		hub.findViewById(R.id.ll_pic_query).performClick();
		PicSearchActivity pic = next(PicSearchActivity.class);
		// iknow is clicked before photo, and the photo button is expected to send an ACTION_PICK
		// intent, which is answered with the gallery Uri.
		pic.findViewById(R.id.iknow).performClick();
		pic.findViewById(R.id.photo).performClick();
		Intent pick = shadowOf(pic).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(pic).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryPhoto(photo)));
		final CropImage crop = next(CropImage.class);
		// 裁图框出来后点“搜索”
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// mCrop is set once the crop frame exists; clicking search before that point would
				// have nothing to crop.
				return crop.mCrop != null;
			}
		});
		crop.findViewById(R.id.searchBtn).performClick();
		next(PicSearchUploadActivity.class);
		final Intent[] got = new Intent[1];
		// The result page is started from the application context, so it is polled there while the
		// clock advances until the upload finishes.
		runUntil(new Callable<Boolean>() {
			public Boolean call() {
				got[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return got[0] != null;
			}
		});
		assertEquals(QestionSearchResultActivity.class.getName(), got[0].getComponent().getClassName());
		// Robolectric does not launch started activities by itself, so the result page is built
		// from the captured intent.
		return Robolectric.buildActivity(QestionSearchResultActivity.class, got[0]).setup().get();
	}

	@Test
	public void textSearchShowsVideoAndTextAnswersAndOpensOne() throws Exception {
		openHub().findViewById(R.id.ll_txt_query).performClick();
		TxtSearchActivity txt = next(TxtSearchActivity.class);
		// 软键盘上的搜索键
		EditText et = (EditText) txt.findViewById(R.id.et_search_words);
		et.setText("三角形");
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView lv = (ListView) txt.findViewById(R.id.lv_search_character_answer);
		// 视频答案：含“三角形”且有视频的题，整串命中的在前
		waitRows(lv, 3);
		// Exactly three video answers must come back, with the full-phrase matches ahead of the
		// partial one in row 2.
		assertEquals(3, lv.getAdapter().getCount() - 2);
		assertTrue(rowHtml(lv, 0).contains("三角形的内角和"));
		assertTrue(rowHtml(lv, 2).contains("直角三角形"));
		// 文字答案：另有没有视频的等腰三角形一题
		txt.findViewById(R.id.bt_result_txt).performClick();
		// The text-answer tab has one row more than the video tab, because it also includes the
		// question that has no video.
		waitRows(lv, 4);
		assertTrue(rowHtml(lv, 1).contains("等腰三角形"));
		clickRow(lv, 1);
		QuestionInfoActivity info = next(QuestionInfoActivity.class);
		assertTrue(html(info.findViewById(R.id.wb_content)).contains("等腰三角形的一个底角是 40 度"));
		assertTrue(html(info.findViewById(R.id.wb_answer)).contains("顶角 = 180 - 2×40 = 100 度"));
		// 读过的题记入学习历程
		assertEquals(1, server.store().where("qlists", "usrid", usrid, "list", "history", "qid", 1007L).size());
	}

	/**
	 * Covers the three input branches: blank input, over-long input and a keyword with no matches.
	 */
	@Test
	public void textSearchRefusesEmptyOrLongWordsAndOffersBookStoreOnNoResult() throws Exception {
		openHub().findViewById(R.id.ll_txt_query).performClick();
		final TxtSearchActivity txt = next(TxtSearchActivity.class);
		search(txt, "  ");
		assertEquals("搜索内容为空哦", ShadowToast.getTextOfLatestToast());
		// This keyword is 26 characters long, which triggers the length check.
		search(txt, "一二三四五六七八九十一二三四五六七八九十一二三四五六");
		assertEquals("输入内容过长", ShadowToast.getTextOfLatestToast());
		// 没有结果：显示“没有结果”，可去书城
		search(txt, "微积分");
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Both conditions must hold: the search has to be logged on the server and the
				// no-result layout has to be visible, before resultcode is read.
				return server.store().first("searches", "usrid", usrid, "url", "微积分") != null
						&& txt.findViewById(R.id.ll_no_result).getVisibility() == View.VISIBLE;
			}
		});
		// A logged search with no hits carries resultcode 3; the photo test below expects the same
		// code.
		assertEquals(3, ((Number) server.store().first("searches", "usrid", usrid, "url", "微积分").get("resultcode")).intValue());
		txt.findViewById(R.id.bt_noresult_gotobookstore).performClick();
		Intent it = shadowOf(txt).getNextStartedActivity();
		assertEquals(BookActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("textSearch", it.getStringExtra("from"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void photoOfAStoredQuestionFindsItAndOpensIt() throws Exception {
		QestionSearchResultActivity result = searchByPhoto(openHub(), pagePhoto(questionPicture(1006)));
		ListView lv = (ListView) result.findViewById(R.id.lv_search_result_video);
		waitRows(lv, 1);
		assertEquals(1, lv.getAdapter().getCount() - 2);
		assertTrue(rowHtml(lv, 0).contains("三角形的内角和"));
		// 上传的照片可看大图
		result.findViewById(R.id.iv_query_pic).performClick();
		String big = next(SearchResultBigPhotoActivity.class).getIntent().getStringExtra("BigPhotoUrl");
		assertTrue(ImageIO.read(new URL(big)) != null);
		clickRow(lv, 0);
		QuestionInfoActivity info = next(QuestionInfoActivity.class);
		// gettype 1 marks a detail page opened from a photo result; QR-code opens use 2.
		assertEquals("1", info.getIntent().getStringExtra("gettype"));
		assertTrue(html(info.findViewById(R.id.wb_content)).contains("三角形的内角和"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void photoOfAnotherPictureFindsNothingAndOffersBookStore() throws Exception {
		// 同一张题图的底片：不是库里的题
		BufferedImage negative = questionPicture(1006);
		for (int y = 0; y < negative.getHeight(); y++) {
			for (int x = 0; x < negative.getWidth(); x++) {
				// Inverting every bit of a pixel turns each colour channel into 255 minus itself,
				// so the layout is kept but the image no longer matches the stored picture.
				negative.setRGB(x, y, ~negative.getRGB(x, y));
			}
		}
		QestionSearchResultActivity result = searchByPhoto(openHub(), pagePhoto(negative));
		// The unfiltered lookup returns this search because it is the user's only search in this
		// test.
		assertEquals(3, ((Number) server.store().first("searches", "usrid", usrid).get("resultcode")).intValue());
		assertEquals(0, ((ListView) result.findViewById(R.id.lv_search_result_video)).getAdapter().getCount() - 2);
		assertEquals(0, ((ListView) result.findViewById(R.id.lv_search_result_txt)).getAdapter().getCount() - 2);
		// 没有结果：去书城的提示
		result.findViewById(R.id.iv_right_pic).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_gotobookstore).performClick();
		Intent it = shadowOf(result).getNextStartedActivity();
		assertEquals(BookActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("textSearch", it.getStringExtra("from"));
	}

	@Test
	public void historyOpensARecordAndDeletesIt() throws Exception {
		QuestionHomepageActivity hub = openHub();
		// 先后搜过两次
		for (String words : new String[] {"勾股", "化学式"}) {
			// Both searches are sent straight to the server rather than through the UI, in order,
			// so the history must list the later one first.
			HttpUtil.httpGet(AppConfig.SERVER_ADDRESS + "txtqueryresults", "usrid=" + usrid + "&resulttype=video&keywords="
					+ URLEncoder.encode(words, "UTF-8"));
		}
		hub.findViewById(R.id.ll_query_his).performClick();
		final QestionSearchHistoryActivity his = next(QestionSearchHistoryActivity.class);
		final ListView lv = (ListView) his.findViewById(R.id.lv_search_result);
		waitRows(lv, 2);
		assertEquals("化学式", words(lv, 0));
		assertEquals("勾股", words(lv, 1));
		// 打开一条：看它的结果
		lv.performItemClick(null, 2, 2);
		QestionSearchResultActivity result = next(QestionSearchResultActivity.class);
		// 文字搜题的记录没有照片
		assertEquals(View.GONE, result.findViewById(R.id.ll_query_pic).getVisibility());
		ListView video = (ListView) result.findViewById(R.id.lv_search_result_video);
		assertEquals(1, video.getAdapter().getCount() - 2);
		assertTrue(rowHtml(video, 0).contains("直角三角形"));
		// 长按删除一条
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
		assertEquals("勾股", words(lv, 0));
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.store().where("searches", "usrid", usrid).size() == 1;
			}
		});
		assertEquals("勾股", server.store().first("searches", "usrid", usrid).get("url"));
	}

	/** 历史第 i 行的关键字 */
	private static String words(ListView lv, int i) {
		// Row i is built from adapter position i + 1 because of the list header.
		View row = lv.getAdapter().getView(i + 1, null, lv);
		return ((TextView) row.findViewById(R.id.tv_words)).getText().toString();
	}

	@Test
	public void questionDetailMarksGoodWrongLaterAndNotSolved() throws Exception {
		openHub().findViewById(R.id.ll_txt_query).performClick();
		TxtSearchActivity txt = next(TxtSearchActivity.class);
		search(txt, "勾股");
		ListView lv = (ListView) txt.findViewById(R.id.lv_search_character_answer);
		waitRows(lv, 1);
		clickRow(lv, 0);
		final QuestionInfoActivity info = next(QuestionInfoActivity.class);
		// 视频答案：有播放区，不展开文字解析
		assertEquals("video", info.getIntent().getStringExtra("resulttype"));
		assertEquals(View.VISIBLE, info.findViewById(R.id.rv_wrap_all).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.ll_answer).getVisibility());
		info.findViewById(R.id.tv_good_question).performClick();
		// Each of the three marks must produce its own success toast; waitToast clears the
		// previous one so a repeat cannot pass on an old toast.
		waitToast("操作成功！");
		info.findViewById(R.id.tv_error_question).performClick();
		waitToast("操作成功！");
		info.findViewById(R.id.tv_later_question).performClick();
		waitToast("操作成功！");
		// 学习历程的好题、错题、稍后看清单里都有这道题
		for (String list : new String[] {"good", "error", "later"}) {
			// Each mark adds exactly one row to the matching list for question 1009.
			assertEquals(list, 1, server.store().where("qlists", "usrid", usrid, "list", list, "qid", 1009L).size());
		}
		// 题目没解决：记到服务器，并提示分享给别人
		info.findViewById(R.id.ll_question_valid_no).performClick();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.store().first("feedbacks", "kind", "valid", "usrid", usrid) != null;
			}
		});
		// Answering that the question was not solved stores valid as the string 0.
		assertEquals("0", server.store().first("feedbacks", "kind", "valid", "usrid", usrid).get("valid"));
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("把没解决的问题分享给其他人，\n让更多人帮你解答？"));
		// 分享：选分享去处的菜单
		info.findViewById(R.id.btn_right2).performClick();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.gridview) != null);
	}

	/** 等到出现这条提示（先清掉旧的） */
	private void waitToast(final String text) throws Exception {
		// toastIs waits for the text, and then the shadow is reset so a later wait for identical
		// text needs a new toast.
		toastIs(text);
		ShadowToast.reset();
	}

	/** 相机预览的一帧（YUV，亮度在前）：画着这段文字的二维码 */
	private static byte[] qrFrame(String text, int size) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		// A frame holds size² luma bytes followed by half as many chroma bytes; for size 300 that
		// is 90000 + 45000 = 135000 bytes. Only luma is filled and chroma stays zero.
		byte[] yuv = new byte[size * size * 3 / 2];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				// Dark modules get luma 0 and light ones 255, which wraps to byte -1.
				yuv[y * size + x] = (byte) (m.get(x, y) ? 0 : 255);
			}
		}
		return yuv;
	}

	@Test
	public void scanWebLoginCodeConfirmsLoginWithServer() throws Exception {
		openHub().findViewById(R.id.ll_tdc_query).performClick();
		CaptureActivity capture = next(CaptureActivity.class);
		// 网站页面上的登录二维码
		final String sn = "201612141605";
		// The frame is fed straight to the decoder, so no camera is involved.
		capture.decodeFrame(qrFrame(AppConfig.SCANNIN_WEBLOGIN + "?sn=" + sn, 300), 300, 300);
		final QRCodeAutoSureActivity sure = next(QRCodeAutoSureActivity.class);
		assertEquals("确认登录", ((TextView) sure.findViewById(R.id.tv_title)).getText().toString());
		sure.findViewById(R.id.btn_rg).performClick();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.store().first("weblogins", "sn", sn) != null;
			}
		});
		assertEquals(usrid, server.store().first("weblogins", "sn", sn).get("usrid"));
		// After the server stores the login, the confirmation page must close itself.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return sure.isFinishing();
			}
		});
	}

	@Test
	public void scanLessonAndQuestionCodesOpenThemAndRefusesOthers() throws Exception {
		openHub().findViewById(R.id.ll_tdc_query).performClick();
		CaptureActivity capture = next(CaptureActivity.class);
		// 课程码：课程详情
		capture.decodeFrame(qrFrame("http://www.studyapp.example/portal.htm?type=ke&courseid=201&videoid=302", 300), 300, 300);
		Intent course = nextIntent();
		assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
		assertEquals("201", course.getStringExtra("courseid"));
		assertEquals("302", course.getStringExtra("videoid"));
		assertTrue(capture.isFinishing());
		// 题目码：取题后进题目详情
		capture = Robolectric.buildActivity(CaptureActivity.class, capture.getIntent()).setup().get();
		capture.decodeFrame(qrFrame("http://www.studyapp.example/portal.htm?type=ti&qid=1004", 300), 300, 300);
		QuestionInfoActivity info = next(QuestionInfoActivity.class);
		assertEquals("2", info.getIntent().getStringExtra("gettype"));
		assertTrue(html(info.findViewById(R.id.wb_content)).contains("解方程：2x + 3 = 11。"));
		// 题号不是数字的题目码：说认不出
		capture = Robolectric.buildActivity(CaptureActivity.class, capture.getIntent()).setup().get();
		// A question code whose qid is not numeric is refused with the raw scanned text, just like
		// any unknown code.
		capture.decodeFrame(qrFrame("http://www.studyapp.example/portal.htm?type=ti&qid=abc", 300), 300, 300);
		assertEquals("无法识别：http://www.studyapp.example/portal.htm?type=ti&qid=abc", ShadowToast.getTextOfLatestToast());
		assertTrue(capture.isFinishing());
		// 别的码：说认不出
		capture = Robolectric.buildActivity(CaptureActivity.class, capture.getIntent()).setup().get();
		capture.decodeFrame(qrFrame("hello", 300), 300, 300);
		assertEquals("无法识别：hello", ShadowToast.getTextOfLatestToast());
		assertTrue(capture.isFinishing());
	}
}
