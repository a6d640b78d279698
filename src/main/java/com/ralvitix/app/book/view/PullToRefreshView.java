/*
 * onInterceptTouchEvent watches for a vertical drag that starts with the wrapped AdapterView
 * already at its top or bottom, then hands the gesture to onTouchEvent. Dragging changes the
 * header's topMargin, which shifts every child of this vertical layout. Releasing past a threshold
 * pins the header or footer in view, shows its progress bar and calls the matching listener.
 * mRefreshing then blocks further pulls until the caller runs onHeaderRefreshComplete or
 * onFooterRefreshComplete, which restore the hidden position.
 */
package com.ralvitix.app.book.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvitix.app.activity.R;

/**
 * 包着一个GridView/ListView的纵向布局：到顶下拉刷新，到底上拉加载更多。
 * 头部放在最上面并用负的topMargin藏起来，底部排在列表下面、屏幕之外，拉动时改变头部的topMargin。
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = -1;

	private View mHeaderView;
	private View mFooterView;
	private int mHeaderHeight;
	private int mFooterHeight;
	private AdapterView<?> mAdapterView;
	/**
	 * PULL_DOWN, PULL_UP or 0 when no pull is active; isRefreshViewScroll sets it and release
	 * resets it.
	 */
	private int mPullState;
	private boolean mRefreshing;
	/**
	 * Raw Y of the last down or move event, used to compute each step's drag distance.
	 */
	private float mLastY;
	private final int mTouchSlop;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = LayoutInflater.from(context).inflate(R.layout.refresh_header, this, false);
		// measure(0, 0) passes unspecified specs, so the header reports its natural height before
		// any layout pass.
		mHeaderView.measure(0, 0);
		mHeaderHeight = mHeaderView.getMeasuredHeight();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		// A negative top margin equal to its height puts the header just above the visible area;
		// this margin is the one value the drag code moves.
		lp.topMargin = -mHeaderHeight;
		addView(mHeaderView, 0, lp);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		mFooterView.measure(0, 0);
		mFooterHeight = mFooterView.getMeasuredHeight();
		// The footer is appended after the inflated children, so it sits below the list, out of
		// view until the header margin drops below -mHeaderHeight.
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
		// If several AdapterView children exist the last one wins; with none, mAdapterView stays
		// null and isRefreshViewScroll returns false for every move.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) getChildAt(i);
			}
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public void onHeaderRefreshComplete() {
		setState(mHeaderView, R.id.pull_to_refresh_image, R.id.pull_to_refresh_progress,
				R.id.pull_to_refresh_text, R.string.pull_to_refresh_pull_label, false);
		setHeaderTopMargin(-mHeaderHeight);
		mRefreshing = false;
	}

	public void onFooterRefreshComplete() {
		setState(mFooterView, R.id.pull_to_load_image, R.id.pull_to_load_progress,
				R.id.pull_to_load_text, R.string.pull_to_refresh_footer_pull_label, false);
		// Resets the header margin because the footer was brought into view by pulling that margin
		// up, not by moving the footer.
		setHeaderTopMargin(-mHeaderHeight);
		mRefreshing = false;
	}

	/**
	 * busy true shows the progress bar and hides the arrow image; false does the reverse. Either
	 * way the label is replaced.
	 */
	private void setState(View view, int imageId, int progressId, int textId, int labelId, boolean busy) {
		view.findViewById(imageId).setVisibility(busy ? GONE : VISIBLE);
		((ProgressBar) view.findViewById(progressId)).setVisibility(busy ? VISIBLE : GONE);
		((TextView) view.findViewById(textId)).setText(labelId);
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		lp.topMargin = topMargin;
		// Reassigning the params requests a layout so the new margin takes effect.
		mHeaderView.setLayoutParams(lp);
	}

	/** 列表已在顶端且下拉，或已在底端且上拉 */
	private boolean isRefreshViewScroll(float deltaY) {
		// Moves smaller than the touch slop stay with the list, as does every move while
		// refreshing.
		if (mRefreshing || mAdapterView == null || Math.abs(deltaY) < mTouchSlop) {
			return false;
		}
		if (deltaY > 0) {
			View first = mAdapterView.getChildAt(0);
			// An empty list counts as at the top; otherwise item 0 must be first visible with its
			// top not above the list's top padding.
			if (first == null || (mAdapterView.getFirstVisiblePosition() == 0
					&& first.getTop() >= mAdapterView.getPaddingTop())) {
				mPullState = PULL_DOWN;
				return true;
			}
		} else if (deltaY < 0) {
			View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
			// A pull-up needs a non-empty list whose last item is visible and whose bottom edge
			// lies within the list height.
			if (last != null && mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
					&& last.getBottom() <= mAdapterView.getHeight()) {
				mPullState = PULL_UP;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// The down only records its position; returning true on a qualifying move hands the rest
		// of the gesture to onTouchEvent.
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mLastY = e.getRawY();
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			return isRefreshViewScroll(e.getRawY() - mLastY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// While refreshing, events that reach this view are consumed without moving the header.
		if (mRefreshing) {
			return true;
		}
		int top = getHeaderTopMargin();
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float deltaY = e.getRawY() - mLastY;
			mLastY = e.getRawY();
			// 拉动距离减半，手感更沉
			top = (int) (top + deltaY * 0.5f);
			if (mPullState == PULL_DOWN) {
				// The clamp keeps the header from sliding above its resting -mHeaderHeight when
				// the finger moves back up.
				top = Math.max(top, -mHeaderHeight);
				((TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text)).setText(top >= 0
						? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
			} else if (mPullState == PULL_UP) {
				// Example: with a 60 px header and a 50 px footer, the margin must reach -110
				// before the footer is fully shown and the release label appears.
				top = Math.min(top, -mHeaderHeight);
				((TextView) mFooterView.findViewById(R.id.pull_to_load_text)).setText(-top >= mHeaderHeight + mFooterHeight
						? R.string.pull_to_refresh_footer_release_label : R.string.pull_to_refresh_footer_pull_label);
			}
			setHeaderTopMargin(top);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A refresh starts only once the header is fully exposed, at margin 0 or more; the
			// header is then pinned at 0.
			if (mPullState == PULL_DOWN && top >= 0) {
				mRefreshing = true;
				setHeaderTopMargin(0);
				setState(mHeaderView, R.id.pull_to_refresh_image, R.id.pull_to_refresh_progress,
						R.id.pull_to_refresh_text, R.string.pull_to_refresh_refreshing_label, true);
				if (mOnHeaderRefreshListener != null) {
					mOnHeaderRefreshListener.onHeaderRefresh(this);
				}
			} else if (mPullState == PULL_UP && -top >= mHeaderHeight + mFooterHeight) {
				mRefreshing = true;
				// Pins the layout shifted up by header plus footer height, so the footer stays
				// visible while loading.
				setHeaderTopMargin(-(mHeaderHeight + mFooterHeight));
				setState(mFooterView, R.id.pull_to_load_image, R.id.pull_to_load_progress,
						R.id.pull_to_load_text, R.string.pull_to_refresh_footer_refreshing_label, true);
				if (mOnFooterRefreshListener != null) {
					mOnFooterRefreshListener.onFooterRefresh(this);
				}
			} else {
				// Short pulls snap straight back to the hidden position, with no animation.
				setHeaderTopMargin(-mHeaderHeight);
			}
			// Cleared so the next gesture must pass isRefreshViewScroll again before it can move
			// the header.
			mPullState = 0;
			break;
		}
		// Returning true keeps the move and up events of this gesture coming here.
		return true;
	}
}
