/*
 * Fills each row with a title from one BookShelfListBean and a GridView whose adapter covers that
 * shelf's books. The same Handler is passed down to every row.
 */
package com.ralvitix.app.book.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvitix.app.activity.R;
import com.ralvitix.app.book.bean.BookShelfListBean;

import java.util.List;

/**
 * 书架：每行一层（年级+学科标题和该层书的格子），书的点击、长按由BookInfoAdapter发给handler。
 */
public class MyBookAdapter extends BaseAdapter {
	private List<BookShelfListBean> listDatas;
	private Activity activity;
	private LayoutInflater inflater;
	private Handler handler;

	public MyBookAdapter(Activity activity, List<BookShelfListBean> listDatas, Handler handler) {
		this.activity = activity;
		this.listDatas = listDatas;
		this.inflater = LayoutInflater.from(activity);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return listDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return listDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup root) {
		ShelfItem shelfItem;
		// Recycling: a new row inflates the layout once and caches its two child views in a
		// ShelfItem tag, while a reused row reads them back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shelf_book_item, null);
			shelfItem = new ShelfItem();
			shelfItem.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			shelfItem.gridview_book = (GridView) convertView.findViewById(R.id.gridview_book);
			convertView.setTag(shelfItem);
		} else {
			shelfItem = (ShelfItem) convertView.getTag();
		}
		BookShelfListBean shelf = listDatas.get(position);
		shelfItem.tv_title.setText(shelf.getShelfTitle());
		// A new BookInfoAdapter is set on every bind, including recycled rows, so the grid shows
		// the current position's books and not those of the shelf the row last held.
		shelfItem.gridview_book.setAdapter(new BookInfoAdapter(activity, shelf.getBookList(), handler));
		return convertView;
	}

	/**
	 * View holder kept as the row's tag so reused rows skip findViewById.
	 */
	class ShelfItem {
		TextView tv_title;
		GridView gridview_book;
	}
}
