/*
 * Camera screen for searching by photo. It shows either a first-use guide or a random shooting
 * hint, and attaches the base class's surface callback plus its own picture callback. A captured
 * JPEG is handled on a background thread: it plays a shutter sound, saves the bytes to the storage
 * path, reports progress codes through eventHandler, and opens CropImage on the saved file. The
 * torch button and gallery button are wired only once the first-use guide is dismissed, or right
 * away when it is not needed.
 */
package com.ralvitix.app.question.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renbenix.android.corp.CropImage;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.model.SharedUtil;
import com.ralvitix.app.stat.umeng.StatLogUtils;
import com.ralvitix.app.takephoto.activity.TakePhotoBaseActivity;
import com.ralvitix.app.view.VerticalTextView;
import com.ralvitix.camera.util.NotificationUtil;

import java.io.File;

/**
 * @类功能说明 Activity is to take pictures
 */
public class PicSearchActivity extends TakePhotoBaseActivity {
	private final static String TAG = "PicSearchActivity";
	private SurfaceView sv_camera;
	private Button cancle;
	private Button light;
	private Button photo;
	private Button btn_ok;
	private ImageView guidephoto;

	private VerticalTextView vertical_tv_warm_prompt;

	private Button iknow;

	private RelativeLayout camera_bg;
	private LinearLayout camera_all;

	/**
	 * True means the torch is off and the next tap turns it on; onResume resets it to true.
	 */
	private boolean lighton = true;

	@Override
	public void setContentView() {
		// 进入拍照搜题页面
		StatLogUtils.enter_search_photo_click(this);
		// Logs entry to the photo-search page before inflating the layout.
		setContentView(R.layout.takephoto);

	}

	@Override
	public void initViews() {
		camera_all = (LinearLayout) findViewById(R.id.camera_all);
		camera_bg = (RelativeLayout) findViewById(R.id.camera_bg);
		vertical_tv_warm_prompt = (VerticalTextView) findViewById(R.id.vertical_tv_warm_prompt);
		vertical_takephoto_error = (VerticalTextView) findViewById(R.id.vertical_takephoto_error);
		sv_camera = (SurfaceView) findViewById(R.id.sv_camera);
		cancle = (Button) findViewById(R.id.cancle);
		light = (Button) findViewById(R.id.light);
		photo = (Button) findViewById(R.id.photo);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		guidephoto = (ImageView) findViewById(R.id.guidephoto);
		guidephoto.getBackground().setAlpha(10545454);
		numberOrder = (ImageView) findViewById(R.id.NumOrderCover);
		iknow = (Button) findViewById(R.id.iknow);
		// Drawable alpha runs 0–255, so 100 and 190 leave both backgrounds partly transparent.
		camera_all.getBackground().setAlpha(100);
		camera_bg.getBackground().setAlpha(190);
		top_layer = (FrameLayout) findViewById(R.id.top_layer);
	}

	@Override
	public void initDatas() {
		// On first use the guide and its confirm button replace the hint text. Otherwise the hint
		// appears at once.
		if (SharedUtil.isFirstTakePhoto(this)) {
			guidephoto.setVisibility(View.VISIBLE);
			iknow.setVisibility(View.VISIBLE);
			vertical_tv_warm_prompt.setVisibility(View.GONE);
		} else {
			drawLine();
			displayRandomHint();
		}

	}

	private void drawLine() {
	}

	private void displayRandomHint() {
		// 随机获取提示内容
		String[] str = { "题目得拍的够清楚", "书面最好能保持平整", "一次只能拍一道题", "尽可能完整的拍下整道题",
				"横平竖直的题目更好识别" };

		// Math.random()*100 truncates to 0–99, and %5 gives an index 0–4 into the five hints; for
		// example 0.47 becomes 47, which gives index 2.
		int b = ((int) (Math.random() * 100) % 5);
		vertical_tv_warm_prompt.setText(str[b]);
	}

	@Override
	public void setDatas() {
		setTakePhotoBaseActivity(this);
		// The preview surface keeps the screen lit while shown, and its lifecycle is handled by
		// the base class's SurfaceCallback.
		sv_camera.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		sv_camera.getHolder().setKeepScreenOn(true);
		sv_camera.getHolder().addCallback(new TakePhotoBaseActivity.SurfaceCallback(this));

		// Assigned here so the base class's capture path reaches this class's callback.
		pictureCallback = new MyPictureCallback();
	}

	private final class MyPictureCallback implements Camera.PictureCallback {

		@Override
		public void onPictureTaken(final byte[] data, Camera camera) {
			// Saving and starting the crop screen run on a new thread, so the UI thread is not
			// blocked during the file write.
			Log.d(TAG, "onPictureTaken start");
			// 新开启一个线程，完成照片的处理，避免阻塞UI线程。
			new Thread(new Runnable() {
				public void run() {
					dododo(data);
				}
			}).start();

		}
	}

	/**
	 * Runs off the UI thread, so progress goes through eventHandler: 101 before saving, then
	 * either 103 with the exception in the bundle under "exception", or 102 just before CropImage
	 * starts.
	 */
	private void dododo(byte[] data) {
		NotificationUtil.shootSound(PicSearchActivity.this);//拍照音效
		String savePath = getStrogeDir();
		eventHandler.sendEmptyMessage(101);
		try {
			saveToSDCard(data, savePath);
		} catch (Exception e) {
			Log.e(TAG, "saveToSDCard ERROR --- 在保存图片时出错 ：");
			e.printStackTrace();
			// Returning here means the crop screen opens only after a successful save.
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable("exception", e);
			message.what = 103;
			message.setData(bundle);
			eventHandler.sendMessage(message);
			return;
		}
		// CropImage gets the saved file as its data URI, plus this class name as "from" and the
		// same path under "original_savePath".
		Intent it = new Intent(getApplicationContext(), CropImage.class);
		it.setData(Uri.fromFile(new File(savePath)));
		it.putExtra("from", PicSearchActivity.class.toString());
		it.putExtra("return-data", true);
		it.putExtra("user_original", true);
		it.putExtra("original_savePath", savePath);
		eventHandler.sendEmptyMessage(102);
		startActivity(it);
	}

	@Override
	public void setListener() {

		// cancle's listener is attached before the first-use check because setOnClickListener
		// makes a view clickable. The setClickable(false) calls below must come after it to take
		// effect.
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		if (SharedUtil.isFirstTakePhoto(this)) {
			btn_ok.setClickable(false);
			light.setClickable(false);
			cancle.setClickable(false);

			// Confirming the guide records first use, swaps the guide for the hint, wires the
			// capture, torch and gallery events, and re-enables the three buttons.
			iknow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedUtil.doFirstTakePhoto(PicSearchActivity.this);
					hideGuide();
					drawLine();
					vertical_tv_warm_prompt.setVisibility(View.VISIBLE);
					displayRandomHint();
					// 因第一次点击“我知道了”时又capture消失,所以在这添加事件。
					setTakeEvent();
					btn_ok.setClickable(true);
					light.setClickable(true);
					cancle.setClickable(true);
				}
			});
		} else {
			setTakeEvent();
		}
	}

	private void setTakeEvent() {
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onClickBtnCamera();
			}

		});

		// The capture button has both a click handler and the base class's touch listener.
		btn_ok.setOnTouchListener(new TakePhotoBaseActivity.TakePhotoOnTouchListener());

		light.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// lighton flips only after setParameters succeeds. Any exception, such as a camera
				// that rejects torch mode, is printed and leaves the state unchanged.
				try {
					if (lighton) {
						Camera.Parameters mParams = camera.getParameters();
						mParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
						camera.setParameters(mParams);
						light.setBackgroundResource(R.drawable.btn_light);
						lighton = false;
					} else {
						Camera.Parameters mParams = camera.getParameters();
						mParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						camera.setParameters(mParams);
						light.setBackgroundResource(R.drawable.btn_light_out);
						lighton = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				selectGallery();
			}
		});
	}
	@Override
	public void ResumeDatas() {

	}

	@Override
	protected void onDestroy() {
		StatLogUtils.leave_search_photo_click(this);
		super.onDestroy();
	}

	private void hideGuide() {
		guidephoto.setVisibility(View.GONE);
		iknow.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume expects the torch to be off, so the next tap turns it on.
		lighton = true;
	}
}
