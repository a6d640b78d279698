/*
 * Binds bookshelf entries to grid cells that show a cover image and a title, and reports taps back
 * to the owning screen through a Handler. getView inflates a cell once and caches its views in an
 * InfoItem tag. On every bind it fills the title through BookDBUtil and loads the cover through
 * the shared ImageLoader. A tap sends a Message with what 1 and a long press one with what 2, both
 * carrying the BookShelfInfo under the key "bookInfo", so the receiving Handler tells the two
 * apart by that code.
 */
package com.ralvitix.app.book.adapter;

import android.app.Activity;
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.book.bean.BookShelfInfo;
import com.ralvitix.app.book.util.BookDBUtil;
import com.ralvitix.app.util.ImageLoderDisplayImageOptions;

import java.util.List;

public class BookInfoAdapter extends BaseAdapter {
	/**
	 * Held by reference, so rows the caller adds to or removes from this list appear after
	 * notifyDataSetChanged; getCount and getView index into it directly.
	 */
	private List<BookShelfInfo> listDatas = null;

	private LayoutInflater inflater;
	private Handler handler;
	
	private Context context;
	
	ImageLoderDisplayImageOptions mImageLoderDisplayImageOptions=new ImageLoderDisplayImageOptions();
	private DisplayImageOptions options;
	
	public BookInfoAdapter(Context context, List<BookShelfInfo> listDatas, Handler handler) {
		this.listDatas = listDatas;
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;
		this.context = context;
		// The display options are fetched once here and reused for every cover load in getView.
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

			infoItem.iv_head = (ImageView) convertView.findViewById(R.id.ItemImage);
			infoItem.tv_name = (TextView) convertView.findViewById(R.id.ItemText);
			infoItem.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			convertView.setTag(infoItem);
		} else {
			infoItem = (InfoItem) convertView.getTag();
		}

		BookShelfInfo mBookShelfInfo = listDatas.get(position);
		
		
		// The title is not read from the bean but looked up by book id on each bind; the cast
		// requires the context given to the constructor to be an Activity.
		String name=BookDBUtil.getBookName(((Activity)context).getApplication(), mBookShelfInfo.getBid());
		
		infoItem.tv_name.setText(name);
		
		// The cover address is a fixed cover path, then the book id, then "_326x466.jpg", so a bid
		// of 1001 requests 1001_326x466.jpg.
		ImageLoader.getInstance().displayImage( "http://image.bookapp.example/pic/bookcover/" + mBookShelfInfo.getBid()+"_326x466.jpg",  infoItem.iv_head, options);
		
		// 点击书架书事件
		infoItem.iv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("appdev", "点击书架书了！");
				// position is final and captured per bind, and the listeners are replaced on every
				// bind, so a recycled cell reports the row it shows now, not the one it was first
				// inflated for.
				handleSelected(position);
			}
		});
		// 长按书架书事件
		infoItem.iv_head.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				Log.i("appdev", "长按书架书了！");
				handleLongClick(position);
				// Returning true consumes the long press, so the click listener does not also fire
				// for the same touch.
				return true;
			}

		});

		return convertView;
	}

	// 点击书架书事件处理
	private void handleSelected(int location) {
		// obtainMessage takes a pooled Message already targeted at this handler, and the tapped
		// bean rides along in a Bundle as a Serializable.
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putSerializable("bookInfo", listDatas.get(location));
		msg.setData(bundle);
		msg.what = 1;
		handler.sendMessage(msg);
	}

	// 长按书架书事件处理
	private void handleLongClick(int location) {
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putSerializable("bookInfo", listDatas.get(location));
		msg.setData(bundle);
		msg.what = 2;
		handler.sendMessage(msg);
	}

	/**
	 * Stored on the cell's tag so findViewById runs only when a cell is first inflated, not on
	 * every scroll.
	 */
	public class InfoItem {
		ImageView iv_head;
		TextView tv_name;
		ImageView iv_delete;

	}
}
