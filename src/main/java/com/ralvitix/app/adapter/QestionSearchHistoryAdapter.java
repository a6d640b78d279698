/*
 * Shows question-search history rows, either as an image or as text, with the entry's date and
 * time in separate views. Tapping the image opens SearchResultBigPhotoActivity with the entry's
 * url.
 */
package com.ralvitix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvitix.app.activity.R;
import com.ralvitix.app.question.activity.SearchResultBigPhotoActivity;
import com.ralvitix.app.question.bean.QestionSearchHistory;
import com.ralvitix.app.util.DateUtil;
import com.ralvitix.app.util.ImageLoading;

import java.util.List;

public class QestionSearchHistoryAdapter extends BaseAdapter {
	private List<QestionSearchHistory> listdatas;
	private LayoutInflater inflater;
	private Context context;
	private Handler handler2;

	public QestionSearchHistoryAdapter(Context context, List<QestionSearchHistory> listdatas, Handler handler2) {
		this.context = context;
		this.listdatas = listdatas;
		this.handler2 = handler2;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listdatas.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QestionSearchHistoryItem historyItem;
		if (convertView == null) {
			historyItem = new QestionSearchHistoryItem();
			convertView = inflater.inflate(R.layout.question_search_history_item, null);
			historyItem.tv_words = (TextView) convertView.findViewById(R.id.tv_words);
			historyItem.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			historyItem.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			historyItem.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			historyItem.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

			convertView.setTag(historyItem);
		} else {
			historyItem = (QestionSearchHistoryItem) convertView.getTag();
		}

		// When way is 1 the row shows an image loaded from preUrl with a transparent placeholder.
		// Otherwise the url field itself is shown as text. Both views are toggled each time
		// because rows are recycled.
		if (listdatas.get(position).getWay() == 1) {
			ImageLoading.from(context).displayImage3(historyItem.iv_img, listdatas.get(position).getPreUrl(), R.color.transparent);
			historyItem.tv_words.setVisibility(View.GONE);
			historyItem.iv_img.setVisibility(View.VISIBLE);
		} else {
			String text = listdatas.get(position).getUrl();
			historyItem.tv_words.setText(text);
			historyItem.tv_words.setVisibility(View.VISIBLE);
			historyItem.iv_img.setVisibility(View.GONE);
		}

		// The formatted date-time is split on spaces, and its first two parts fill the date and
		// time views. The formatted string must contain at least one space, or reading arrar[1]
		// throws.
		String[] arrar = DateUtil.getDateTime(listdatas.get(position).getDateline()).split(" ");
		historyItem.tv_date.setText(arrar[0]);
		historyItem.tv_time.setText(arrar[1]);

		listdatas.get(position).getSid().intValue();
		// Captured for the click listener; the full view gets url, not the preUrl shown in the
		// row.
		final String url = listdatas.get(position).getUrl();

		// A new listener is set on every bind, replacing the one a recycled row held, so a tap
		// always uses this row's url.
		historyItem.iv_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts the activity from the adapter's context with the url under the
				// "BigPhotoUrl" extra.
				Intent intento = new Intent(QestionSearchHistoryAdapter.this.context, SearchResultBigPhotoActivity.class);
				intento.putExtra("BigPhotoUrl", url);
				QestionSearchHistoryAdapter.this.context.startActivity(intento);
				
			}
		});

		return convertView;
	}

	/**
	 * Holds the row's child views as the row's tag.
	 */
	public class QestionSearchHistoryItem {
		TextView tv_words;
		ImageView iv_img;
		LinearLayout ll_item;
		TextView tv_date;
		TextView tv_time;
	}

}
