package com.ralvitix.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.ralvitix.app.activity.R;

/**
 * 某学科的“其他版本”按钮（只有一格）；点击后把学科id发给handler，并高亮到clearSelected为止。
 */
public class SelectUserBookVersionOtherAdapter extends BaseAdapter {
	public Context ctx;
	private LayoutInflater inflater;
	private Handler handler;
	private int subjectid;
	private boolean selected;

	public SelectUserBookVersionOtherAdapter(Context cxt, Handler handler, int subjectid) {
		this.ctx = cxt;
		this.inflater = LayoutInflater.from(cxt);
		this.handler = handler;
		this.subjectid = subjectid;
	}

	public void clearSelected() {
		selected = false;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return subjectid;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void handleSelected() {
		Message msg = this.handler.obtainMessage();
		Bundle data = new Bundle();
		data.putInt("subjectid", subjectid);
		msg.setData(data);
		this.handler.sendMessage(msg);
		selected = true;
		notifyDataSetChanged();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.select_userbookversion_other_item, null);
		}
		Button btn_name = (Button) convertView.findViewById(R.id.btn_name);
		if (selected) {
			btn_name.setBackgroundResource(R.drawable.shape_round_rectangle_select_blank);
			btn_name.setTextColor(ctx.getResources().getColor(R.color.txt_in_rectangle_select_blank));
		} else {
			btn_name.setTextColor(Color.BLACK);
			btn_name.setBackgroundResource(R.drawable.shape_round_rectangle);
		}
		btn_name.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handleSelected();
			}
		});
		return convertView;
	}
}
