/*
 * Feeds an Android list with one row per province from the supplied list, showing each province's
 * name. getView inflates the row layout only when no recycled view is passed in. It caches the
 * row's TextView and ImageView in a SelectProvceitem stored as the view's tag, and on reuse reads
 * that holder back instead of looking the views up again. getCount follows the list's current
 * size, while getItem and getItemId both return the position itself.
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
import com.ralvitix.app.bean.ProvinceListQueryBean;
import com.ralvitix.app.util.StringUtils;

import java.util.List;

public class SelectProviceAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context context;
	private List<ProvinceListQueryBean.Data.Province> listProvincelists;
	public SelectProviceAdapter(List<ProvinceListQueryBean.Data.Province> listProvincelists,
			Context context) {
		super();
		this.context = context;
		this.inflater=LayoutInflater.from(context);
		this.listProvincelists=listProvincelists;
	}
	/**
	 * Row holder; one instance is attached to each newly inflated row through setTag and fetched
	 * back with getTag.
	 */
	public class SelectProvceitem{
		TextView tv_area;
		ImageView iv_ico;
	}
	@Override
	public int getCount() {
		return listProvincelists.size();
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
		SelectProvceitem selectProvceitem;
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.selectareaitem, null);
			selectProvceitem=new SelectProvceitem();
			selectProvceitem.tv_area =(TextView) convertView.findViewById(R.id.tv_area);
			selectProvceitem.iv_ico =(ImageView) convertView.findViewById(R.id.iv_ico);
			convertView.setTag(selectProvceitem);
		}else {
			selectProvceitem=(SelectProvceitem) convertView.getTag();
		}
		if(!StringUtils.isEmpty(listProvincelists.get(position).provincename))
		selectProvceitem.tv_area.setText(listProvincelists.get(position).provincename);
		return convertView;
	}

}
