/*
 * Binds a list of city entries to rows of a simple list, showing each city's name in the shared
 * selectareaitem layout. getView inflates a row once, keeps its two child views in a holder stored
 * as the view's tag, and reuses them for recycled rows.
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
import com.ralvitix.app.bean.CityListQueryBean;
import com.ralvitix.app.util.StringUtils;

import java.util.List;

public class SelectCityAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The caller's list is kept by reference, not copied.
	 */
	private List<CityListQueryBean.Data.Citylist> listCitylists;
	private Context context;

	public SelectCityAdapter(Context context,List<CityListQueryBean.Data.Citylist> listCitylists) {
		super();
		this.context = context;
		this.listCitylists = listCitylists;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listCitylists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the city entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SelectCityitem selectProvceitem;
		if (convertView == null) {
			// The selectareaitem layout is shared with the county list. The icon view is found but
			// never given an image here.
			convertView = inflater.inflate(R.layout.selectareaitem, null);
			selectProvceitem = new SelectCityitem();
			selectProvceitem.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
			selectProvceitem.iv_ico = (ImageView) convertView.findViewById(R.id.iv_ico);
			convertView.setTag(selectProvceitem);
		} else {
			selectProvceitem = (SelectCityitem) convertView.getTag();
		}
		// When StringUtils.isEmpty reports the name empty, setText is skipped, so a recycled row
		// keeps the previous city's name.
		if (!StringUtils.isEmpty(listCitylists.get(position).cityname)) {
			selectProvceitem.tv_area.setText(listCitylists.get(position).cityname);
		}

		return convertView;
	}

	public class SelectCityitem {
		TextView tv_area;
		ImageView iv_ico;
	}

}
