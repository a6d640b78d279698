/*
 * Runs a camera capture screen and hands each captured photo to the crop screen. The view-setup,
 * data-setup, setup and listener hooks bind the views and prepare either the first-run guide or a
 * grid with a random tip. They also attach a surface callback to the preview, store the picture
 * callback and wire the buttons. On a first run, the shutter, torch and cancel buttons stay
 * unclickable until the guide is dismissed. A captured JPEG is saved on a worker thread, and
 * CropImage is then started on the saved file. Progress and failures go to the inherited
 * eventHandler as message codes.
 */
package com.ralvitix.app.takephoto.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renbenix.android.corp.CropImage;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.model.SharedUtil;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.view.VerticalTextView;
import com.ralvitix.camera.util.NotificationUtil;

import java.io.File;

/**
 * 拍照页面类
 */
public class TakePhotoActivity extends TakePhotoBaseActivity {

	private static final String TAG = "TakePhotoActivity";

	// 开启闪光灯
	private boolean lighton = true;
	private Button btn_ok;
	private Button light;
	private Button photo;
	private Button cancle;
	private SurfaceView sv_camera;
	private ImageView guidephoto;
	private Button iknow;
	private LinearLayout camera_all;
	private RelativeLayout rv_camera_line;
	private RelativeLayout camera_bg;
	private VerticalTextView vertical_tv_warm_prompt;
	private VerticalTextView vertical_remaining_opportunity;

	@Override
	public void setContentView() {
		setContentView(R.layout.takephoto);
	}

	@Override
	public void ResumeDatas() {
	}

	@Override
	public void initViews() {
		camera_all = (LinearLayout) findViewById(R.id.camera_all);
		rv_camera_line = (RelativeLayout) findViewById(R.id.rv_camera_line);
		camera_bg = (RelativeLayout) findViewById(R.id.camera_bg);
		vertical_tv_warm_prompt = (VerticalTextView) findViewById(R.id.vertical_tv_warm_prompt);
		vertical_takephoto_error = (VerticalTextView) findViewById(R.id.vertical_takephoto_error);
		vertical_remaining_opportunity = (VerticalTextView) findViewById(R.id.vertical_remaining_opportunity);
		sv_camera = (SurfaceView) findViewById(R.id.sv_camera);
		cancle = (Button) findViewById(R.id.cancle);
		light = (Button) findViewById(R.id.light);
		photo = (Button) findViewById(R.id.photo);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		guidephoto = (ImageView) findViewById(R.id.guidephoto);
		guidephoto.getBackground().setAlpha(10545454);
		numberOrder = (ImageView) findViewById(R.id.NumOrderCover);
		iknow = (Button) findViewById(R.id.iknow);
		// Alpha runs from 0 to 255, so 100 and 190 leave the preview frame and the background
		// partly see-through.
		camera_all.getBackground().setAlpha(100);
		camera_bg.getBackground().setAlpha(190);
		top_layer = (FrameLayout) findViewById(R.id.top_layer);
	}

	@Override
	public void initDatas() {
		// A first run shows only the guide overlay and its dismiss button and hides the tip text.
		// The grid and the tip are drawn later, in the dismiss handler in setListener.
		if (SharedUtil.isFirstTakePhoto(this)) {// 判断是否是第一次拍题
			guidephoto.setVisibility(View.VISIBLE);
			iknow.setVisibility(View.VISIBLE);
			vertical_tv_warm_prompt.setVisibility(View.GONE);
		} else {// 显示小网格
			drawLine();
			displayRandomHint();
		}
		// The remaining-count label is hidden when any search days remain or more than four
		// searches remain. For example, with 0 days and 3 searches it reads "剩余搜拍次数：3次".
		if (SelfProfile.getSearchdays() > 0 || SelfProfile.getSearchtimes() > 4) {
			vertical_remaining_opportunity.setVisibility(View.GONE);
		} else {
			vertical_remaining_opportunity.setText("剩余搜拍次数："
					+ SelfProfile.getSearchtimes() + "次");
		}
	}

	// 画小网格
	private void drawLine() {
		// The frame has no size until layout runs, so the grid is drawn from a global-layout
		// callback. That callback stays registered and rebuilds the grid from the current size on
		// every layout pass.
		ViewTreeObserver vto = camera_all.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int camera_width = camera_all.getWidth();
				int camera_heigth = camera_all.getHeight();
				Paint paint = new Paint();
				paint.setStrokeWidth(1);
				paint.setColor(Color.WHITE);
				// The bitmap matches the frame exactly and is cleared to transparent, so only the
				// white lines cover the preview.
				Bitmap bitmap = Bitmap.createBitmap(camera_width, camera_heigth,
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				// The lines sit at one quarter and three quarters of each side, using integer
				// division. For a 400×800 frame, the vertical lines are at x=100 and x=300 and the
				// horizontal lines at y=200 and y=600.
				canvas.drawLine(camera_width / 4, 0, camera_width / 4,
						camera_heigth, paint);
				canvas.drawLine(camera_width / 4 * 3, 0, camera_width / 4 * 3,
						camera_heigth, paint);
				canvas.drawLine(0, camera_heigth / 4, camera_width,
						camera_heigth / 4, paint);
				canvas.drawLine(0, camera_heigth / 4 * 3, camera_width,
						camera_heigth / 4 * 3, paint);
				Drawable drawable = new BitmapDrawable(bitmap);
				rv_camera_line.setBackgroundDrawable(drawable);
			}
		});
	}

	// 填充提示信息
	private void displayRandomHint() {
		String[] hints = new String[] { "题目得拍的够清楚", "书面最好能保持平整",
				"一次只能拍一道题", "尽可能完整的拍下整道题", "横平竖直的题目更好识别" };
		// A whole number from 0 to 99, reduced modulo the 5 tips, always gives an index from 0 to
		// 4. For example, 0.87 becomes 87, and 87 % 5 picks tip 2.
		int index = (int) (Math.random() * 100) % hints.length;
		vertical_tv_warm_prompt.setText(hints[index]);
	}

	@Override
	public void setDatas() {
		setTakePhotoBaseActivity(this);
		// 给 sv_camera设置自己的 SufaceHolder.Callback
		sv_camera.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		sv_camera.getHolder().setKeepScreenOn(true);// 该界面一直处于唤醒状态
		sv_camera.getHolder().addCallback(new SurfaceCallback(this));

		// The field is filled during setup, so it is no longer null by the time a capture can be
		// requested.
		pictureCallback = new MyPictureCallback();
	}

	@Override
	public void setListener() {
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// The same first-run flag as in initDatas is checked here. The capture listeners are
		// attached only after the guide is dismissed, so the shutter does nothing until then.
		if (SharedUtil.isFirstTakePhoto(this)) {// 判断是否是第一次拍题
			btn_ok.setClickable(false);
			light.setClickable(false);
			cancle.setClickable(false);
			iknow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The first-run flag is recorded first, so the next launch goes straight to
					// the grid-and-tip path. Then the guide is hidden, the grid and tip are shown,
					// and the buttons become live.
					SharedUtil.doFirstTakePhoto(TakePhotoActivity.this);
					hideGuide();
					drawLine();
					vertical_tv_warm_prompt.setVisibility(View.VISIBLE);
					displayRandomHint();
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

	// 拍照的触发事件
	private void setTakeEvent() {
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onClickBtnCamera();
			}
		});
		btn_ok.setOnTouchListener(new TakePhotoOnTouchListener());
		light.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// When lighton is true, a click switches the torch on and stores false. The
					// next click switches the flash off and stores true, and the button image is
					// swapped to match each time.
					if (lighton == true) {
						Camera.Parameters parameters = camera.getParameters();
						parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);// 开启
						camera.setParameters(parameters);
						light.setBackgroundResource(R.drawable.btn_light_out);
						lighton = false;
					} else {
						Camera.Parameters parameters = camera.getParameters();
						parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						camera.setParameters(parameters);
						light.setBackgroundResource(R.drawable.btn_light);
						lighton = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectGallery();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void hideGuide() {
		guidephoto.setVisibility(View.GONE);
		iknow.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is set back to true whenever the screen resumes, so the first torch click after
		// returning always tries to switch the torch on.
		lighton = true;
	}

	/**
	 * 自定义的一个PictureCallback，实现拍照完成后，对照片的后续操作，包括存图片，以及跳转到编辑页
	 * 
	 * @see Camera.PictureCallback
	 */
	private final class MyPictureCallback implements Camera.PictureCallback {
		@Override
		public void onPictureTaken(final byte[] data, Camera camera) {
			Log.d(TAG, "onPictureTaken start");
			new Thread(new Runnable() {
				@SuppressWarnings("deprecation")
				@Override
				public void run() {
					NotificationUtil.shootSound(TakePhotoActivity.this);

					String savePath = getStrogeDir();
					// Message 101 is sent before the save starts. If the save throws, message 103
					// carries the exception in its bundle under "exception".
					eventHandler.sendEmptyMessage(101);
					try {
						saveToSDCard(data, savePath);
					} catch (Exception e) {
						Log.e(TAG,
								"saveToSDCard ERROR --- 在保存图片时出错 ：");
						e.printStackTrace();
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putSerializable("exception", e);
						message.what = 103;
						message.setData(bundle);
						eventHandler.sendMessage(message);
						// This return skips launching the crop screen, so no crop is ever started
						// on a file that failed to save.
						return;// 出错，不执行后续代码
					}
					// The crop screen gets the saved file both as its data URI and as the
					// "original_savePath" path. "from" names this class as the sender.
					Intent intent = new Intent(TakePhotoActivity.this,
							CropImage.class);
					intent.setData(Uri.fromFile(new File(savePath)));
					intent.putExtra("from", TakePhotoActivity.class.toString());
					intent.putExtra("return-data", true);
					intent.putExtra("user_original", true);
					intent.putExtra("original_savePath", savePath);
					// Message 102 is sent only after a successful save, just before the crop
					// screen starts.
					eventHandler.sendEmptyMessage(102);
					startActivity(intent);
				}
			}).start();
		}
	}
}
