/*
 * A dialog with a checkbox and a submit button. On submit it sends one Message to the caller's
 * handler, whose bundle holds a boolean "hiddenNotify" equal to the checkbox state, and then
 * dismisses itself. Closing it by touching outside sends nothing. The handler given to the
 * constructor must be non-null by the time submit is pressed, because obtainMessage is called on
 * it.
 */
package com.ralvitix.app.course.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.framework.BaseDialog;

public class AlertDialogForCourseRecomm extends BaseDialog implements View.OnClickListener {
	
	@SuppressWarnings("unused")
	private String			 	TAG	= "AlertDialogForCourseRecomm";

	private Activity			context;

	private Button				btn_submit;

	private CheckBox			rb_notify;

	private Handler			handler;

	Dialog					dialog;

	private View				view;

	public AlertDialogForCourseRecomm(Activity context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void show() {
		dialog = new Dialog(context, R.style.NotWanted);
		dialog.getWindow().setGravity(Gravity.CENTER);
		view = context.getLayoutInflater().inflate(R.layout.dialog_course_recomm, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Width is the screen width less 40 dp in pixels, e.g. 1080 − 40 × 3.0 = 960.
		lp.width = (int) (TiguApplication.SCREEN_WIDTH - 40 * TiguApplication.SCREEN_DENSITY);
		dialog.getWindow().setAttributes(lp);

		btn_submit = (Button) view.findViewById(R.id.btn_submit);
		rb_notify = (CheckBox) view.findViewById(R.id.rb_notify);

		initEvent();

		dialog.show();
	}

	private void initEvent() {
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSubmit();
			}
		});
	}

	private void onSubmit() {
		// The message keeps the default what of 0, so the receiver tells it apart only by its
		// bundle.
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putBoolean("hiddenNotify", rb_notify.isChecked());
		msg.setData(bundle);
		handler.sendMessage(msg);
		
		// Dismissed only after the message is sent.
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {

	}

}
