/*
 * Lets the user choose a head image from the camera or the gallery, or takes an image path handed
 * in as the "ivpath" extra. Every route ends the same way: a downsampled bitmap is written as
 * head.png under AppConfig.HEAD_LOGO_PATH, then passed with that path to
 * Constants.sendPhotoListener.uploadLogo, and the activity finishes. AppConfig.HEAD_LOGO_PATH is
 * static state shared across these steps. The camera button sets it before launching the capture,
 * and onActivityResult later reads tmp.png back from the same directory.
 */
package com.ralvitix.app.activity;

import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.renbenix.android.corp.CropImage;
import com.renbenix.android.corp.UriTexture;
import com.renbenix.android.corp.Util;
import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.framework.AppConfig;
import com.ralvitix.app.model.Constants;
import com.ralvitix.app.model.SdcardUtil;
import com.ralvitix.app.util.BitmapUtil;

import java.io.File;

public class PhotoSelectActivity extends BaseActivity {
	private Button btn_takePicture;
	private Button btn_selectPicture;
	private Button btn_cancel;
	private String TMP_HEAD_FILE = "tmp.png";
	private static final String TAG = "PhotoSelectActivity";

	/**
	 * Stays false in this code, so handleNewImg always takes the rotate-and-upload branch instead
	 * of launching the cropper.
	 */
	private boolean doCutflag = false;

	@Override
	public void setContentView() {
		setContentView(R.layout.photoselect);
	}

	@Override
	public void initViews() {
		btn_takePicture = (Button) findViewById(R.id.btn_takePicture);
		btn_selectPicture = (Button) findViewById(R.id.btn_selectPicture);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
	}

	@Override
	public void initDatas() {
		Log.d(TAG,"initDatas start");
		// When "ivpath" decodes to a bitmap, the image is uploaded and the activity closes at
		// once. Any exception is only printed, and the activity stays open with its buttons.
		if(getIntent() != null){
			try {
				//获得intent传递的本地卡路径
				String ivpath = getIntent().getStringExtra("ivpath");
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				
				// Both size bounds are twice the screen width. On a 1080-pixel-wide display, the
				// bitmap is limited to 2160 by 2160.
				Bitmap mBitmap = UriTexture.createFromUri(PhotoSelectActivity.this, ivpath,(int)dm.widthPixels*2,(int)dm.widthPixels*2,0L, null);
				if (mBitmap != null) {
					Log.d(TAG,"bitmap != null");
					BitmapUtil.saveBitmap(AppConfig.HEAD_LOGO_PATH,"head.png", mBitmap); // 保存到本地文件
					
					Constants.sendPhotoListener.uploadLogo(mBitmap, AppConfig.HEAD_LOGO_PATH + "head.png");
					finish();
				}else{
					Log.d(TAG,"bitmap is null");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else{
			Log.d(TAG,"getIntent() is null");
		}
		Log.d(TAG,"initDatas end");
	}

	@Override
	public void ResumeDatas() {
	}

	@Override
	public void setListener() {
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_selectPicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The gallery query in onActivityResult reads a file path from external media, so
				// without an SD card the activity shows a message and closes instead.
				if (SdcardUtil.isSdCardExists()) {
					getAlbum();
				} else {
					alertText("未发现SD卡");
					finish();
				}
			}
		});
		btn_takePicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This must come before callCamera, because callCamera builds the camera's output
				// file from this directory.
				AppConfig.HEAD_LOGO_PATH = getSaveCardPath();
				callCamera();
			}
		});
	}

	@Override
	public void setDatas() {

	}

	/** 获取保存图片的目录 */
	public String getSaveCardPath() {
		File file;
		// Falls back to the app's private files directory when external storage is not mounted.
		// The returned path ends in "/" so callers can append file names directly.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			String savePhotoFile = Environment.getExternalStorageDirectory()
					+ "/tigu/";
			file = new File(savePhotoFile);
		} else {
			ContextWrapper cw = new ContextWrapper(PhotoSelectActivity.this);
			String savePhotoFile = cw.getFilesDir().getAbsolutePath() + "/tigu/";
			file = new File(savePhotoFile);
		}
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath() + "/";
	}

	private void callCamera() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		try {
			// The "output" extra tells the camera app to write the full image to tmp.png. If
			// building the URI fails, the camera is not launched at all.
			Uri uri = Uri.fromFile(new File(AppConfig.HEAD_LOGO_PATH
					+ TMP_HEAD_FILE));
			intent.putExtra("output", uri);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Request code 3023 is matched in onActivityResult to find this capture.
		startActivityForResult(intent, 3023);
	}

	// 从相册获取图片，启动程序将图片保存到本地
	private void getAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("PhotoSelectActivity","onActivityResult start");
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as the user backing out of the camera or gallery,
		// simply closes this activity.
		if (resultCode != RESULT_OK) {
			Log.d("PhotoSelectActivity","resultCode != RESULT_OK with -1");
			finish();
		} else {
			switch (requestCode) {
			case 3023:
				// Camera captures are turned by 90 degrees before upload, while gallery picks pass
				// 0 and are left as they are.
				handleNewImg(AppConfig.HEAD_LOGO_PATH + TMP_HEAD_FILE, 90);
				finish();
				break;
			case 0:
				// The picker returns a content URI, so the DATA column is queried to turn it into
				// a file path BitmapFactory can open. If no row or path comes back, nothing is
				// uploaded, but the activity still finishes.
				Cursor cursor = getContentResolver().query(data.getData(),
						new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (cursor != null) {
					String imgPath = null;
					try {
						if (cursor.moveToFirst()) {
							imgPath = cursor.getString(cursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
						}
					} finally {
						cursor.close();
					}
					if (imgPath != null) {
						handleNewImg(imgPath, 0);
					}
				}
				finish();
				break;
			}
			Log.d("PhotoSelectActivity","onActivityResult end");
		}
	}

	/***
	 * 处理 从摄像头或者图库获得的照片
	 * 
	 * @param filePath
	 */
	private void handleNewImg(String filePath, int degree) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decodes every fourth pixel in each direction. A 4000 by 3000 photo comes out as 1000 by
		// 750, one sixteenth of the pixels.
		opts.inSampleSize = 4; // 图片大小缩减1/4
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
		// If decoding fails, nothing is saved or uploaded.
		if (bitmap != null) {
			// This overwrites tmp.png, including a camera capture, with the reduced image. The
			// cropper reads that file.
			BitmapUtil.saveBitmap(AppConfig.HEAD_LOGO_PATH, TMP_HEAD_FILE,
					bitmap); // 保存到本地文件
			if (doCutflag) {
				doCropPhoto(); // 裁减照片
			} else {

				bitmap = Util.rotate(bitmap, degree);
				BitmapUtil.saveBitmap(AppConfig.HEAD_LOGO_PATH, "head.png",
						bitmap);

				Constants.sendPhotoListener.uploadLogo(bitmap,
						AppConfig.HEAD_LOGO_PATH + "head.png");
			}

		}

	}

	private void doCropPhoto() {
		// 启动裁切程序
		Intent intent = new Intent(PhotoSelectActivity.this, CropImage.class);
		intent.putExtra("from", PhotoSelectActivity.class.toString());
		Uri uri = Uri.fromFile(new File(AppConfig.HEAD_LOGO_PATH, TMP_HEAD_FILE));
		intent.setData(uri);
		intent.putExtra("return-data", true);
		// Started with startActivity rather than for a result, so the cropped image never comes
		// back through onActivityResult here.
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Back closes the activity and consumes the key. Other keys return false without calling
		// the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
			return true;

		} else
			return false;
	}
}
