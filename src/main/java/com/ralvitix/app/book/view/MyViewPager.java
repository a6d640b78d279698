/*
 * ViewPager subclass with only the layout-inflation constructor, adding no behaviour of its own.
 */
package com.ralvitix.app.book.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 作业页（书架、书城、购买、重新匹配）的ViewPager。
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
