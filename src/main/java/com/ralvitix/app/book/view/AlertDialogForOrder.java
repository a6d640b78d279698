/*
 * Shows a dialog with a text and a single purchase button, and reports the user's choice through
 * the Handler given to the constructor. The button leads to doBuy, which sends BUY_DO, while back
 * or a touch outside sends BUY_CANCEL. The class itself serves as the button's click listener.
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
import android.widget.Button;
import android.widget.TextView;

import com.ralvitix.app.activity.R;

public class AlertDialogForOrder implements View.OnClickListener {

	/**
	 * Codes put in Message.what. BUY_CANCEL has the same value, 1010, that the other dialogs here
	 * send on cancel.
	 */
	public static final int BUY_CANCEL = 1010;
	public static final int BUY_DO = 1011;

	Dialog searchDialog;
	private View view;
	private TextView tv_content;
	private Button btn_submit;
	private Handler handler;
	Activity context;

	public AlertDialogForOrder(Handler handler) {
		this.handler = handler;
	}

	public void showDialog(Activity context, String str) {
		this.context = context;

		searchDialog = new Dialog(context, R.style.MyDialog2);
		searchDialog.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				Message message = new Message();
				Bundle bundle = new Bundle();
				message.setData(bundle);
				message.what = BUY_CANCEL;
				handler.sendMessage(message);
				searchDialog.dismiss();
			}
		});
		searchDialog.getWindow().setGravity(Gravity.CENTER);
		view = context.getLayoutInflater().inflate(R.layout.dialog_for_order,
				null);
		searchDialog.setContentView(view);
		searchDialog.setCanceledOnTouchOutside(true);
		searchDialog.show();

		WindowManager.LayoutParams lp = searchDialog.getWindow()
				.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		searchDialog.getWindow().setAttributes(lp);

		tv_content = (TextView) view.findViewById(R.id.tv_content);
		btn_submit = (Button) view.findViewById(R.id.btn_submit);
		tv_content.setText(str);
		// The label is set in code and replaces whatever the layout gives the button.
		btn_submit.setText("前去购买");
		btn_submit.setOnClickListener(this);

	}

	/**
	 * Sends BUY_DO with an empty bundle and then dismisses. dismiss() does not fire the cancel
	 * listener, so only one code is sent.
	 */
	private void doBuy() {

		Message message = new Message();
		Bundle bundle = new Bundle();
		message.setData(bundle);
		message.what = BUY_DO;
		handler.sendMessage(message);
		searchDialog.dismiss();

	}

	public void onClick(View v) {

		// Only btn_submit is registered with this listener, so the default branch never runs here.
		switch (v.getId()) {

		case R.id.btn_submit:
			doBuy();
			break;

		default:
			break;

		}

	}

}
