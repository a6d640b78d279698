/*
 * Backs a list of textbook version buttons, highlights one choice and reports clicks to a Handler
 * supplied by the caller. A row is highlighted if its position equals currentPosition, which a
 * click sets, or if its Bookversion id matches oldVersionid, which the three-argument constructor
 * sets. A click puts the row's Bookversion in a Message bundle under "Bookversion" and sends it.
 * It then clears oldVersionid and redraws, so only the clicked row stays highlighted.
 */
package com.ralvitix.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean3.Bookversion;
import com.ralvitix.app.util.DicUtil;

import java.util.List;

public class SelectUserBookVersionAdapter extends BaseAdapter {
	private static final String TAG = "SelectUserBookVersionAdapter";
	public Context ctx;
	private LayoutInflater inflater;
	private Handler handler;
	private List<Bookversion> datas;
	/**
	 * Id of a version to show as selected before any click; getView compares it with each row's
	 * getId().
	 */
	private String oldVersionid;
	/**
	 * Position of the last clicked row, or -1 when no row has been clicked; getView compares it
	 * with each row's position.
	 */
	private int currentPosition = -1;
	
	public SelectUserBookVersionAdapter(Context cxt, Handler handler) {
		this.ctx = cxt;
		this.inflater = LayoutInflater.from(cxt);
		this.handler = handler;
	}
	
	public SelectUserBookVersionAdapter(Context cxt, Handler handler, String versionId) {
		this.ctx = cxt;
		this.inflater = LayoutInflater.from(cxt);
		this.handler = handler;
		this.oldVersionid = versionId;
	}

	public List<Bookversion> getDatas() {
		return datas;
	}

	public void setDatas(List<Bookversion> datas) {
		this.datas = datas;
		// Positions from the old list no longer point to the same rows, so the click highlight is
		// dropped. oldVersionid is kept and can still match a row in the new list.
		currentPosition = -1;
	}

	public void clearSelected() {
		oldVersionid = null;
		currentPosition = -1;
	}
	@Override
	public int getCount() {
		return (datas == null) ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return (datas == null) ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void handleSelected(int location) {
		Message msg = this.handler.obtainMessage();
		Bundle data = new Bundle();
		data.putSerializable("Bookversion", (Bookversion) datas.get(location));
		msg.setData(data);
		this.handler.sendMessage(msg);
		oldVersionid = null;
		currentPosition = location;
		Log.d(TAG, "currentPosition = " + currentPosition);
		notifyDataSetChanged();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.select_userbookversion_item, null);
			holder.btn_name = ((Button) convertView.findViewById(R.id.btn_name));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.btn_name.setText(DicUtil.formatVersionName(((Bookversion) this.datas.get(position)).getName()));
		// Both branches set the text color and the background, because a recycled convertView may
		// still carry another row's highlight.
		if (this.currentPosition == position) {
			holder.btn_name.setBackgroundResource(R.drawable.shape_round_rectangle_select_blank);
			holder.btn_name.setTextColor(this.ctx.getResources().getColor(R.color.txt_in_rectangle_select_blank));
		} else {
			holder.btn_name.setTextColor(Color.BLACK);
			holder.btn_name.setBackgroundResource(R.drawable.shape_round_rectangle);
		}

		// This test runs after the position test, so an id match overrides the default style. It
		// has effect only until the first click clears oldVersionid.
		if ((this.oldVersionid != null) && (this.oldVersionid.equals(((Bookversion) this.datas.get(position)).getId()))) {
			holder.btn_name.setBackgroundResource(R.drawable.shape_round_rectangle_select_blank);
			holder.btn_name.setTextColor(ctx.getResources().getColor(R.color.txt_in_rectangle_select_blank));
		}

		holder.btn_name.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				SelectUserBookVersionAdapter.this.handleSelected(position);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		Button btn_name;

		private ViewHolder() {
		}
	}

}
