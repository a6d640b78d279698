/*
 * Horizontal row of radio-button dots that marks the current page of a pager. execBindData stores
 * a bean and rebuilds the row with one dot per counted point. Each dot uses the bean's selector as
 * its background, is tagged with its index, and the first one starts checked. notifyPageChange
 * then checks only the dot at the given position. It does nothing until dots exist. Binding a null
 * bean leaves the existing dots in place.
 */
package com.ralvitix.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralvitix.app.activity.R;

public class PagerReadMark extends RadioGroup {
	private VpBindBean bean = null;

	public static class VpBindBean {
		private int selector = -1;
		private int pointCount = 0;

		public VpBindBean(int selector, int pointCount) {
			this.selector = selector;
			this.pointCount = pointCount;
		}

		public int getSelector() {
			return selector;
		}

		public void setSelector(int selector) {
			this.selector = selector;
		}

		public int getPointCount() {
			return pointCount;
		}

		public void setPointCount(int pointCount) {
			this.pointCount = pointCount;
		}

	}

	public PagerReadMark(Context context) {
		super(context);
		init();
	}

	public PagerReadMark(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		this.setOrientation(HORIZONTAL);
	}

	public void execBindData(VpBindBean bean) {
		this.bean = bean;
		if (this.bean != null) {
			setPadding(5, 5, 5, 5);
			buildPoints(bean.getPointCount(), bean.getSelector());
		}
	}

	public void notifyPageChange(int position) {
		if (getChildCount() != 0) {
			changeStatus(position + "");
		}
	}

	private void buildPoints(int count, int selector) {
		this.removeAllViews();
		for (int i = 0; i < count; i++) {
			RadioButton rb = new RadioButton(getContext(), null, R.style.SlefTheme);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0F);
			// The fixed 15-pixel size overrides WRAP_CONTENT, while the 1.0 weight spreads the
			// dots across the row.
			params.height = 15;
			params.width = 15;
			params.setMargins(5, 5, 5, 5);
			rb.setButtonDrawable(null);
			rb.setLayoutParams(params);
			rb.setBackgroundResource(selector);
			rb.setTag(i + "");
			if (i == 0) {
				rb.setChecked(true);
			}
			this.addView(rb, i);
		}
	}

	private void changeStatus(String value) {
		int mark = Integer.valueOf(value);
		// Every dot is cleared first so exactly one stays checked afterwards; for example,
		// position 2 checks the third dot.
		for (int i = 0; i < this.getChildCount(); i++) {
			RadioButton rb = (RadioButton) getChildAt(i);
			rb.setChecked(false);
		}
		((RadioButton) getChildAt(mark)).setChecked(true);
	}
}
