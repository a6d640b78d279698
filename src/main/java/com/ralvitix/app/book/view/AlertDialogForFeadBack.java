/*
 * Shows a dialog with one text field and a confirm button, and hands the typed text back through
 * the Handler given to the constructor. Confirm sends message 1 with the text under "content" and
 * closes the dialog. Back or a touch outside sends 1010 with an empty bundle.
 */
package com.ralvitix.app.book.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvitix.app.activity.R;

public class AlertDialogForFeadBack {

	Dialog searchDialog;
	private EditText et_error;
	private Button btn_ok;
	private Context context;
	private String advice;

	/**
	 * Empty input only shows a toast and keeps the dialog open. Text made only of spaces is not
	 * empty, so it is sent as typed.
	 */
	private View.OnClickListener ocl = new View.OnClickListener() {
		public void onClick(View v) {
			Bundle bundle;
			Message message;

			switch (v.getId()) {
			case R.id.btn_ok:
				message = new Message();
				advice = et_error.getText().toString();
				if (advice == null || "".equals(advice)) {
					Toast toast = Toast.makeText(context, "请输入内容", Toast.LENGTH_LONG);
					toast.show();
					return;
				}
				bundle = new Bundle();
				bundle.putString("content", advice);
				message.setData(bundle);
				message.what = 1;
				handler.sendMessage(message);
				searchDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	private Handler handler;

	public AlertDialogForFeadBack(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * Does nothing if showDialog has not yet created the dialog.
	 */
	public void hidden(){
		if(searchDialog!=null)
			searchDialog.dismiss();
	}

	/**
	 * hintString becomes the text field's hint. The handler has to be non-null, since both the
	 * button and the cancel listener send to it.
	 */
	public void showDialog(Activity context, String hintString) {
		this.context = context;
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
				R.layout.alertdialog_for_sub, null);
		btn_ok = (Button) view.findViewById(R.id.btn_ok);
		et_error = (EditText) view.findViewById(R.id.et_error);
		et_error.setHint(hintString);
		btn_ok.setOnClickListener(ocl);

		searchDialog.setContentView(view);
		searchDialog.setCanceledOnTouchOutside(true);
		searchDialog.show();

		// The width wraps the content; set after show(), these attributes update the window
		// already on screen.
		WindowManager.LayoutParams lp = searchDialog.getWindow()
				.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		searchDialog.getWindow().setAttributes(lp);
	}
}
