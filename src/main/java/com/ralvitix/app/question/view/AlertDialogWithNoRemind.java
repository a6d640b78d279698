/*
 * Shows a centred confirm dialog with an optional hint line, a cancel button, a confirm button and
 * a "don't remind" checkbox, and reports the choice through the given Handler. Both buttons, the
 * back key and a touch outside all end in handleMsg. It sends a Message whose what is
 * MESSAGE_ID_CANCEL or MESSAGE_ID_YES, with the checkbox state in its Bundle under "noRemind", and
 * then dismisses the dialog. showDialog must run before any of that, because it creates the dialog
 * and looks up the checkbox.
 */
package com.ralvitix.app.question.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvitix.app.activity.R;

public class AlertDialogWithNoRemind {
	public static final int MESSAGE_ID_CANCEL = 9001;
	public static final int MESSAGE_ID_YES = 9002;

	
	private Handler handler;
	private Button btn_cancle, btn_share;
	private TextView tv_hintcontent;
	private Boolean remindFlag;
	private CheckBox cb_left1;
	private String titleNoticle;
	
	public AlertDialogWithNoRemind(Handler handler,String titleNoticle) {
		this.handler = handler;
		this.titleNoticle = titleNoticle;
	}

	Dialog searchDialog;

	public void showDialog(Activity context) {
		searchDialog = new Dialog(context, R.style.MyDialog2);
		searchDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				doCancel();
			}
		});
		searchDialog.getWindow().setGravity(Gravity.CENTER);

		View view = context.getLayoutInflater().inflate(
				R.layout.alert_dialog_with_no_remind, null);
		tv_hintcontent = (TextView) view.findViewById(R.id.tv_hintcontent);
		btn_share = (Button) view.findViewById(R.id.btn_share);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		cb_left1 = (CheckBox) view.findViewById(R.id.cb_left1);
		tv_hintcontent.setText(titleNoticle);
		// A null or empty hint hides the hint view; any other text is shown as given.
		if(titleNoticle==null||titleNoticle.length()==0){
			view.findViewById(R.id.tv_hintcontent).setVisibility(View.GONE);
		}
		searchDialog.setContentView(view);

		searchDialog.setCanceledOnTouchOutside(true);

		searchDialog.show();

		WindowManager.LayoutParams lp = searchDialog.getWindow()
				.getAttributes();
		lp.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		searchDialog.getWindow().setAttributes(lp);

		btn_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				doCancel();
			}
		});
		btn_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				doShare();
			}
		});
	}

	private void doCancel() {
		handleMsg(MESSAGE_ID_CANCEL);
	}

	private void doShare() {
		handleMsg(MESSAGE_ID_YES);
	}

	private void handleMsg(int what) {
		// The checkbox is read at the moment of the choice, so the handler learns whether "don't
		// remind" was ticked whichever way the dialog closed.
		remindFlag = cb_left1.isChecked();
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putBoolean("noRemind", remindFlag);
		message.setData(bundle);
		message.what = what;
		handler.sendMessage(message);
		searchDialog.dismiss();
	}

}
