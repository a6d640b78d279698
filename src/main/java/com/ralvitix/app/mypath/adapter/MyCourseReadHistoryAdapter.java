/*
 * Binds course viewing-history records to list rows for a ListView. It uses the holder pattern: a
 * row view is inflated once, its child views are cached in a HistoryItem tag, and the row is
 * rebound on each reuse. Every row shows the record's timestamp split into a date label and a time
 * label, plus the course name. The thumbnail is a video image when the record has a video id,
 * otherwise a course image.
 */
package com.ralvitix.app.mypath.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvitix.app.activity.R;
import com.ralvitix.app.mypath.bean.MyCourseReadHistory;
import com.ralvitix.app.util.ImageLoading;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyCourseReadHistoryAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;
	private List<MyCourseReadHistory> listdatas;
	private LayoutInflater inflater;

	public MyCourseReadHistoryAdapter(Context context, List<MyCourseReadHistory> listdatas, Handler handler) {
		this.context = context;
		this.listdatas = listdatas;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listdatas.size();
	}

	@Override
	public Object getItem(int position) {
		// This returns the boxed index, not the MyCourseReadHistory record, so callers must look
		// the record up in the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryItem item = null;
		if (convertView == null) {
			item = new HistoryItem();
			convertView = inflater.inflate(R.layout.item_mycourse, null);
			item.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			item.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			item.tv_date = (TextView) convertView.findViewById(R.id.tv_date);

			item.iv_video_img = (ImageView) convertView.findViewById(R.id.iv_video_img);
			item.tv_course_name = (TextView) convertView.findViewById(R.id.tv_course_name);
			item.tv_video_name = (TextView) convertView.findViewById(R.id.tv_video_name);

			// The tag lets a recycled convertView skip the findViewById lookups on later calls.
			convertView.setTag(item);
		} else
			item = (HistoryItem) convertView.getTag();

		MyCourseReadHistory history = listdatas.get(position);

		// getDate yields "yyyy-MM-dd HH:mm". The first 10 characters are the date, index 10 is the
		// space, and substring(11) leaves the 5-character "HH:mm" for the time label.
		item.tv_date.setText(getDate(Long.valueOf(history.getDateline())).substring(0, 10));
		item.tv_time.setText(getDate(Long.valueOf(history.getDateline())).substring(11));

		item.tv_course_name.setText(history.getCoursename());
		// Both branches set the image and the video name, so a recycled row never keeps the
		// previous record's thumbnail or title.
		if (history.getVideoid() != null) {
			ImageLoading.from(context).displayImage(item.iv_video_img,
					"http://image.lessonhost.example/pic/videoimg/" + history.getVideoid() + ".jpg", R.color.transparent);
			item.tv_video_name.setText(history.getVideoname());
		} else {
			// With no video id, the image is built from the course id with a "_b.jpg" suffix, and
			// the video label is set to a single space.
			ImageLoading.from(context).displayImage(item.iv_video_img,
					"http://image.lessonhost.example/pic/courseimg/" + history.getCourseid() + "_b.jpg", R.color.transparent);
			item.tv_video_name.setText(" ");
		}

		return convertView;
	}

	/**
	 * Holds the child views of one inflated row so that they are looked up only once.
	 */
	public class HistoryItem {
		LinearLayout ll_item;
		TextView tv_time;
		TextView tv_date;

		ImageView iv_video_img;
		TextView tv_course_name;
		TextView tv_video_name;
	}

	@SuppressLint("SimpleDateFormat")
	private String getDate(long dateLongValue) {
		Date date = new Date(dateLongValue);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		return format.format(date);
	}
}
