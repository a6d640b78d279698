/*
 * Measures and draws a TextView turned a quarter turn: measuring swaps the specs and then the
 * result, and drawing rotates the canvas before it draws the text layout.
 */
package com.ralvitix.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvitix.app.activity.R;

/**
 * 竖排的TextView（横屏拍照界面用）：整段文字旋转90度画出。
 * direction 为0时从上往下读，为1时从下往上读。
 */
public class VerticalTextView extends TextView {

	private final boolean topDown;

	public VerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.verticaltextview);
		topDown = a.getInt(R.styleable.verticaltextview_direction, 0) == 0;
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Lays the text out horizontally within the swapped bounds, then swaps the measured size
		// so the view is tall and narrow.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawing the Layout directly bypasses TextView's own drawing, which normally sets the
		// paint color and state, so they are set here by hand.
		getPaint().setColor(getCurrentTextColor());
		getPaint().drawableState = getDrawableState();
		canvas.save();
		if (topDown) {
			// Translating and then rotating by 90 puts the text's top edge on the view's right
			// edge, so lines read top to bottom; the other branch puts it on the left edge, so
			// lines read bottom to top.
			canvas.translate(getWidth(), 0);
			canvas.rotate(90);
		} else {
			canvas.translate(0, getHeight());
			canvas.rotate(-90);
		}
		// Padding is applied in the rotated frame, so the left padding shifts the text along its
		// reading direction.
		canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
		getLayout().draw(canvas);
		canvas.restore();
	}
}
