/*
 * Shows message notifications as rows with a topic, a publication date formatted as month-day, and
 * a "new" marker while the message is unread.
 */
package com.ralvitix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvitix.app.activity.R;
import com.ralvitix.app.msg.bean.MsgListBean;
import com.ralvitix.app.util.DateUtil;

import java.util.List;

public class InfoAdapter extends BaseAdapter {
	private List<MsgListBean.Data.MessageNotification> listDatas;
	private LayoutInflater inflater;

	public InfoAdapter(Context context, List<MsgListBean.Data.MessageNotification> listDatas) {
		this.listDatas = listDatas;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the notification, as does getItemId.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InfoItem infoItem;
		// New rows are inflated and their views cached in an InfoItem tag; recycled rows reuse
		// that tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.infoitem, null);
			infoItem = new InfoItem();
			infoItem.tv_topic = (TextView) convertView.findViewById(R.id.tv_topic);
			infoItem.tv_new = (TextView) convertView.findViewById(R.id.tv_new);
			infoItem.tv_date = (TextView) convertView.findViewById(R.id.tv_date);

			convertView.setTag(infoItem);
		} else {
			infoItem = (InfoItem) convertView.getTag();
		}

		infoItem.tv_topic.setText(listDatas.get(position).getTopic());
		// pubtime is formatted by DateUtil with the pattern "MM-dd", so only month and day appear.
		infoItem.tv_date.setText(DateUtil.getDate(listDatas.get(position).getPubtime(), "MM-dd"));
		// A beread of 0 shows the marker. Otherwise it becomes INVISIBLE, which keeps its space in
		// the layout, and is reset for recycled rows.
		if (listDatas.get(position).getBeread() == 0) {
			infoItem.tv_new.setVisibility(View.VISIBLE);
		} else {
			infoItem.tv_new.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public class InfoItem {
		TextView tv_topic;
		TextView tv_new;
		TextView tv_date;
	}
}
