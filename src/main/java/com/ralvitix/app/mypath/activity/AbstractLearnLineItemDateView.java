/*
 * Base for one date page in the learning route. The constructor inflates the page layout and finds
 * its date grid, while subclasses supply the data loading and the grid adapter. close drops the
 * Context, so subclasses should not use mContext after it.
 */
package com.ralvitix.app.mypath.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.ralvitix.app.activity.R;

/* 
 * 
 * 学习路线中日期页的抽象视图
 */
public abstract class AbstractLearnLineItemDateView {
 	
	public Context mContext;
	public View mMainItem;
	public GridView mDateGrid;

	public AbstractLearnLineItemDateView(Context context) {
		mContext = context;
		// Inflated with no parent, so the root's layout params apply only once the view is added
		// to a container.
		mMainItem = LayoutInflater.from(mContext).inflate(R.layout.learnline_vp_item, null);
		mDateGrid = (GridView) mMainItem.findViewById(R.id.gv_date);
	}

	public View getView() {
		return mMainItem;
	}
	public abstract void dataRequest();
	public abstract BaseAdapter  getAdapter();
	/**
	 * 释放对Context的引用
	 */
	public void close(){
		mContext=null;
	}
}
