/*
 * Base camera screen that opens the device camera when its preview surface appears, sets JPEG
 * output at quality 100 with the size chosen by initPicturSize, and releases the camera when the
 * surface goes away. Shooting always goes through onClickBtnCamera, which autofocuses where
 * allowed and hands the JPEG to the subclass's pictureCallback. A press held over 2000 ms reaches
 * it through a 3-2-1 countdown run by mLongHander. Failures reach eventHandler as messages
 * carrying the exception, which is reported to CrashHandler and shown on a dimmed overlay before
 * the screen closes after 2 s. A gallery pick returns through request code 0 and is passed on to
 * CropImage.
 */
package com.ralvitix.app.takephoto.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renbenix.android.corp.CropImage;
import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.framework.CrashHandler;
import com.ralvitix.app.model.SdcardUtil;
import com.ralvitix.app.question.activity.PicSearchActivity;
import com.ralvitix.app.util.FileUtils;
import com.ralvitix.app.view.VerticalTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public abstract class TakePhotoBaseActivity extends BaseActivity {
	private static final String TAG = "TakePhotoBaseActivity";
	/** 保存图片发生错误      **/
	protected static final int MSG_PIC_SAVE_ERROR = 102 + 1;
	/** 保存图片操作，完成    **/
	protected static final int MSG_PIC_SAVE_COMPLETE = 101 + 1;
	/** 开始保存图片         **/
	protected static final int MSG_PIC_SAVE_START = 100 + 1;
	
	/** 截取图像时出错        **/
	protected static final int TAKE_PHOTO_FAIL = 105;
	
	/**
	 * Shares eventHandler with the save codes (101 to 103) and TAKE_PHOTO_FAIL (105), so all these
	 * values must stay distinct; this one is posted last on the failure path to close the screen.
	 */
	protected static final int ERROR_FINISH = 110;
	
	/**
	 * Minimum hold in milliseconds between ACTION_DOWN and ACTION_UP; the hold must exceed it, so
	 * exactly 2000 ms still counts as a short press.
	 */
	public static final long LongTag = 2000;// 长按判定时间
	
	/**
	 * Taken from SystemClock.elapsedRealtime(), which is unaffected by wall-clock changes.
	 */
	private long pressTime; // 用来记录摁下的时间。
	
	/**
	 * Each axis is checked on its own, so a finger that drifts 20 px right and 20 px down still
	 * counts as not moved.
	 */
	protected static final int TOUCH_SLOP = 20;// 这个值当中记录的是你摁下和松开手指时所对应的像素坐标之间的差值GAP是否在规定范围内，目的在于设定“滑动”和“长安”事件。
	private int mLastMotionX, mLastMotionY;// 分别用来记录在长安，抬起，滑动事件中，当前x，y坐标.
	/**
	 * Countdown steps for mLongHander; Show_1 to Show_3 post the next step with the literals 2, 3
	 * and 4, so these values must stay 1 to 4 in this order.
	 */
	protected static final int SHOW_1 = 1;
	protected static final int SHOW_2 = 2;
	protected static final int SHOW_3 = 3;
	protected static final int SHOW_OVER = 4;

	/**
	 * 当前的Activity实例
	 */
	protected static TakePhotoBaseActivity mActivity;
	
	protected FrameLayout top_layer;
	protected VerticalTextView vertical_takephoto_error;
	protected ImageView numberOrder;;
	/**
	 * Runs the long-press countdown: each step shows a digit and posts the next step one second
	 * later, so SHOW_1 to SHOW_OVER takes about three seconds before the shot.
	 */
	private Handler mLongHander=new Handler(){//负责读秒显示 长按后
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case SHOW_1:
				Show_1();
				break;
			case SHOW_2:
				Show_2();
				break;
			case SHOW_3:
				Show_3();
				break;
			case SHOW_OVER:
				Show_over();
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Only the last registered instance is kept, and doFinish closes that one.
	 */
	public static void setTakePhotoBaseActivity(TakePhotoBaseActivity activity){
		mActivity = activity;
	}
	
	/**
	 * Does nothing when no instance has been registered.
	 */
	public static void doFinish(){
		if(mActivity != null){
			mActivity.finish();
		}
	}

	
	protected Camera camera;
	
	/**
	 * Failure path for camera and save errors; MSG_PIC_SAVE_COMPLETE is accepted but ignored, and
	 * MSG_PIC_SAVE_START has no case.
	 */
	protected Handler eventHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what){
				case MSG_PIC_SAVE_ERROR:
					handlePicSaveErr(msg);
					break;
				case MSG_PIC_SAVE_COMPLETE:
					break;
				case TAKE_PHOTO_FAIL:
					handleTakePhotoFail(msg);
					break; 
				case ERROR_FINISH:
					// Waits 2 s on this handler's thread so the overlay set up by
					// handleTakePhotoFail stays on screen, then closes the activity.
					SystemClock.sleep(2000);
					TakePhotoBaseActivity.this.finish();
				default:
					break;
			}
		}
	};

	/**
	 * Puts a storage-specific message in the error view before the shared failure path, which
	 * reads the same 'exception' entry from the message bundle.
	 */
	protected void handlePicSaveErr(Message msg) {
		vertical_takephoto_error.setText("保存图片失败，请检查存储空间，稍后重试!");
		handleTakePhotoFail(msg);
	}

	protected void handleTakePhotoFail(Message msg) {
		// Initialises the crash handler with this activity, then reports the exception stored
		// under 'exception' by throwCameraError, wrapped in a new Throwable.
		CrashHandler.getInstance().init(this);
		CrashHandler.getInstance().handleReport(TakePhotoBaseActivity.this, 
				new Throwable((Exception)msg.getData().getSerializable("exception")));
		// Black at alpha 100 of 255 dims the preview behind the error text.
		top_layer.setBackgroundColor(Color.BLACK);
		top_layer.getBackground().setAlpha(100);
		vertical_takephoto_error.setVisibility(View.VISIBLE);
		eventHandler.sendEmptyMessage(ERROR_FINISH);
	}
	
	//读秒3
	public void Show_1(){
		// Shows 3 and schedules step 2 a second later; removing pending step-2 messages first
		// keeps a single next step queued if the countdown is restarted.
		Drawable draw = getResources().getDrawable(R.drawable.num_03);
		numberOrder.setImageDrawable(draw);
		Message msg = mLongHander.obtainMessage(2);
		mLongHander.removeMessages(2);
		mLongHander.sendMessageDelayed(msg, 1000);
		}
		//读秒2
		public void Show_2(){
			// Same pattern: shows 2 and schedules step 3.
			Drawable draw = getResources().getDrawable(R.drawable.num_02);
			numberOrder.setImageDrawable(draw);
			Message msg = mLongHander.obtainMessage(3);
			mLongHander.removeMessages(3);
			mLongHander.sendMessageDelayed(msg, 1000);
			}
		//读秒1
		public void Show_3(){
			// Shows 1 and schedules SHOW_OVER a second later.
			Drawable draw = getResources().getDrawable(R.drawable.num_01);
			numberOrder.setImageDrawable(draw);
			Message msg = mLongHander.obtainMessage(4);
			mLongHander.removeMessages(4);
			mLongHander.sendMessageDelayed(msg, 1000);
			}
		//拍照
		public void Show_over(){
			// Hides the digit and shoots through the shutter path, with its SD-card and
			// null-camera checks.
			numberOrder.setVisibility(View.GONE);
			this.onClickBtnCamera();
			}


	/**
	 * Set by the subclass; receives the JPEG bytes from every takePicture call in this class.
	 */
	protected Camera.PictureCallback pictureCallback;
	/**
	 * 相机判定自动对焦状态回调函数
	 */
	class TakePhotoBaseActivityAutoFocusCallback implements Camera.AutoFocusCallback{

		/**
		 * Any exception from takePicture goes to the failure path instead of leaving the camera
		 * callback.
		 */
		public void onAutoFocus(boolean success, Camera camera) {
			try {
				Log.d(TAG, "onAutoFocus start");
				// 对焦失败时仍然拍照，避免丢失本次拍摄
				camera.takePicture(null, null, pictureCallback);
				Log.d(TAG, "onAutoFocus end");
			} catch (Exception e) {
				e.printStackTrace();
				Log.d(TAG, ""+e.getMessage());
				throwCameraError(e);
			}
		}
		
	}
	
	/**
	 * Ties the camera's lifetime to the preview surface: opened and configured in surfaceCreated,
	 * released in surfaceDestroyed.
	 */
	public final class SurfaceCallback implements SurfaceHolder.Callback {
		Activity activity;
		
		public SurfaceCallback(Activity hostActivity){
			activity = hostActivity;
		}
		private void initPreviewSizes(Camera.Parameters ps) {
			Log.d(TAG, "initPreviewSizes start ");
			List<Camera.Size> ls = ps.getSupportedPreviewSizes();
			int maxW = 0, maxH = 0;
			for (Camera.Size cs : ls) {
				if (cs.width > maxW || cs.height > maxH) {
					maxW = cs.width;
					maxH = cs.height;
				}
			}

			Log.d(TAG, "initPreviewSizes end ");

		}

		/**
		 * Takes a size whenever either dimension beats the current best, so the list order
		 * matters. Example: 1280x720, 1920x1080, 1600x1200 ends at 1600x1200, since 1200 > 1080
		 * although 1600 < 1920.
		 */
		private void initPicturSize(Camera.Parameters ps) {
			Log.d(TAG, "initPicturSize start ");
			List<Camera.Size> ls = ps.getSupportedPictureSizes();
			int maxW = 0, maxH = 0;
			for (Camera.Size cs : ls) {
				if (cs.width > maxW || cs.height > maxH) {
					maxW = cs.width;
					maxH = cs.height;
				}
			}

			// An empty list leaves maxW at 0, so the camera keeps its current picture size.
			if (maxW > 0) {
				ps.setPictureSize(maxW, maxH);
				Log.d(TAG, "setPictureSize : " + maxW + "X" + maxH);
			}

			Log.d(TAG, "initPicturSize end ");
		}
		
		/**
		 * Only logs the settings in effect before initCamera changes them.
		 */
		private void psChecking(){
			Log.d(TAG, "checking start");
			Camera.Parameters ps = camera.getParameters();
			if(ps!=null){
				if(ps.get("picture-size")!=null){
					Log.d(TAG, "picture-size = "+ps.get("picture-size"));
				}
				
				Log.d(TAG, "ps.getJpegQuality() = "+ps.getJpegQuality());
				Log.d(TAG, "ps.getPictureFormat() = "+ps.getPictureFormat());
				if(ps.getPictureSize() != null){
					Log.d(TAG, "ps.getPictureSize() = "+ps.getPictureSize().width+"*"+ps.getPictureSize().height);
					Log.d(TAG, "ps.getPreviewSize() = "+ps.getPreviewSize().width+"*"+ps.getPreviewSize().height);
				}
			}
			
			Log.d(TAG, "checking end");
		}
		

		
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			Log.d(TAG, "surfaceChanged start");
			Log.d(TAG, "surfaceChanged end");
		}

		/**
		 * The preview display and orientation are set and parameters applied before startPreview.
		 * Any exception, such as Camera.open failing when the camera is busy or not allowed, shows
		 * the settings dialog and is reported.
		 */
		public void surfaceCreated(SurfaceHolder holder) {
			Log.d(TAG, "surfaceCreated start");
			try {
				Log.d(TAG, "打开摄像头>>>>>surfaceView创建");
				camera = Camera.open();
				camera.setPreviewDisplay(holder);
				camera.setDisplayOrientation(getPreviewDegree(activity));
				initCamera();
				camera.startPreview();
			} catch (Exception e) {
				showForbitTakephotoAuthorityDialog();
				e.printStackTrace();
				CrashHandler.getInstance().init(TakePhotoBaseActivity.this);
				CrashHandler.getInstance().handleReport(TakePhotoBaseActivity.this, new Throwable(e));
			}
			Log.d(TAG, "surfaceCreated end");
		}
		/**
		 * 打开拍摄时权限弹出框
		 */
		public void showForbitTakephotoAuthorityDialog(){
			LayoutInflater factory = getLayoutInflater();
			final View textEntryView = factory.inflate(R.layout.layout_guide_open_camera, null);
			Button btn_ok = (Button) textEntryView.findViewById(R.id.btn_finish);
			// Not cancelable, so the button, which leaves this screen, is the only way out.
			final Dialog forbitTakephotoAuthorityDialog = new Dialog(TakePhotoBaseActivity.this, R.style.NotWanted);
			forbitTakephotoAuthorityDialog.setContentView(textEntryView);
			forbitTakephotoAuthorityDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			forbitTakephotoAuthorityDialog.setCancelable(false);
			btn_ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// API levels above 10 use the public application-settings action; older ones
					// name the settings component directly.
					if(Build.VERSION.SDK_INT > 10){
						intent = new Intent(android.provider.Settings.ACTION_APPLICATION_SETTINGS); 
					}else{
						intent = new Intent();
						ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.ApplicationSettings");
						intent.setComponent(comp);
						intent.setAction("android.intent.action.VIEW");
					}
					startActivity(intent);
					forbitTakephotoAuthorityDialog.dismiss();
					finish();
				}
			});
			forbitTakephotoAuthorityDialog.show();
		}
		/**
		 * All changes go on one Parameters copy, applied by a single setParameters call; nothing
		 * happens while the camera is null.
		 */
		private void initCamera() {
			Log.d(TAG, "initCamera start");
			if(camera != null){
				psChecking();
				Camera.Parameters ps = camera.getParameters();
				
				ps.setPictureFormat(ImageFormat.JPEG);
				ps.setJpegQuality(100);
				initPreviewSizes(ps);
				initPicturSize(ps);
				camera.setParameters(ps);
			}
			Log.d(TAG, "initCamera end");
		}
		
		public void surfaceDestroyed(SurfaceHolder holder) {
			Log.d(TAG, "surfaceDestroyed start");
			try{
				if (camera != null) {
					// Clears the preview callback, stops and releases, then nulls the field so
					// later presses see no camera.
					camera.setPreviewCallback(null);
					camera.stopPreview();
					camera.release();
					camera = null;
				}
				}catch (RuntimeException e) {
					CrashHandler.getInstance().init(TakePhotoBaseActivity.this);
					CrashHandler.getInstance().handleReport(TakePhotoBaseActivity.this, new Throwable(e));
			}
			Log.d(TAG, "surfaceDestroyed end");
		}
	}

	/**
	 * 判断系统是否支持自动对焦
	 */
	public boolean isAutoFocusSupported(){
		// Stays false on any exception, including a null camera, so the caller shoots without
		// autofocus.
		boolean flag = false;
		try {
			Camera.Parameters ps = camera.getParameters();
			List<String> ls = ps.getSupportedFocusModes();
			for(String str : ls){
				if(str.equals( Camera.Parameters.FOCUS_MODE_AUTO)){
					flag = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, " "+e.getMessage());
		}
		Log.d(TAG, "isAutoFocusSupported = "+flag);
		return flag;
	}
	
	public void onClickBtnCamera()
	{
		Log.d(TAG, "onClickBtnCamera start");
		//sd卡不存在
		if(!SdcardUtil.isSdCardExists()){
			alertText("未发现SD卡");
			return;
		}
		// A camera that is not open, failed to open or was released makes the press do nothing.
		if(camera != null){
			// Autofocus runs first only when FOCUS_MODE_AUTO is supported and isTabletDevice() is
			// false; otherwise the picture is taken at once.
			if(isAutoFocusSupported() && !isTabletDevice()){
				try {
				camera.autoFocus(new TakePhotoBaseActivityAutoFocusCallback());
				} catch (Exception e) {
					e.printStackTrace();
					throwCameraError(e);
				}
			}else{
				try {
					camera.takePicture(null, null, pictureCallback);
				} catch (Exception e) {
					e.printStackTrace();
					throwCameraError(e);
				}
			}
		}
		
		Log.d(TAG, "onClickBtnCamera end");
	}

	/**
	 * Stores the exception under 'exception', the key handleTakePhotoFail reads, and posts
	 * TAKE_PHOTO_FAIL so the overlay and report run on the handler's thread.
	 */
	private void throwCameraError(Exception e) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putSerializable("exception", e);
		msg.what = TAKE_PHOTO_FAIL;
		msg.setData(bundle);
		eventHandler.sendMessage(msg);
	}
	
	protected String getStrogeDir() {
		// Each call gives a new path named by a random UUID; the resource string is joined
		// straight onto the storage directory, so it must carry its own separators.
		return Environment.getExternalStorageDirectory() + getResources().getString(R.string.sd_path) + UUID.randomUUID().toString()+".jpg";
	}
	
	/**
	 * Writes only when FileUtils.makeDirs returns true for the path, otherwise returns silently. A
	 * failed createNewFile is only logged, as opening the stream creates the file anyway; errors
	 * from opening, writing or closing reach the caller.
	 */
	protected static void saveToSDCard(byte[] data,String filePath) throws IOException {
		File file = new File(filePath);
		if(FileUtils.makeDirs(filePath)){
			try {
				file.createNewFile();
			} catch (IOException e) {
				Log.e("errer==>", "在保存图片时出错：" + e.toString());
			}
			FileOutputStream outStream = new FileOutputStream(file);
			outStream.write(data);
			outStream.close();
		}
	}
	
	/**
	 * Maps display rotation to the degrees for setDisplayOrientation: 0 gives 90, 90 gives 0, 180
	 * gives 270, 270 gives 180. Example: a display reporting ROTATION_0 turns the preview 90
	 * degrees.
	 */
	protected static int getPreviewDegree(Activity activity) {
		// 获得手机的方向 
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		 int degree = 0; 
		 // 根据手机的方向计算相机预览画面应该选择的角度 
		 switch (rotation) { 
		 case Surface.ROTATION_0: 
			 degree = 90;
			break; 
		 case Surface.ROTATION_90: 
			 degree = 0; 
			 break; 
		 case Surface.ROTATION_180: 
			 degree = 270;
			break;
		 case Surface.ROTATION_270:
			 degree = 180;
			break; 
		 }
		 return degree;
	}
	
	/**
	 * Request code 0 is the one onActivityResult handles.
	 */
	protected void selectGallery() {
		Intent mintent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(mintent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult start with : ");
		Log.d(TAG, "requestCode = "+requestCode);
		Log.d(TAG, "resultCode = "+resultCode);
		
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and other request codes are ignored.
		if (resultCode == RESULT_OK) {
			// 请求码
			switch (requestCode) {
			case 0:
				Log.d(TAG, "相册返回结果");
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				// A null cursor or one with no rows stops without starting the cropper.
				Cursor cursor = cr.query(uri, null, null, null, null);
				if (cursor != null) {
					if (!cursor.moveToFirst()) {
						cursor.close();
						break;
					}
					// Reads the data column of the first row as the file path.
					String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					cursor.close();
					Intent picSearchIntent = new Intent(this, CropImage.class);
					// CropImage gets a file URI, not the content URI, plus the source class text
					// from Class.toString(), which is 'class ' followed by the full name.
					uri = Uri.fromFile(new File(imagePath));
					picSearchIntent.setData(uri);
					picSearchIntent.putExtra("return-data", true);
					picSearchIntent.putExtra("from", PicSearchActivity.class.toString());
					picSearchIntent.putExtra("user_original", true);
					picSearchIntent.putExtra("original_savePath", uri.getPath());
					// Started without a request code, so nothing comes back here from the cropper.
					startActivity(picSearchIntent);
				}
				break;
			}
		}
		Log.d(TAG, "onActivityResult end");
	}

	/**
	 * Turns the EXIF orientation tag into degrees; normal, mirrored or missing tags and unreadable
	 * files all give 0.
	 */
	protected int getBitmapDegree(String path) {
		int degree = 0;
		try {
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
	/**
	 * Separates long press, tap and drag: the finger must lift within TOUCH_SLOP of where it went
	 * down and after more than LongTag ms. Example: held 2500 ms with 5 px drift starts the
	 * countdown; with 30 px drift it is only logged as cancelled.
	 */
	public class TakePhotoOnTouchListener implements View.OnTouchListener {
		
		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			// 这两个主要是在摁下屏幕时，想用来记录是否是长按事件。当长按事件激活时，我们会把这两个值用来初始化，为的就是能暂时记录好，能够结束“滑动”事件的区间范围就ok了。
			final int x = (int) arg1.getX();
			final int y = (int) arg1.getY();
			// 这个MotionEvent事件在手指摁在屏幕上开始就开始记录，实际就是在touch事件当中默认穿进来，这个参数.
			if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
				Log.d("press", "MOtionEvent=ACTION_DOWN");
				mLastMotionX = x;
				mLastMotionY = y;
				pressTime = SystemClock.elapsedRealtime();// 记录摁下手指的时间
			} else if (arg1.getAction() == MotionEvent.ACTION_UP) {
				Log.d("press", "MOtionEvent=ACTION_UP");
				long time = SystemClock.elapsedRealtime() - pressTime;// 算得摁下手指松开的实际时间。
				if (Math.abs(mLastMotionX - x) <= TOUCH_SLOP
						&& Math.abs(mLastMotionY - y) <= TOUCH_SLOP) {// 松开手指判定是否在允许范围内，如果符合，为松按
					if (time > LongTag) {
						// 超过设定的时间，判定为长按
						Log.d("press", "长按");		
						//这里写读秒图片显示，最后拍照
						numberOrder.setVisibility(View.VISIBLE);//显示拍摄剩余时间图

						Message msg=mLongHander.obtainMessage(SHOW_1);
						mLongHander.removeMessages(SHOW_1);
						mLongHander.sendMessage(msg);

						// Consumes only the long-press release; every other event returns false so
						// other handling of it still runs.
						return true;
					} else {
						Log.d("press", "短按");
					}
				} else {
					if (time > LongTag) {
						Log.d("press", "长按取消");
					} else {
						Log.d("press", "短按取消");
					}
				}
			}
			return false;
		}
	}
}
