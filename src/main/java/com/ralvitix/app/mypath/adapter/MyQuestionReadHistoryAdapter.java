/*
 * Binds question viewing-history records to list rows for a ListView, reusing inflated rows
 * through a HistoryItem holder stored as the view's tag. Each row shows a date label and a time
 * label, both cut from one formatted timestamp. An icon shows whether the answer is a video or
 * text, and the record's introduce text appears as the hint. getItem and getItemId both return the
 * position, so callers index the list directly.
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
import com.ralvitix.app.mypath.bean.MyQuestionReadHistory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyQuestionReadHistoryAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;
	private List<MyQuestionReadHistory> listdatas;
	private LayoutInflater inflater;

	public MyQuestionReadHistoryAdapter(Context context, List<MyQuestionReadHistory> listdatas, Handler handler) {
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
		// Returns the boxed position rather than the MyQuestionReadHistory record.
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
			convertView = inflater.inflate(R.layout.item_myquestion, null);
			item.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			item.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			item.tv_date = (TextView) convertView.findViewById(R.id.tv_date);

			item.iv_question_type = (ImageView) convertView.findViewById(R.id.iv_question_type);
			item.tv_result_hint = (TextView) convertView.findViewById(R.id.tv_result_hint);

			// Stored so that a reused convertView can be recovered with getTag instead of
			// repeating the lookups.
			convertView.setTag(item);
		} else
			item = (HistoryItem) convertView.getTag();

		// The formatted string "yyyy-MM-dd HH:mm" is 16 characters long. Indices 0 to 9 give the
		// date and index 11 onward gives "HH:mm", skipping the space at index 10.
		item.tv_date.setText(getDate(Long.valueOf(listdatas.get(position).getDateline())).substring(0, 10));
		item.tv_time.setText(getDate(Long.valueOf(listdatas.get(position).getDateline())).substring(11));

		// Only a value of exactly 1 selects the video icon. Every other value, including 0, shows
		// the text icon.
		if (listdatas.get(position).getVideoanswer() == 1) {
			item.iv_question_type.setImageResource(R.drawable.icon_myquestion_video);
		} else {
			item.iv_question_type.setImageResource(R.drawable.icon_myquestion_txt);
		}

		// Set on every bind, so a recycled row always shows the current record's text.
		item.tv_result_hint.setText(listdatas.get(position).getIntroduce());

		return convertView;
	}

	public class HistoryItem {
		LinearLayout ll_item;
		TextView tv_time;
		TextView tv_date;
		ImageView iv_question_type;
		TextView tv_result_hint;
	}

	@SuppressLint("SimpleDateFormat")
	private String getDate(long dateLongValue) {
		Date date = new Date(dateLongValue);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		return format.format(date);
	}
}
