/*
 * Adapts a String array to list rows, each inflated from alertdialogforitems_item with its
 * itemContent text set to the string at that position.
 */
package com.ralvitix.app.book.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvitix.app.activity.R;

/**
 * AlertDialogForItems 的列表：每行一个选项文字，顺序与数组相同。
 */
public class AlertDialogForItemsListAdapter extends BaseAdapter {
	private String[] items;
	private Activity context;

	public AlertDialogForItemsListAdapter(String[] items, Activity context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The array is held by reference; a null array makes this throw.
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused without a holder, so itemContent is looked up again on every
		// bind.
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.alertdialogforitems_item, null);
		}
		((TextView) convertView.findViewById(R.id.itemContent)).setText(items[position]);
		return convertView;
	}
}
