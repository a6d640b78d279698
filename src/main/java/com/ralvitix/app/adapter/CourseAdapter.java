/*
 * Shows a list of courses, each row with the course name, a cover image loaded through
 * ImageLoading from a URL built from the course id, and a price tag icon. getView inflates the
 * course_item layout only when no recycled view is given, and otherwise reuses the ViewHolder kept
 * in that view's tag.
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
import com.ralvitix.app.bean.CourseItem;
import com.ralvitix.app.util.ImageLoading;

import java.util.List;

public class CourseAdapter extends BaseAdapter {

	private List<CourseItem> list;
	private Context context;

	public CourseAdapter(List<CourseItem> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the CourseItem; getItemId does the same.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.course_item, null);
			viewholder.tv_course_content = (TextView) convertView
					.findViewById(R.id.tv_course_content);
			viewholder.iv_course_cover = (ImageView) convertView
					.findViewById(R.id.iv_course_cover);
			viewholder.iv_pricetag = (ImageView) convertView
					.findViewById(R.id.iv_pricetag);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.tv_course_content.setText(list.get(position).getCoursename());
		// The URL is the fixed prefix, the course id and "_b.jpg", so course id 12 gives a URL
		// ending in "12_b.jpg"; R.color.transparent is passed as the third argument.
		ImageLoading.from(context).displayImage(
				viewholder.iv_course_cover,
				"http://img.courses.example/pic/courseimg/"
						+ list.get(position).getCourseid() + "_b.jpg",
				R.color.transparent);
		// Isfree 0 shows the list_free tag and 1 the list_vip tag; no other value sets this image.
		if (list.get(position).getIsfree() == 0) {
			viewholder.iv_pricetag.setImageResource(R.drawable.list_free);
		} else if (list.get(position).getIsfree() == 1) {
			viewholder.iv_pricetag.setImageResource(R.drawable.list_vip);
		}
		return convertView;
	}

	/**
	 * Holds the looked-up views of one course row.
	 */
	class ViewHolder {
		TextView tv_course_content;
		ImageView iv_course_cover,iv_pricetag;
	}

}
