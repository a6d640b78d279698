package com.ralvitix.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 引导页：每页一张图，pages 与 picRes 一一对应。
 */
public class GuideAdapter extends PagerAdapter {
	private List<ImageView> pages;
	private int[] picRes;

	public GuideAdapter(List<ImageView> pages, int[] picRes) {
		this.pages = pages;
		this.picRes = picRes;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = pages.get(position);
		page.setBackgroundResource(picRes[position]);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
