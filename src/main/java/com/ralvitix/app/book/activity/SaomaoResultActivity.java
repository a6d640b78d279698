/*
 * Sets up a scan-result screen with one grid view and defines SaomaGvAdapter, which sizes itself
 * from bookStoreList and inflates mybook_grid_item cells through mInflater. Of the lifecycle
 * hooks, only setContentView and initViews do any work.
 */
package com.ralvitix.app.book.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.book.bean.BookStoreItem;

import java.util.ArrayList;
import java.util.List;

public class SaomaoResultActivity extends BaseActivity {
	GridView mGridView;
	private List<BookStoreItem> bookStoreList = new ArrayList<BookStoreItem>();
	/**
	 * Assigned in initViews; getView depends on it being set first.
	 */
	LayoutInflater mInflater;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_saoma_pn);
	}

	@Override
	public void initViews() {
		mInflater = LayoutInflater.from(this);
		mGridView = (GridView) findViewById(R.id.gv_saomiao);
	}

	@Override
	public void initDatas() {
	}

	@Override
	public void setDatas() {
	}

	@Override
	public void setListener() {
	}

	@Override
	public void ResumeDatas() {
	}

	class SaomaGvAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports zero rows when the list reference is null.
			return bookStoreList != null ? bookStoreList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return bookStoreList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a cell only when there is no recycled view to reuse.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.mybook_grid_item, null);
			}
			
			RelativeLayout rl_book_item = (RelativeLayout) convertView.findViewById(R.id.rl_book_item);
			ImageView ItemImage = (ImageView) convertView.findViewById(R.id.ItemImage);
			TextView ItemText = (TextView) convertView.findViewById(R.id.ItemText);
			
			return convertView;
		}

	}

	
}
