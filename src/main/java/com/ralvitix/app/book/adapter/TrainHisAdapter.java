/*
 * Adapts a list of TrainQuestionItemBean to rows showing only each item's name, recycling row
 * views through a ViewHolder stored in the view tag.
 */
package com.ralvitix.app.book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvitix.app.activity.R;
import com.ralvitix.app.book.bean.TrainQuestionItemBean;

import java.util.List;

/**
 * 思维训练历史：只显示每题的名字。
 */
public class TrainHisAdapter extends BaseAdapter {
	private List<TrainQuestionItemBean> list;
	private LayoutInflater inflater;

	public TrainHisAdapter(Context context, List<TrainQuestionItemBean> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup root) {
		ViewHolder viewholder;
		// On first use the row layout is inflated and its ItemTextName TextView cached; recycled
		// rows skip the lookup and only get new text.
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.train_his_list_item, null);
			viewholder.tv_title = (TextView) convertView.findViewById(R.id.ItemTextName);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// The list is held by reference and read at bind time, so edits to the caller's list
		// appear on the next bind.
		viewholder.tv_title.setText(list.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
	}
}
