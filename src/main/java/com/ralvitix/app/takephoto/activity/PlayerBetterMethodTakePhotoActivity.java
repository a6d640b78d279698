/*
 * Shows a camera preview for adding a study-method photo and, once a picture is taken, saves the
 * JPEG bytes to a file on a worker thread and opens the CropImage screen on it. setDatas attaches
 * a SurfaceCallback to the preview holder and installs MyPictureCallback as the base class's
 * pictureCallback, so the shutter's onClickBtnCamera leads to onPictureTaken. The save steps are
 * reported through the shared eventHandler, and the qid extra of the starting intent is passed on
 * to the crop screen. This capture screen does not call finish after launching the crop screen.
 */
package com.ralvitix.app.takephoto.activity;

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

import com.renbenix.android.corp.CropImage;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.view.VerticalTextView;
import com.ralvitix.camera.util.NotificationUtil;

import java.io.File;
import java.io.IOException;

/**
 * 
 * @Description: 新增视频学习方法--拍照界面
 */
public class PlayerBetterMethodTakePhotoActivity extends TakePhotoBaseActivity {
	
	private static final String TAG = "PlayerBetterMethodTakePhotoActivity";

	/**预览SurfaceView视图**/
	private SurfaceView sv_camera;
	
	/**The Control Button in preview **/
	private Button cancle,btn_shot;
	
	/**
	 * Posted to eventHandler before the file is written and after the crop intent has been built.
	 */
	private static final int MSG_PIC_SAVE_START = 0;

	private static final int MSG_PIC_SAVE_COMPLETE = 1;

	@Override
	public void setContentView() {
		setContentView(R.layout.takephoto_bettermethod);
	}

	@Override
	public void initViews() {
		/**预览SurfaceView视图**/
		sv_camera = (SurfaceView) findViewById(R.id.sv_camera);
		/**返回**/
		cancle = (Button) findViewById(R.id.cancle);
		/**快门**/
		btn_shot = (Button) findViewById(R.id.btn_shot);
		/**numberOrder in preview**/
		numberOrder = (ImageView)findViewById(R.id.NumOrderCover);
		/**vertical error message in preview**/
		vertical_takephoto_error = (VerticalTextView)findViewById(R.id.vertical_takephoto_error);
		/**top layer in preview**/
		top_layer = (FrameLayout)findViewById(R.id.top_layer);
	}

	@Override
	public void initDatas() {
		
	}

	
	@Override
	public void setDatas() {
		// Passes this activity to the base class ahead of attaching the surface callback.
		setTakePhotoBaseActivity(this);
		//Set the processing of the catch photo.
		sv_camera.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		sv_camera.getHolder().setKeepScreenOn(true);// Always bright.
		// Preview start and stop follow this holder's surface events through SurfaceCallback.
		sv_camera.getHolder().addCallback(new SurfaceCallback(this));
		
		//Handles the picture taken by the camera.
		pictureCallback = new MyPictureCallback();
	}

	@Override
	public void setListener() {
		cancle.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_shot.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickBtnCamera();
			}
		});
		btn_shot.setOnTouchListener(new TakePhotoOnTouchListener());
	}
	

	@Override
	public void ResumeDatas() {

		Log.d(TAG,"ResumeDatas start");
		Log.d(TAG,"ResumeDatas end");
	}

	
	private final class MyPictureCallback implements Camera.PictureCallback {
		
		@Override
		public void onPictureTaken(final byte[] data, final Camera camera) {
			// The write and the crop launch run on a fresh thread instead of the camera callback's
			// thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Log.d(TAG,"MyPictureCallback.run start");
					//拍照成功后播放咔嚓的声音.
					NotificationUtil.shootSound(PlayerBetterMethodTakePhotoActivity.this);
					
					eventHandler.sendEmptyMessage(MSG_PIC_SAVE_START);
					
					// 保存图片文件
					String fileName = getStrogeDir();
					// A failed write sends the IOException under "exception" with what 103 to
					// eventHandler, then returns before any crop screen starts.
					try {
						saveToSDCard(data,fileName);
					} catch (IOException e) {
						e.printStackTrace();
						Message msg = new Message();
						Bundle b = new Bundle();
						b.putSerializable("exception", e);
				        msg.what = 103;
				        msg.setData(b);
						eventHandler.sendMessage(msg);
						return ;
					}

					// 打开并裁剪图片
					Intent intent = new Intent(PlayerBetterMethodTakePhotoActivity.this, CropImage.class);
					// Holds this class's toString(), which has the form "class " followed by its
					// fully qualified name.
					intent.putExtra("from", PlayerBetterMethodTakePhotoActivity.class.toString());
					intent.setData(Uri.fromFile(new File(fileName)));
					intent.putExtra("return-data", true);
					// qid is null if the starting intent did not carry it.
					intent.putExtra("qid", getIntent().getStringExtra("qid"));
					
					//发送的消息
					eventHandler.sendEmptyMessage(MSG_PIC_SAVE_COMPLETE);
					// No finish() follows, so this screen stays on the back stack beneath the crop
					// screen.
					startActivity(intent);
					Log.d(TAG,"MyPictureCallback.run end");
				}
			}).start();
		}
	}
	
}
