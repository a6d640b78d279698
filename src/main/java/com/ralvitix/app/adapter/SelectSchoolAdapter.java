/*
 * Lists school names, one TextView per row, for selecting a school. A null list is treated as
 * empty.
 */
package com.ralvitix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean3.School;

import java.util.List;

/**
 * 选择学校活动的adapter
 */
public class SelectSchoolAdapter extends BaseAdapter {

	private List<School> listSchoollists;
	private LayoutInflater inflater;
	private Context context;

	public SelectSchoolAdapter(Context context, List<School> listSchoollists) {
		this.context = context;
		this.listSchoollists = listSchoollists;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list never asks getView for a row and the unchecked
		// access there is not reached.
		return listSchoollists == null ? 0 : listSchoollists.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike the other adapters here, getItem returns the School itself, or null when there is
		// no list.
		return listSchoollists == null ? null : listSchoollists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectSchoolItem selectSchoolItem;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.select_school_item, null);
			selectSchoolItem = new SelectSchoolItem();
			selectSchoolItem.tv_school = (TextView) convertView.findViewById(R.id.tv_school);

			convertView.setTag(selectSchoolItem);
		} else {
			selectSchoolItem = (SelectSchoolItem) convertView.getTag();
		}
		// Each row shows only the school's name.
		selectSchoolItem.tv_school.setText(listSchoollists.get(position).getName());
		return convertView;
	}

	/**
	 * Caches the row's views as its tag; only tv_school is looked up in getView.
	 */
	public class SelectSchoolItem {
		TextView tv_school;
		ImageView iv_ico;
	}
}
