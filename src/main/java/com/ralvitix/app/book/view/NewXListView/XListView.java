/*
 * Extends the shared XListView with helpers that turn pull-refresh and load-more on or off
 * together and detach the header or footer view.
 */
package com.ralvitix.app.book.view.NewXListView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 书架用的XListView：可以整个去掉头部、底部，当作普通列表。
 */
public class XListView extends com.ralvitix.app.XListView.XListView {

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * One flag sets both pull directions; there is no way here to set them apart.
	 */
	public void setRefreshAble(boolean able) {
		setPullRefreshEnable(able);
		setPullLoadEnable(able);
	}

	public void removeFootView() {
		// 之后setAdapter也不再加底部
		mIsFooterReady = true;
		removeFooterView(mFooterView);
	}

	public void removeHeaderView() {
		removeHeaderView(mHeaderView);
	}
}
