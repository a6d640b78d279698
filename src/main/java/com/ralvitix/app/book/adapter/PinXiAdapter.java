/*
 * Shows book sets as grid cells with one selected at a time, and tells the Handler which set was
 * picked. currentPosition starts at 0, so the first set is highlighted before any tap. Each bind
 * gives the selected cell the shape_zy_pinxi background with white text, and every other cell a
 * white background with the book_shelf_grade color. A tap records the new position, sends what 3
 * with the BookSet under "bsBean", and redraws the grid.
 */
package com.ralvitix.app.book.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean3.BookSet;

import java.util.List;

/**
 * 
 * @Description 品系Grid
 */
public class PinXiAdapter extends BaseAdapter {
	List<BookSet> bookSetList;
	private Context context;
	private LayoutInflater inflater;
	private Handler handler;
	/**
	 * Starting at 0 highlights the first set; with an empty list no cell matches and nothing is
	 * highlighted.
	 */
	private int currentPosition = 0;

	public PinXiAdapter(Context context, List<BookSet> bookSetList, Handler handler) {
		this.bookSetList = bookSetList;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return bookSetList.size();
	}

	@Override
	public Object getItem(int position) {
		return bookSetList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The suppression covers Resources.getColorStateList(int), which is deprecated on newer
	 * Android versions.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup root) {
		MyBookViewHolder viewholder;
		if (convertView == null) {
			viewholder = new MyBookViewHolder();
			convertView = inflater.inflate(R.layout.pinxi_grid_item, null);
			viewholder.tv_title = (TextView) convertView.findViewById(R.id.ItemText);
			convertView.setTag(viewholder);
		} else {
			viewholder = (MyBookViewHolder) convertView.getTag();
		}
		viewholder.tv_title.setText(bookSetList.get(position).getName());

		// Both branches set the background and the text color, because recycled cells may still
		// carry the previous highlight.
		if (currentPosition == position) {
			Resources resource = context.getResources();
			ColorStateList csl = resource.getColorStateList(R.color.white);
			viewholder.tv_title.setBackgroundResource(R.drawable.shape_zy_pinxi);
			viewholder.tv_title.setTextColor(csl);

		} else {
			ColorStateList csl = context.getResources().getColorStateList(R.color.book_shelf_grade);
			viewholder.tv_title.setBackgroundResource(R.color.white);
			viewholder.tv_title.setTextColor(csl);
		}
		viewholder.tv_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("appdev", "点击品类！");
				handleSelected(position);
			}
		});
		return convertView;
	}

	// 点击品系事件处理
	private void handleSelected(int location) {
		// The selection is stored first; the notifyDataSetChanged at the end rebinds the visible
		// cells so the highlight moves from the old cell to this one.
		currentPosition = location;
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putSerializable("bsBean", bookSetList.get(location));
		msg.setData(bundle);
		msg.what = 3;
		handler.sendMessage(msg);
		this.notifyDataSetChanged();
	}

	class MyBookViewHolder {
		TextView tv_title;
	}
}
