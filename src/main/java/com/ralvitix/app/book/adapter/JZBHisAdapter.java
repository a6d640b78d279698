/*
 * Lists JzbBean entries by name, one TextView per row from the train_his_list_item layout. Rows
 * are inflated once with their TextView cached in a holder tag, then given the name at their
 * position on every bind; no click handling is bound here.
 */
package com.ralvitix.app.book.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvitix.app.activity.R;
import com.ralvitix.app.book.bean.JzbBean;

import java.util.List;

public class JZBHisAdapter extends BaseAdapter {
	private List<JzbBean> list = null;
	private Context context;

	private LayoutInflater inflater;
	private Handler handler;
	
	/**
	 * The two constructors differ only in whether a Handler is stored.
	 */
	public JZBHisAdapter(Context context, List<JzbBean> list) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public JZBHisAdapter(Context context, List<JzbBean> list, Handler handler) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// The list is read directly, so a null list passed to either constructor fails here at the
		// first layout pass.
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
			convertView = inflater.inflate(R.layout.train_his_list_item, null);
			viewholder.tv_title = (TextView) convertView.findViewById(R.id.ItemTextName);
			convertView.setTag(viewholder);
		} else {
			viewholder = (MyBookViewHolder) convertView.getTag();
		}
		// Only the name is shown; the text is reset on every bind, so recycled rows never keep an
		// old title.
		viewholder.tv_title.setText(list.get(position).getName());
		return convertView;
	}

	/**
	 * Set as the row's tag so findViewById runs only when the row is inflated.
	 */
	class MyBookViewHolder {
		TextView tv_title;
	}
}
