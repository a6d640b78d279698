/*
 * Vertical layout that measures its text at full height and, when the text runs past the line
 * limit, caps it and shows a toggle button. A click flips mCollapsed, and setText changes the
 * text; both set mRelayout. onMeasure redoes the check only while that flag is set and clears it,
 * so plain re-measures keep the current state.
 */
package com.ralvitix.app.book.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvitix.app.activity.R;

/**
 * 可展开的简介：超过 maxCollapsedLines 行时先收起，点下方按钮展开或收起。
 * 子控件：TextView expandable_text 与按钮 expand_collapse。
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

	private TextView mTv;
	private ImageView mButton;
	private final int mMaxCollapsedLines;
	private boolean mCollapsed = true;
	/** 文字或状态变了，下次测量重新判断要不要收起 */
	private boolean mRelayout = true;

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
		// The limit comes from the maxCollapsedLines attribute, defaulting to 8 when the layout
		// omits it; the TypedArray is recycled right after.
		mMaxCollapsedLines = a.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, 8);
		a.recycle();
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTv = (TextView) findViewById(R.id.expandable_text);
		// Both children must exist under these ids in the inflated layout, or setting the listener
		// here throws.
		mButton = (ImageView) findViewById(R.id.expand_collapse);
		mButton.setImageResource(R.drawable.ic_expand_small_holo_light);
		mButton.setOnClickListener(this);
	}

	public void setText(String text) {
		mRelayout = true;
		mTv.setText(text);
	}

	@Override
	public void onClick(View v) {
		mCollapsed = !mCollapsed;
		mButton.setImageResource(mCollapsed ? R.drawable.ic_expand_small_holo_light
				: R.drawable.ic_collapse_small_holo_light);
		mRelayout = true;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!mRelayout) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		mRelayout = false;
		// Hide the button and lift the cap first, so the next measure gives the true line count.
		mButton.setVisibility(GONE);
		mTv.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Example: with the default limit of 8, a 5-line text stops here with the button hidden,
		// while a 12-line text goes on.
		if (mTv.getLineCount() <= mMaxCollapsedLines) {
			return;
		}
		// When expanded, the full height is kept and only the button is shown.
		if (mCollapsed) {
			mTv.setMaxLines(mMaxCollapsedLines);
		}
		mButton.setVisibility(VISIBLE);
		// Measured again because the line cap and button visibility changed after the first pass.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
