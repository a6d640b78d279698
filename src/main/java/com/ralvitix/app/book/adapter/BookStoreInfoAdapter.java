/*
 * Binds book-store items to the same grid-cell layout as the bookshelf, taking the title from the
 * item itself and loading the cover by book id through the shared ImageLoader. Cells are inflated
 * once and their views cached in an InfoItem tag. Each bind refills the views and rebinds the
 * listeners on the rl_book_item layout. A click sends what 1 and a long press what 2 to the
 * Handler, each with the BookStoreItem under the key "BookStoreItem".
 */
package com.ralvitix.app.book.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.book.bean.BookStoreItem;
import com.ralvitix.app.util.ImageLoading;
import com.ralvitix.app.util.ImageLoderDisplayImageOptions;

import java.util.List;

public class BookStoreInfoAdapter extends BaseAdapter {
	ImageLoderDisplayImageOptions mImageLoderDisplayImageOptions=new ImageLoderDisplayImageOptions();
	private DisplayImageOptions options;
	private List<BookStoreItem> listDatas = null;

	private LayoutInflater inflater;
	private Handler handler;
	private Context mContext;
	private ImageLoading mImageLoading;

	// 构造方法
	public BookStoreInfoAdapter(Context context, List<BookStoreItem> listDatas, Handler handler) {
		this.listDatas = listDatas;
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;
		mContext = context;
		mImageLoading = ImageLoading.from(mContext);
		 // The display options are fetched once and shared by every cover load in getView.
		 options=mImageLoderDisplayImageOptions.getBookDisplayOption();
	}

	@Override
	public int getCount() {
		return listDatas.size();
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
	public View getView(final int position, View convertView, ViewGroup root) {
		InfoItem infoItem = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mybook_grid_item, null);
			infoItem = new InfoItem();
			// Listeners go on rl_book_item rather than on the cover image, so a press anywhere in
			// that layout selects the book.
			infoItem.rl_book_item = (RelativeLayout) convertView.findViewById(R.id.rl_book_item);
			infoItem.iv_head = (ImageView) convertView.findViewById(R.id.ItemImage);
			infoItem.tv_name = (TextView) convertView.findViewById(R.id.ItemText);
			convertView.setTag(infoItem);
		} else {
			infoItem = (InfoItem) convertView.getTag();
		}

		BookStoreItem mBookStoreItem = listDatas.get(position);
		// The name comes straight from the bean, with no per-bind lookup.
		infoItem.tv_name.setText(mBookStoreItem.getName());
				// The URL is built from the fixed cover path, the book id and "_326x466.jpg", so a
				// bid of 2002 requests 2002_326x466.jpg.
				ImageLoader.getInstance().displayImage( "http://image.bookapp.example/pic/bookcover/" + mBookStoreItem.getBid()+"_326x466.jpg",  infoItem.iv_head, options);
		infoItem.rl_book_item.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.i("appdev", "点击书城书事件触发");
				// The final position is captured per bind and the listener is replaced each time,
				// so a recycled cell reports its current row.
				handleSelected(position);
			}
		});
		infoItem.rl_book_item.setOnLongClickListener(new View.OnLongClickListener() {

			public boolean onLongClick(View v) {
				Log.i("appdev", "长按书城书事件触发");
				handleLongClick(position);
				// Returning true consumes the long press so no click follows it.
				return true;
			}

		});

		return convertView;
	}

	// 点击事件处理
	private void handleSelected(int location) {
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putSerializable("BookStoreItem", listDatas.get(location));
		// what is set before setData here, unlike the long-click handler; the order does not
		// matter because both only fill the Message before it is sent.
		msg.what = 1;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	// 长按书城书事件处理
	private void handleLongClick(int location) {
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putSerializable("BookStoreItem", listDatas.get(location));
		msg.setData(bundle);
		msg.what = 2;
		handler.sendMessage(msg);
	}

	/**
	 * Kept on the cell's tag so the three views are found once, at inflation.
	 */
	public class InfoItem {
		ImageView iv_head;
		TextView tv_name;
		RelativeLayout rl_book_item;

	}
	}
