/*
 * Draws a vertical column of item views from the adapter, centres the current item under a
 * highlight, and changes the current item as the user drags. currentItem and scrollingOffset are
 * the state that is shared: a drag moves the offset and turns each whole row of it into an item
 * change, layoutItems rebuilds the rows around currentItem on every measure and draw, and onDraw
 * shifts the column by the offset. Until setViewAdapter is called, the view draws only its
 * background and consumes touches without acting on them.
 */
package com.ralvitix.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.ralvitix.app.activity.R;
import com.ralvitix.app.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：中间一行是当前项，上下拖动换项，点击某一项通知 OnWheelClickedListener。
 */
public class WheelView extends View {

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	/**
	 * Number of rows shown at once; the wanted height is this many item heights.
	 */
	private int visibleItems = 5;
	/**
	 * Height of one row, taken from the first row; it stays 0 until an adapter has laid out rows,
	 * and while it is 0 touch handling is off.
	 */
	private int itemHeight;
	/** 拖动中当前项偏离中线的像素 */
	private int scrollingOffset;
	/**
	 * lastY is the previous move position, used for step-by-step offsets; downY is the press
	 * point, used for the tap test.
	 */
	private float lastY, downY;
	private final int touchSlop;
	/** 当前项上下各多画一行，拖动时不露空 */
	private final LinearLayout itemsLayout;
	private final Drawable centerDrawable;
	/**
	 * Listeners are called in the order they were added; a listener added twice is called twice.
	 */
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		centerDrawable = getResources().getDrawable(R.drawable.wheel_val);
		setBackgroundResource(R.drawable.wheel_bg);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		// Clearing the rows makes layoutItems build fresh views for the new count.
		itemsLayout.removeAllViews();
		requestLayout();
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		viewAdapter = adapter;
		// The old rows came from the old adapter, so none of them are reused.
		itemsLayout.removeAllViews();
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// With no items there is nothing to select, and currentItem is left as it is.
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		// Clamps an out-of-range index, so 9 with 5 items becomes 4.
		index = Math.min(Math.max(index, 0), viewAdapter.getItemsCount() - 1);
		scrollingOffset = 0;
		changeItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	private void changeItem(int index) {
		// Listeners hear only real changes.
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	/** 用适配器填充当前项上下的各行，复用已有的行 */
	private void layoutItems(int width) {
		// Builds half rows above and half rows below the current one, 2 * half + 1 in all: with 5
		// visible, half is 3 and the rows cover currentItem - 3 to currentItem + 3, seven views.
		int half = visibleItems / 2 + 1;
		for (int i = 0; i <= 2 * half; i++) {
			int index = currentItem - half + i;
			View convert = itemsLayout.getChildAt(i);
			// Positions outside the adapter's range get its empty row, which keeps the current
			// item in the middle slot.
			View item = (index >= 0 && index < viewAdapter.getItemsCount())
					? viewAdapter.getItem(index, convert, itemsLayout)
					: viewAdapter.getEmptyItem(convert, itemsLayout);
			// If the adapter returned the convert view, it stays in place; otherwise the old row
			// at slot i is replaced.
			if (item != convert) {
				if (convert != null) {
					itemsLayout.removeViewAt(i);
				}
				itemsLayout.addView(item, i);
			}
		}
		// Rows are measured at full width with no height limit, then laid out as one column from
		// 0.
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
		// The row height is read from slot 0 only, so all rows are taken to be this tall.
		itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (viewAdapter != null) {
			layoutItems(width);
		}
		// The wanted height is visibleItems rows, so 5 rows of 40 px ask for 200; resolveSize then
		// caps it by the parent's spec.
		setMeasuredDimension(width, resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null) {
			return;
		}
		// Rows are rebuilt on every draw because a drag can change currentItem without a new
		// layout pass.
		layoutItems(getWidth());
		int center = getHeight() / 2;
		canvas.save();
		// Shifts the column so the middle slot is centred, then moves it by the drag offset: with
		// a height of 200, itemHeight 40 and 5 visible, 100 - 20 - 3*40 = -40, so slot 3 spans 80
		// to 120 around the centre at 100.
		canvas.translate(0, center - itemHeight / 2 - (visibleItems / 2 + 1) * itemHeight + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
		// The highlight is drawn over the items, one row tall, around the centre.
		centerDrawable.setBounds(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2);
		centerDrawable.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewAdapter == null || itemHeight == 0) {
			return true;
		}
		int count = viewAdapter.getItemsCount();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			if (getParent() != null) {
				// Stops a scrolling parent from taking the gesture once the wheel is pressed.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The offset grows by the finger's movement since the last event; positive means
			// downward.
			scrollingOffset += (int) (event.getY() - lastY);
			lastY = event.getY();
			// 向下拖过半行换到上一项，向上拖过半行换到下一项
			int target = currentItem - Math.round((float) scrollingOffset / itemHeight);
			target = Math.min(Math.max(target, 0), count - 1);
			// Keeps the visible position continuous when the item changes: with itemHeight 40 and
			// an offset of 25 after a drag down, round(0.625) is 1, the target is current - 1, and
			// the offset becomes 25 - 40 = -15.
			scrollingOffset -= (currentItem - target) * itemHeight;
			changeItem(target);
			// At either end, the wheel cannot be pulled past the first or last item.
			if ((currentItem == 0 && scrollingOffset > 0) || (currentItem == count - 1 && scrollingOffset < 0)) {
				scrollingOffset = 0;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// A release within the slop of the press counts as a tap, and the row is found from
			// its distance to the centre: with itemHeight 40 and a height of 200, a tap at y 150
			// is round(50 / 40) = 1 row below the current item.
			if (Math.abs(event.getY() - downY) < touchSlop) {
				int index = currentItem + Math.round((event.getY() - getHeight() / 2f) / itemHeight);
				if (index >= 0 && index < count) {
					for (OnWheelClickedListener listener : clickingListeners) {
						listener.onItemClicked(this, index);
					}
				}
			}
			// Any partial offset left on release is dropped, so the current item snaps to the
			// centre without animation.
			scrollingOffset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
