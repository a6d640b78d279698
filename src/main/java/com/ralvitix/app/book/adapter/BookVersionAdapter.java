/*
 * Shows textbook versions as buttons and keeps one of them highlighted as the current choice. Rows
 * are supplied through setDatas and emptied with clearDatas. currentPosition holds the highlighted
 * row, with -1 meaning none. A button press sends the chosen Bookversion to the Handler with what
 * 1, then records that row and redraws so the highlight moves to it.
 */
package com.ralvitix.app.book.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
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
import com.ralvitix.app.bean3.Bookversion;
import com.ralvitix.app.util.DicUtil;

import java.util.ArrayList;
import java.util.List;

public class BookVersionAdapter extends BaseAdapter {
	/**
	 * Starts as an empty list so getCount and clearDatas work before setDatas is called; once
	 * setDatas stores a caller's list, clearDatas empties that same list.
	 */
	private List<Bookversion> datas = new ArrayList<Bookversion>();

	private LayoutInflater inflater;
	private Handler handler;
	private Context context;
	ColorStateList cs;
	/**
	 * -1 matches no row, so nothing is highlighted until the first press or after clearDatas.
	 */
	private int currentPosition = -1;

	public BookVersionAdapter(Context context, Handler handler) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;
		cs = context.getResources().getColorStateList(R.color.top_background);
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Resets the selection along with the rows but does not call notifyDataSetChanged, so the list
	 * keeps showing old rows until the caller refreshes it.
	 */
	public void clearDatas() {
		datas.clear();
		currentPosition = -1;
	}

	public void setDatas(List<Bookversion> datas) {
		this.datas = datas;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup root) {
		MyBookViewHolder viewholder;
		if (convertView == null) {
			viewholder = new MyBookViewHolder();
			convertView = inflater.inflate(R.layout.select_userbookversion_item, null);
			viewholder.btn_name = (Button) convertView.findViewById(R.id.btn_name);
			convertView.setTag(viewholder);
		} else {
			viewholder = (MyBookViewHolder) convertView.getTag();
		}

		// The raw version name goes through DicUtil.formatVersionName before it is shown.
		viewholder.btn_name.setText(DicUtil.formatVersionName(datas.get(position).getName()));

		// Both branches set the background and the text color, because a recycled button may still
		// carry another row's highlight.
		if (currentPosition == position) {
			viewholder.btn_name.setBackgroundResource(R.drawable.shape_round_rectangle_select_blank);
			viewholder.btn_name.setTextColor(context.getResources().getColor(R.color.txt_in_rectangle_select_blank));

		} else {
			viewholder.btn_name.setTextColor(Color.BLACK);
			viewholder.btn_name.setBackgroundResource(R.drawable.shape_round_rectangle);
		}
		// 点击按钮组事件
		viewholder.btn_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handleSelected(position);
			}
		});
		return convertView;
	}

	// 点击按钮组事件处理
	private void handleSelected(int location) {
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Bookversion", datas.get(location));
		msg.setData(bundle);
		msg.what = 1;
		handler.sendMessage(msg);
		// The message goes out first, then the row is recorded; notifyDataSetChanged rebinds every
		// visible row so the old highlight is cleared and the new one drawn.
		currentPosition = location;
		this.notifyDataSetChanged();
	}

	class MyBookViewHolder {
		Button btn_name;
	}
}
