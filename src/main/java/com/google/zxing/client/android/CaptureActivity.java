/*
 * Opens the camera on resume and starts the preview once both the camera and the preview surface
 * exist; whichever of the two arrives second triggers the start. Every preview frame goes through
 * one shared MultiFormatReader. The first frame that decodes sets handled and is routed, by its
 * text or barcode format, to a login, course, question or book-search screen. The question route
 * sends a request and finishes only in OnReceive, while every other route finishes at once. The
 * camera is released on pause and whenever opening it fails, and its preview callback is cleared
 * first.
 */
package com.google.zxing.client.android;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.QRCodeAutoSureActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.book.activity.SearchBookActivity;
import com.ralvitix.app.course.activity.CourseDetailActivity;
import com.ralvitix.app.framework.AppConfig;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.question.activity.QuestionInfoActivity;
import com.ralvitix.app.question.bean.QuestionInfo;
import com.ralvitix.app.question.bean.QuestionInfoBean;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;

import java.io.IOException;

/**
 * 扫码：识别相机预览中的二维码/条码，按内容跳转
 * 网页登录码 -> 确认登录；课程码 -> 课程详情；题目码 -> 题目详情；图书条码(EAN) -> 图书搜索
 */
public class CaptureActivity extends BaseActivity implements Camera.PreviewCallback,
		SurfaceHolder.Callback {

	private static final String TAG = "CaptureActivity";
	/**
	 * Name given to the question request when it is sent and matched again in OnReceive to pick
	 * out its reply.
	 */
	private static final String requestGetQuestions = "questions";

	private ImageButton btn_back;
	private TextView tv_hint;
	private SurfaceHolder holder;
	/**
	 * Tracked because the surface can be created before or after the camera opens; ResumeDatas and
	 * surfaceCreated each check the other's state before starting the preview.
	 */
	private boolean hasSurface;
	private Camera camera;
	/**
	 * One reader serves every frame and is reset after each decode attempt.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	/** 已识别出结果，不再处理后续帧 */
	private boolean handled;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_capture);
	}

	@Override
	public void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
	}

	@Override
	public void initDatas() {
		// 启动方可传入提示文字，如扫书的条形码
		String hint = getIntent().getStringExtra("Hint");
		if (hint != null) {
			tv_hint.setText(hint);
		}
	}

	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		holder.addCallback(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}

	@Override
	public void ResumeDatas() {
		try {
			camera = Camera.open();
			camera.setPreviewCallback(this);
			// If the surface already exists the preview starts now; otherwise surfaceCreated
			// starts it when the surface arrives.
			if (hasSurface) {
				startPreview();
			}
		} catch (Exception e) {
			// 没有相机或相机被占用：不能扫码，页面仍可返回
			Log.e(TAG, "open camera failed", e);
			// Releases a camera that opened before a later step threw, and leaves the field null
			// so surfaceCreated does not try to start a preview.
			closeCamera();
		}
	}

	@Override
	protected void onPause() {
		// Pairs with ResumeDatas, which opens a new camera each time, so every pause must release
		// the current one.
		closeCamera();
		super.onPause();
	}

	private void startPreview() {
		try {
			// The display has to be attached before startPreview; an IOException here leaves the
			// camera open with no preview running.
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			Log.e(TAG, "start preview failed", e);
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is removed before stopping, so no further frame reaches decodeFrame
			// during or after release.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Frame dimensions come from the current preview size, for example 640x480, which tells
		// decodeFrame how many luminance bytes to read.
		Camera.Size size = camera.getParameters().getPreviewSize();
		decodeFrame(data, size.width, size.height);
	}

	/**
	 * 解码一帧预览数据（YUV，亮度在前 width*height 字节），识别出内容则跳转
	 */
	public void decodeFrame(byte[] data, int width, int height) {
		// After one result nothing more is decoded; nothing here resets handled, so an instance
		// routes at most one code.
		if (handled) {
			return;
		}
		// Uses the whole frame with no crop and no horizontal flip, and reads only the first
		// width*height bytes, for example 307200 for 640x480.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
				width, height, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			// Set before routing, so frames that still arrive while the next screen opens stop at
			// the guard.
			handled = true;
			handleResult(result.getText(), result.getBarcodeFormat());
		} catch (NotFoundException e) {
			// 本帧没有码，等下一帧
		} finally {
			// Runs in finally so the reader is cleared after a hit and after a miss alike.
			reader.reset();
		}
	}

	private void handleResult(String text, BarcodeFormat format) {
		Log.d(TAG, "scan result: " + text);
		Uri uri = Uri.parse(text);
		// Checked first, so a login code wins even if its text also contains a course or question
		// marker.
		if (text.startsWith(AppConfig.SCANNIN_WEBLOGIN)) {
			// 网页扫码登录，由用户确认
			Intent intent = new Intent(this, QRCodeAutoSureActivity.class);
			intent.putExtra("qrcodeStr", text);
			startActivity(intent);
		} else if (text.contains(AppConfig.SCANNIN_LESSON) && uri.getQueryParameter("courseid") != null
				&& uri.getQueryParameter("courseid").matches("\\d+")
				&& (uri.getQueryParameter("videoid") == null || uri.getQueryParameter("videoid").matches("\\d+"))) {
			// Reached only when the text has the course marker, courseid is all digits, and
			// videoid is absent or all digits; for example courseid=12&videoid=x fails here and
			// falls through to the later branches.
			Intent intent = new Intent(this, CourseDetailActivity.class);
			intent.putExtra("courseid", uri.getQueryParameter("courseid"));
			// Null when the code carried no videoid.
			intent.putExtra("videoid", uri.getQueryParameter("videoid"));
			intent.putExtra("from_scan", true);
			startActivity(intent);
		} else if (text.contains(AppConfig.SCANNIN_SUBJECT) && uri.getQueryParameter("qid") != null) {
			// 先取题目，返回后进入题目详情
			Long qid;
			try {
				// A non-numeric qid such as 12a throws here, shows the unrecognised message and
				// closes the screen.
				qid = Long.valueOf(uri.getQueryParameter("qid"));
			} catch (NumberFormatException e) {
				alertText("无法识别：" + text);
				finish();
				return;
			}
			get(requestGetQuestions, HttpUtil.requestGetQuestions(qid));
			// Returns without finishing; OnReceive closes the screen once the reply arrives.
			return;
		} else if (format == BarcodeFormat.EAN_13 || format == BarcodeFormat.EAN_8) {
			// Any EAN-13 or EAN-8 barcode is passed on as an ISBN without checking its digits.
			Intent intent = new Intent(this, SearchBookActivity.class);
			intent.putExtra("isbn", text);
			startActivity(intent);
		} else {
			// Text that matches no branch is shown with the unrecognised message, and the screen
			// still closes below.
			alertText("无法识别：" + text);
		}
		// Every branch except the question one ends here.
		finish();
	}

	@Override
	public void OnReceive(String content, String requestname) throws JsonParseException {
		// Replies to any other request are ignored.
		if (requestname.equals(requestGetQuestions)) {
			QuestionInfoBean bean = JsonParser.parseObject(this, content, QuestionInfoBean.class);
			// Code 0 means success; any other code shows the server's error message instead.
			if (bean.getCode() == 0) {
				QuestionInfo question = bean.getData();
				Intent intent = new Intent(this, QuestionInfoActivity.class);
				intent.putExtra("questionInfo", question);
				// 2 表示扫码进入
				intent.putExtra("gettype", "2");
				// The type is txt only when both ccvideoid and videourl are empty; if either one
				// is set it is video.
				intent.putExtra("resulttype", StringUtils.isEmpty(question.getCcvideoid())
						&& StringUtils.isEmpty(question.getVideourl()) ? "txt" : "video");
				startActivity(intent);
			} else {
				alertText(bean.getErrormsg());
			}
			// The screen closes whether or not the question loaded.
			finish();
		}
	}
}
