/*
 * Shows a confirm dialog with a message, an optional title and OK and cancel buttons, and reports
 * the answer through the Handler given to the constructor. OK sends message 1 with no bundle and
 * closes the dialog. The cancel button, back and a touch outside all go through cancel(), so each
 * sends 1010 with an empty bundle.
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
import android.widget.TextView;

import com.ralvitix.app.activity.R;

public class AlertDialogForItemsWithButton {

	Dialog searchDialog;
	private TextView title;
	private Handler handler;

	private String titleNoticle;
	private String contentNoticle;
	private TextView ok,cancle,tv_content;

	public AlertDialogForItemsWithButton(Handler handler, String content) {
		this.handler = handler;
		this.contentNoticle = content;
	}
	
	public AlertDialogForItemsWithButton(Handler handler, String content,String title) {
		this.handler = handler;
		this.contentNoticle = content;
		this.titleNoticle = title;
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
				R.layout.alertdialog_main_with_button, null);
		title = (TextView) view.findViewById(R.id.title);
		title.setText(titleNoticle);
		// A null or empty title hides the whole ll_title row rather than showing a blank header.
		if (titleNoticle == null || titleNoticle.length() == 0) {
			view.findViewById(R.id.ll_title).setVisibility(View.GONE);
		}
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		ok = (TextView) view.findViewById(R.id.btn_ok);
		cancle = (TextView) view.findViewById(R.id.btn_cancle);
		tv_content.setText(contentNoticle);
		searchDialog.setContentView(view);
		searchDialog.setCanceledOnTouchOutside(true);
		searchDialog.show();

		WindowManager.LayoutParams lp = searchDialog.getWindow()
				.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		searchDialog.getWindow().setAttributes(lp);
		
		// dismiss() skips the cancel listener, so OK yields only message 1.
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message message = new Message();
				message.what=1;
				handler.sendMessage(message);
				searchDialog.dismiss();
			}
		}); 
		
		// cancel() runs the cancel listener, which sends 1010, so this button and the back key
		// report the same code.
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchDialog.cancel();
			}
		});
		
	}
}
