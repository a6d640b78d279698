/*
 * Places children on a circle by angle, draws an optional circular background, and turns touches
 * into drags, taps and snaps. mAngle is the state they share: dragging changes it, rotateTo sets
 * it so a chosen child sits at mFirstChildPosition, and onLayout reads it to place every child.
 * Every touch is intercepted, so children never receive touches; a tap is matched to a child's
 * bounds on ACTION_UP. Both listeners are optional.
 */
package com.ralvitix.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvitix.app.activity.R;

/**
 * 圆形菜单：子控件均匀排在一个圆上，可拖动旋转。点中一项时先把它转到 firstChildPosition
 * 所指的方向并通知 OnItemSelectedListener，点已在该方向上的项则通知 OnItemClickListener。
 * 子控件的 contentDescription 是它的名字。
 */
public class CircleLayout extends ViewGroup {

	public interface OnItemClickListener {
		void onItemClick(View view, int position, int id, String name);
	}

	public interface OnItemSelectedListener {
		void onItemSelected(View view, int position, int id, String name, int tappedViewsPosition);
	}

	private OnItemClickListener mOnItemClickListener;
	private OnItemSelectedListener mOnItemSelectedListener;
	private Drawable mCircleBackground;
	/** 选中方向的角度：0东、90南、180西、270北 */
	private final int mFirstChildPosition;
	/**
	 * When false, a tap always reports a click and never rotates.
	 */
	private final boolean mRotateToCenter;
	/**
	 * When false, drags neither rotate nor snap, but taps still work.
	 */
	private final boolean mIsRotating;
	/** 第0个子控件所在的角度 */
	private float mAngle;
	/**
	 * Index of the child last rotated to the selected direction; it starts at 0, which the
	 * starting mAngle makes true.
	 */
	private int mSelected;
	/**
	 * mLastAngle is the finger's angle at the previous event; mDownX and mDownY mark the press
	 * point for the slop test.
	 */
	private float mLastAngle, mDownX, mDownY;
	private boolean mMoved;
	/**
	 * Distance in pixels the finger must move before a press counts as a drag.
	 */
	private final int mTouchSlop;

	public CircleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Circle);
		mCircleBackground = a.getDrawable(R.styleable.Circle_circleBackground);
		mFirstChildPosition = a.getInt(R.styleable.Circle_firstChildPosition, 270);
		mRotateToCenter = a.getBoolean(R.styleable.Circle_rotateToCenter, true);
		mIsRotating = a.getBoolean(R.styleable.Circle_isRotating, true);
		a.recycle();
		// Starts with child 0 at the selected direction, which matches mSelected being 0.
		mAngle = mFirstChildPosition;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// A ViewGroup skips onDraw by default; this turns it on so the background is drawn.
		setWillNotDraw(false);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	/** 拍照搜题按钮上盖一层图（不可用标记），0 为去掉 */
	public void setShotNoUseResource(int resId) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children with these ids must be ImageViews, or the cast throws.
			if (child.getId() == R.id.btn_payphoto || child.getId() == R.id.btn_payphoto1) {
				((ImageView) child).setImageResource(resId);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured with no size limit, so each takes the size it wants; the layout
		// itself takes the parent's size, or the suggested minimum when the spec is unspecified.
		measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int n = getChildCount();
		int cx = getWidth() / 2, cy = getHeight() / 2;
		for (int i = 0; i < n; i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// The radius keeps the child inside the smaller half-dimension: in a 400x300 view, a
			// 60x40 child sits on a radius of 150 - 30 = 120.
			int radius = Math.min(cx, cy) - Math.max(w, h) / 2;
			// Children are spaced evenly and clockwise on screen, since y points down: with 4
			// children and mAngle 270, child 0 is at the top, child 1 at the right (360) and child
			// 2 at the bottom (90).
			double angle = Math.toRadians(mAngle + i * 360f / n);
			int x = cx + (int) (radius * Math.cos(angle));
			int y = cy + (int) (radius * Math.sin(angle));
			child.layout(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mCircleBackground != null) {
			// The background is a centered square with the smaller side.
			int size = Math.min(getWidth(), getHeight());
			int left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
			mCircleBackground.setBounds(left, top, left + size, top + size);
			mCircleBackground.draw(canvas);
		}
	}

	private float angleOf(float x, float y) {
		// Gives the angle in degrees, from -180 to 180, of a point around the view centre,
		// measured like mAngle: 0 is east and 90 is south.
		return (float) Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
	}

	/** 触摸都由本控件处理：点击找出点中的子控件，拖动则旋转 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true takes every gesture from the children, so their own click handlers never
		// fire; taps are matched to children in onTouchEvent instead.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mLastAngle = angleOf(mDownX, mDownY);
			mMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once the finger passes the slop, the gesture stays a drag until the next press.
			if (Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) > mTouchSlop) {
				mMoved = true;
			}
			if (mMoved && mIsRotating) {
				float angle = angleOf(ev.getX(), ev.getY());
				// Adding the change in the finger's angle turns the ring with the finger; crossing
				// the -180/180 line makes the change jump by about 360, which leaves every child
				// where it was.
				mAngle += angle - mLastAngle;
				mLastAngle = angle;
				// requestLayout makes onLayout place the children again at the new mAngle.
				requestLayout();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!mMoved) {
				// Tests child bounds in this view's coordinates; the first child that contains the
				// point wins.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (ev.getX() >= child.getLeft() && ev.getX() < child.getRight()
							&& ev.getY() >= child.getTop() && ev.getY() < child.getBottom()) {
						onTap(i);
						break;
					}
				}
			} else if (mIsRotating && getChildCount() > 0) {
				// 转到离选中方向最近的一项
				float step = 360f / getChildCount();
				// Solves mFirstChildPosition = mAngle + i * step for i and rounds it, so extra
				// whole turns in mAngle drop out through % count. For example, with 4 children, a
				// step of 90, a position of 270 and mAngle 200: (270 - 200) / 90 = 0.78 rounds to
				// 1, so child 1 snaps to the top.
				int index = Math.round((mFirstChildPosition - mAngle) / step) % getChildCount();
				// A negative remainder is wrapped by adding the count, and -1 marks that no item
				// was tapped.
				rotateTo(index < 0 ? index + getChildCount() : index, -1);
			}
			break;
		}
		return true;
	}

	private void onTap(int index) {
		// A tap on an item that is not yet selected rotates it into place; a tap on the selected
		// item, or any tap while rotate-to-center is off, is reported as a click.
		if (mRotateToCenter && index != mSelected) {
			rotateTo(index, index);
		} else if (mOnItemClickListener != null) {
			View child = getChildAt(index);
			mOnItemClickListener.onItemClick(child, index, child.getId(), nameOf(child));
		}
	}

	private void rotateTo(int index, int tappedPosition) {
		mSelected = index;
		// Sets mAngle outright, so any partial drag is discarded and the move happens at once,
		// without animation: index 2 of 4 with position 270 gives mAngle 90, which puts child 2 at
		// 90 + 180 = 270.
		mAngle = mFirstChildPosition - index * 360f / getChildCount();
		requestLayout();
		// The listener also fires for snaps after a drag, with tappedViewsPosition set to -1.
		if (mOnItemSelectedListener != null) {
			View child = getChildAt(index);
			mOnItemSelectedListener.onItemSelected(child, index, child.getId(), nameOf(child), tappedPosition);
		}
	}

	private static String nameOf(View child) {
		// Gives an empty string when the child has no content description.
		return child.getContentDescription() == null ? "" : child.getContentDescription().toString();
	}
}
