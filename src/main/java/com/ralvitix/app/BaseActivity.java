/*
 * Shared base for the app's screens, adding a purchase flow and two view helpers on top of the
 * service-backed activity it extends. showBuyDialog builds a dialog whose message depends on the
 * shared user's type. Its button closes the dialog and calls gotobuy, which logs the click and
 * opens the purchase screen. readBitMap and setImageRightLayout are independent helpers, one for
 * decoding an image resource and one for sizing an image view.
 */
package com.ralvitix.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvitix.app.activity.R;
import com.ralvitix.app.business.activity.BuyActivity;
import com.ralvitix.app.framework.BaseServiceActivity;
import com.ralvitix.app.stat.umeng.StatLogUtils;

import java.io.InputStream;

public abstract class BaseActivity extends BaseServiceActivity {

	private final static String TAG = "BaseActivity";

	protected void gotobuy() {
		
		// The stat event carries this activity's toString, so each log entry identifies the
		// calling activity instance.
		StatLogUtils.oper_buy_click(this, this.toString());
		Intent intent = new Intent(BaseActivity.this, BuyActivity.class);
		startActivity(intent);
	}

	/**
	 * @Title: showBuyDialog
	 * @Description: 显示购买提示对话框
	 */
	public void showBuyDialog() {
		LayoutInflater mInflater = LayoutInflater.from(this);
		final Dialog dialog_buy = new Dialog(BaseActivity.this,
				R.style.loadingDialog);
		View contentView = mInflater.inflate(R.layout.dialog_show_buy, null);
		Window dialogWindow = dialog_buy.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
		dialogWindow.setAttributes(lp);
		dialog_buy.setContentView(contentView);
		TextView tv_content = (TextView) contentView.findViewById(R.id.tv_msg);
		// User type 0 gets the non-member message; every other value gets the member message.
		if(TiguApplication.user.getUsrtype()==0)
			tv_content.setText(getResources().getText(R.string.gotobuy_notVip));
		else
			tv_content.setText(getResources().getText(R.string.gotobuy_Vip));
		Button bt_buy = (Button) contentView.findViewById(R.id.bt_buy);
		bt_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_buy.dismiss();
				gotobuy();
			}
		});
		dialog_buy.show();

	}

	/**
	 * 读取一个资源图片
	 * 
	 * @param context
	 * @param resId
	 * @return
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel, so a 100x100
		// image takes 20,000 bytes.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

	public void setImageRightLayout(ImageView iv) {
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) iv
				.getLayoutParams();
		// Sizes the image to 50 by 68 density-independent units, truncated to whole pixels: at
		// density 1.5 that is 75 by 102. The view's parent must be a RelativeLayout, or the cast
		// above fails.
		layout.width = (int) (50 * TiguApplication.SCREEN_DENSITY);
		layout.height = (int) (68 * TiguApplication.SCREEN_DENSITY);
		iv.setLayoutParams(layout);
	}

	/**
	 * Empty hook that subclasses may override.
	 */
	public void whetherOpenHome() {
	};
}
