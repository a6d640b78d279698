/*
 * Binds a list of county entries to rows of a simple list, showing each county's name and a fixed
 * location icon in the shared selectareaitem layout. getView inflates a row once, keeps its views
 * in a holder stored as the tag, and reuses them for recycled rows.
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
import com.ralvitix.app.bean.CountyListQueryBean;
import com.ralvitix.app.util.StringUtils;

import java.util.List;

public class SelectCountyAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CountyListQueryBean.Data.Countylist> listCountylists;
	private Context context;

	public SelectCountyAdapter(Context context,List<CountyListQueryBean.Data.Countylist> listCountylists) {
		super();
		this.context = context;
		this.listCountylists = listCountylists;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listCountylists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the county entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SelectCountyitem selectProvceitem;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.selectareaitem, null);
			selectProvceitem = new SelectCountyitem();
			selectProvceitem.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
			selectProvceitem.iv_ico = (ImageView) convertView.findViewById(R.id.iv_ico);
			convertView.setTag(selectProvceitem);
		} else {
			selectProvceitem = (SelectCountyitem) convertView.getTag();
		}
		// An empty name skips setText, so a recycled row keeps the earlier county's text.
		if (!StringUtils.isEmpty(listCountylists.get(position).countyname)) {
			selectProvceitem.tv_area.setText(listCountylists.get(position).countyname);
		}
		// The same icon is set on every bind, so rows never differ in their icon.
		selectProvceitem.iv_ico.setImageResource(R.drawable.location_icon_add);
		return convertView;
	}

	public class SelectCountyitem {
		TextView tv_area;
		ImageView iv_ico;
	}

}
