/*
 * Shows page numbers two to a row, each BookPageListBean filling a left and a right cell, and
 * reports a tapped page to the Handler. A non-empty page string is shown as 第N页 and gets a click
 * listener; an empty one leaves the cell holding a single space. A tap sends what 1 with the page
 * string under the key "pageno".
 */
package com.ralvitix.app.book.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvitix.app.activity.R;
import com.ralvitix.app.book.bean.BookPageListBean;
import com.ralvitix.app.util.StringUtils;

import java.util.List;

public class PagesAdapter extends BaseAdapter {
	private List<BookPageListBean> list;
	private Context context;

	private LayoutInflater inflater;
	private Handler handler;

	public PagesAdapter(Context context, List<BookPageListBean> list, Handler handler) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup root) {
		MyBookViewHolder viewholder;
		if (convertView == null) {
			viewholder = new MyBookViewHolder();
			convertView = inflater.inflate(R.layout.list_item_page, null);

			viewholder.tv_first = (TextView) convertView.findViewById(R.id.tv_first);
			viewholder.tv_second = (TextView) convertView.findViewById(R.id.tv_second);

			convertView.setTag(viewholder);
		} else {
			viewholder = (MyBookViewHolder) convertView.getTag();
		}

		// Each cell is decided on its own by StringUtils.isNotEmpty; for example firstPages "12"
		// and secondPages "" give "第12页" on the left and a blank right cell.
		if (StringUtils.isNotEmpty(list.get(position).getFirstPages())) {
			viewholder.tv_first.setText("第" + list.get(position).getFirstPages() + "页");
			viewholder.tv_first.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener reads the bean again when clicked, so it sends whatever page
					// string the list holds at that position at click time.
					handleSelectPage(list.get(position).getFirstPages());
				}
			});
		} else {
			viewholder.tv_first.setText(" ");
		}

		if (StringUtils.isNotEmpty(list.get(position).getSecondPages())) {
			viewholder.tv_second.setText("第" + list.get(position).getSecondPages() + "页");
			viewholder.tv_second.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handleSelectPage(list.get(position).getSecondPages());
				}
			});
		} else {
			viewholder.tv_second.setText(" ");
		}

		return convertView;
	}

	/**
	 * The page goes out as the raw string, such as "12", not as the formatted label.
	 */
	private void handleSelectPage(String pageno) {
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putString("pageno", pageno);
		msg.setData(bundle);
		msg.what = 1;
		handler.sendMessage(msg);
	}

	/**
	 * Tagged on the row so both TextViews are looked up only at inflation.
	 */
	class MyBookViewHolder {
		TextView tv_first;
		TextView tv_second;
	}
}
