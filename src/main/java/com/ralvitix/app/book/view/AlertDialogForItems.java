/*
 * Shows a list of strings in a dialog and reports the one the user tapped through the Handler
 * given to the constructor. A tap sends message 1 whose bundle holds the string under "dataj" and
 * its index under "pos", then closes the dialog. Back or a touch outside sends 1010 with an empty
 * bundle instead. The title row appears only when a non-empty title was passed.
 */
package com.ralvitix.app.book.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvitix.app.activity.R;

public class AlertDialogForItems {

	Dialog searchDialog;
	private ListView alertlistview;
	private String[] array;
	private TextView title;
	private Handler handler;
	private String titleNoticle;

	/**
	 * For an array {"Math", "Art"}, tapping the second row sends dataj "Art" and pos 1. The
	 * position indexes array directly, so the rows have to appear in array order.
	 */
	private OnItemClickListener oicl = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.i("itemdialog", array[position]);
			Message message = new Message();
			Bundle bundle = new Bundle();
			String dataj = array[position];
			bundle.putString("dataj", dataj);
			bundle.putInt("pos", position);
			message.setData(bundle);
			message.what = 1;
			handler.sendMessage(message);
			// dismiss() does not fire the cancel listener, so a tap sends only message 1, never
			// 1010.
			searchDialog.dismiss();
		}

	};

	/**
	 * Without a title, showDialog hides the ll_title row.
	 */
	public AlertDialogForItems(Handler handler, String[] array) {
		this.handler = handler;
		this.array = array;
	}

	public AlertDialogForItems(Handler handler, String[] array, String title1) {
		this.handler = handler;
		this.array = array;
		this.titleNoticle = title1;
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
				R.layout.alertdialog_main, null);
		title = (TextView) view.findViewById(R.id.title);
		title.setText(titleNoticle);
		if (titleNoticle == null || titleNoticle.length() == 0) {
			view.findViewById(R.id.ll_title).setVisibility(View.GONE);
		}
		alertlistview = (ListView) view.findViewById(R.id.alertlistview);
		AlertDialogForItemsListAdapter abp = new AlertDialogForItemsListAdapter(
				array, context);
		alertlistview.setAdapter(abp);
		alertlistview.setOnItemClickListener(oicl);
		searchDialog.setContentView(view);
		searchDialog.setCanceledOnTouchOutside(true);
		searchDialog.show();

		WindowManager.LayoutParams lp = searchDialog.getWindow()
				.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		searchDialog.getWindow().setAttributes(lp);
	}
}
