/*
 * Gives activities a bottom-anchored dialog with three choices: open the capture screen, pick an
 * image from the gallery, or cancel. A picked image comes back through onActivityResult under
 * request code 0. The file path is then looked up through the content resolver, and CropImage is
 * started on that file. The context passed to setContext builds the crop intent, so it must be set
 * before a gallery result arrives.
 */
package com.ralvitix.app.takephoto.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.renbenix.android.corp.CropImage;
import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.MainActivity;
import com.ralvitix.app.activity.R;

import java.io.File;

public abstract class TakephotoDialogActivity extends BaseActivity {
	/**
	 * The tag is static, so setTAG changes the log tag for every instance of this class and its
	 * subclasses.
	 */
	private static String TAG = "TakephotoDialogActivity";
	private Context context;

	public static void setTAG(String tAG) {
		TAG = tAG;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 拍照对话框
	 */
	protected void takephotoDialog() {
		// Each choice closes the dialog after acting. Because touches outside are ignored, one of
		// the three buttons is the only way to close it.
		final Dialog photoDialog = new Dialog(this, R.style.MyDialog2);
		Window window = photoDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle3);

		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.photoselect, null);

		Button btn_takePicture = (Button) layout
				.findViewById(R.id.btn_takePicture);
		Button btn_selectPicture = (Button) layout
				.findViewById(R.id.btn_selectPicture);
		Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);

		btn_takePicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Jump(TakePhotoActivity.class);
				photoDialog.dismiss();
			}
		});

		btn_selectPicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectGallery();
				photoDialog.dismiss();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoDialog.dismiss();
			}
		});
		photoDialog.setContentView(layout);
		photoDialog.setCanceledOnTouchOutside(false);
		photoDialog.show();

		// The width is changed after show(). The window attributes are read back from the shown
		// dialog and then widened to the full display width.
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = photoDialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为屏幕
		photoDialog.getWindow().setAttributes(p); // 设置生效
	}

	// 从相册选择
	private void selectGallery() {
		// Request code 0 is the only code that onActivityResult handles.
		intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.d(TAG, "onActivityResult start with : ");
		Log.d(TAG, "requestCode = " + requestCode);
		Log.d(TAG, "resultCode = " + resultCode);

		super.onActivityResult(requestCode, resultCode, intent);

		// Results that are not RESULT_OK, such as a cancelled pick, only produce log lines.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				Log.d(TAG, "相册返回结果");
				Uri uri = intent.getData();

				ContentResolver cr = getContentResolver();
				Cursor cursor = cr.query(uri, null, null, null, null);

				if (cursor != null) {
					// An empty cursor is closed, and nothing is started.
					if (!cursor.moveToFirst()) {
						cursor.close();
						break;
					}
					cursor.getString(0);
					// The second column of the first row is taken as the file path. The other
					// three reads have no effect on the result.
					String imgPath = cursor.getString(1);
					cursor.getString(2);
					cursor.getString(3);
					Log.d(TAG, "imgPath = " + imgPath);
					cursor.close();

					// The intent is built from the field set through setContext, not from this
					// activity.
					Intent it = new Intent(context, CropImage.class);

					uri = Uri.fromFile(new File(imgPath));
					it.setData(uri);
					it.putExtra("return-data", true);
					it.putExtra("from", MainActivity.class.toString());
					it.putExtra("user_original", true);
					it.putExtra("original_savePath", uri.getPath());
					startActivity(it);
				}
				break;
			}
		}
		Log.d(TAG, "onActivityResult end");
	}
}
