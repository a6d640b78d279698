/*
 * Shows a camera preview for a new question photo and, once a picture is taken, saves the JPEG
 * bytes to a file on a worker thread and opens the CropImage screen on it. setDatas attaches a
 * SurfaceCallback to the preview holder and installs MyPictureCallback as the base class's
 * pictureCallback, which the shutter's onClickBtnCamera leads to. Save start, completion and
 * failure are posted to the shared eventHandler. The book and page context from the starting
 * intent (bid, page, bname, pageType) is forwarded to the crop screen.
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
 * @description: 新建问题--拍摄照片
 */
public class CreateNewQuestionTakePhotoActivity extends TakePhotoBaseActivity {
	
	private static final String TAG = "CreateNewQuestionTakePhotoActivity";

	/**预览SurfaceView视图**/
	private SurfaceView sv_camera;
	
	/**The Control Button in preview **/
	private Button cancle,btn_shot;
	
	/**
	 * Sent to eventHandler around the save: start before writing the file, complete after the crop
	 * intent is ready.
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
		// Registers this activity with the base class before the surface callback is added.
		setTakePhotoBaseActivity(this);
		//Set the processing of the catch photo.
		sv_camera.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		sv_camera.getHolder().setKeepScreenOn(true);// Always bright.
		// The preview follows this holder's surface lifecycle through SurfaceCallback.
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
			// Saving and launching the crop screen move to a separate thread, so the file write
			// does not run on the callback's thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Log.d(TAG,"MyPictureCallback.run start");
					//拍照成功后播放咔嚓的声音.
					NotificationUtil.shootSound(CreateNewQuestionTakePhotoActivity.this);
					
					eventHandler.sendEmptyMessage(MSG_PIC_SAVE_START);
					
					// 保存图片文件
					String fileName = getStrogeDir();
					// If writing fails, the IOException travels to eventHandler in a Bundle under
					// "exception" with what set to 103. The return then skips the crop screen and
					// leaves this activity open.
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
					Intent intent = new Intent(CreateNewQuestionTakePhotoActivity.this, CropImage.class);
					// The value is this class's toString(), which has the form "class " plus the
					// fully qualified name.
					intent.putExtra("from", CreateNewQuestionTakePhotoActivity.class.toString());
					intent.setData(Uri.fromFile(new File(fileName)));
					intent.putExtra("return-data", true);
					// bid falls back to 0 when absent; page and bname become null when missing.
					intent.putExtra("bid", getIntent().getIntExtra("bid", 0));
					intent.putExtra("page", getIntent().getStringExtra("page"));
					intent.putExtra("bname", getIntent().getStringExtra("bname"));
					// pageType is read directly from the extras bundle, so the starting intent
					// must carry extras.
					intent.putExtra("pageType", getIntent().getExtras().getString("pageType"));
					
					// Completion is posted before startActivity, and finish() removes this capture
					// screen once the crop screen is launched.
					eventHandler.sendEmptyMessage(MSG_PIC_SAVE_COMPLETE);
					startActivity(intent);
					finish();
					Log.d(TAG,"MyPictureCallback.run end");
				}
			}).start();
		}
	}
	
}
