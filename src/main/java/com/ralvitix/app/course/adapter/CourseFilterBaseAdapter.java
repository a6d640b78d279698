/*
 * Subclasses supply the message key and a label for each item. getView draws each button and
 * highlights the one at currentPosition, and a tap sends that item to the handler and moves the
 * highlight. The handler and key are fixed at construction, while the list and currentPosition
 * change through setDatas and taps.
 */
package com.ralvitix.app.course.adapter;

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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 筛选对话框里的单选按钮格子：点中的一项放在消息的 key 下发给handler，并高亮。
 */
public abstract class CourseFilterBaseAdapter<T extends Serializable> extends BaseAdapter {
	private List<T> datas = new ArrayList<T>();
	private LayoutInflater inflater;
	private Handler handler;
	private Context context;
	private String key;
	/**
	 * -1 表示还没有选中
	 */
	private int currentPosition = -1;

	protected CourseFilterBaseAdapter(Context context, Handler handler, String key) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;
		this.key = key;
	}

	protected abstract String getName(T item);

	/**
	 * Keeps the given list itself and does not redraw, so the caller must call
	 * notifyDataSetChanged after swapping data.
	 */
	public void setDatas(List<T> datas) {
		// 换了一组数据，原来的选中下标不再有意义
		this.datas = datas;
		currentPosition = -1;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup root) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.select_userbookversion_item, null);
		}
		Button btn_name = (Button) convertView.findViewById(R.id.btn_name);
		btn_name.setText(getName(datas.get(position)));
		// Both branches set colour and background, so a recycled button never keeps the highlight
		// of the row it showed before.
		if (currentPosition == position) {
			btn_name.setBackgroundResource(R.drawable.shape_round_rectangle_select_blank);
			btn_name.setTextColor(context.getResources().getColor(R.color.txt_in_rectangle_select_blank));
		} else {
			btn_name.setTextColor(Color.BLACK);
			btn_name.setBackgroundResource(R.drawable.shape_round_rectangle);
		}
		// The listener is re-attached on every bind, so the click uses this call's position and
		// not one from the view's earlier use.
		btn_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleSelected(position);
			}
		});
		return convertView;
	}

	private void handleSelected(int location) {
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putSerializable(key, datas.get(location));
		msg.setData(bundle);
		msg.what = 1;
		handler.sendMessage(msg);
		// Set after sending, and notifyDataSetChanged then redraws; tapping 2 after 0 moves the
		// highlight from 0 to 2, and tapping the same item again resends it.
		currentPosition = location;
		notifyDataSetChanged();
	}
}
