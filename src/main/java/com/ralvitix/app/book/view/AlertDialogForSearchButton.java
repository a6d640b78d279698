/*
 * Shows a menu of four image buttons and reports which one was tapped through the Handler given to
 * the constructor. Three buttons send codes 1, 2 and 3 and dismiss the dialog. The close button,
 * back and a touch outside all cancel it instead, which sends 1010 with an empty bundle.
 */
package com.ralvitix.app.book.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralvitix.app.activity.R;

public class AlertDialogForSearchButton {

	Dialog searchDialog;
	private ImageView iv_word_search, iv_search, iv_saoma_search, iv_menu_off;

	/**
	 * One listener serves all four images and tells them apart by view id. The three search codes
	 * are sent with no bundle.
	 */
	private View.OnClickListener ocl = new View.OnClickListener() {
		public void onClick(View v) {
			Message message = new Message();

			switch (v.getId()) {
			case R.id.iv_word_search:
				message.what = 1;// 文字搜索
				handler.sendMessage(message);
				// dismiss() does not run the cancel listener, so a search choice is not followed
				// by 1010.
				searchDialog.dismiss();
				break;
			case R.id.iv_search:
				message.what = 2;// 搜索
				handler.sendMessage(message);
				searchDialog.dismiss();
				break;
			case R.id.iv_saoma_search:
				message.what = 3;// 扫码搜索
				handler.sendMessage(message);
				searchDialog.dismiss();
				break;
			case R.id.iv_menu_off:

				// cancel() runs the cancel listener, so closing with this button reports the same
				// 1010 as the back key.
				searchDialog.cancel();
				break;

			default:
				break;
			}
		}
	};

	private Handler handler;

	/**
	 * The handler has to be non-null, since every button and the cancel listener send to it.
	 */
	public AlertDialogForSearchButton(Handler handler) {
		this.handler = handler;
	}

	public void showDialog(Activity context) {
		searchDialog = new Dialog(context, R.style.MyDialog2);
		searchDialog.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				Message message = new Message();
				Bundle bundle = new Bundle();
				message.setData(bundle);
				message.what = 1010;
				handler.sendMessage(message);
				searchDialog.dismiss();
			}
		});
		searchDialog.getWindow().setGravity(Gravity.CENTER);
		View view = context.getLayoutInflater().inflate(
				R.layout.dialog_bookstore_button, null);
		iv_word_search = (ImageView) view.findViewById(R.id.iv_word_search);
		iv_search = (ImageView) view.findViewById(R.id.iv_search);
		iv_saoma_search = (ImageView) view.findViewById(R.id.iv_saoma_search);
		iv_menu_off = (ImageView) view.findViewById(R.id.iv_menu_off);
		iv_word_search.setOnClickListener(ocl);
		iv_search.setOnClickListener(ocl);
		iv_saoma_search.setOnClickListener(ocl);
		iv_menu_off.setOnClickListener(ocl);

		searchDialog.setContentView(view);
		searchDialog.setCanceledOnTouchOutside(true);
		searchDialog.show();

		WindowManager.LayoutParams lp = searchDialog.getWindow()
				.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		searchDialog.getWindow().setAttributes(lp);
	}

}
