/*
 * Shows a bitmap fitted to the view by a base matrix, with a second matrix for extra pan and zoom,
 * and keeps each HighlightView's matrix equal to the resulting image matrix so that crop boxes
 * line up with the image. Touches go to the crop box whose edge or inside was pressed, and drag
 * deltas are passed to it until the finger lifts.
 */
package com.renbenix.android.corp.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 显示待裁剪的图片（居中适配视图）并在其上绘制、拖动裁剪框。
 */
public class CropImageView extends ImageView {

	/**
	 * Crop boxes drawn over the image and tested for touches in list order.
	 */
	public ArrayList<HighlightView> mHighlightViews = new ArrayList<HighlightView>();

	/** 图片适配视图的基础矩阵 */
	private final Matrix mBaseMatrix = new Matrix();
	/** 在基础矩阵之上的平移/缩放 */
	private final Matrix mSuppMatrix = new Matrix();
	private Bitmap mBitmap;

	/**
	 * The box being dragged and the edge flags its getHit returned; null when the last down
	 * touched no box.
	 */
	private HighlightView mMotionHighlightView;
	private int mMotionEdge;
	private float mLastX, mLastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * The box must already have had setup called, because invalidate maps its crop rect.
	 */
	public void add(HighlightView hv) {
		// 裁剪框按图片当前的显示位置绘制
		hv.getmMatrix().set(getImageMatrix());
		hv.invalidate();
		mHighlightViews.add(hv);
		invalidate();
	}

	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		mBitmap = bitmap;
		setImageBitmap(bitmap);
		setBaseMatrix();
		if (resetSupp) {
			mSuppMatrix.reset();
		}
		// Before layout the base matrix stays identity, and onLayout fits it again once the view
		// has a size.
		setImageMatrix(getImageViewMatrix());
	}

	/** 当前缩放倍数（相对适配视图的大小） */
	public float getScale() {
		float[] values = new float[9];
		mSuppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** 图片比视图小时居中，比视图大时不留空边 */
	public void center(boolean horizontal, boolean vertical) {
		if (mBitmap == null) {
			return;
		}
		RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
		getImageViewMatrix().mapRect(rect);
		float dx = horizontal ? centerDelta(rect.left, rect.width(), getWidth()) : 0;
		float dy = vertical ? centerDelta(rect.top, rect.height(), getHeight()) : 0;
		mSuppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	private static float centerDelta(float start, float size, int viewSize) {
		if (size < viewSize) {
			// Example in a 500-pixel view: a 300-pixel image starting at 50 gets 50, which centres
			// it at 100. An 800-pixel image starting at 20 gets -20, and one starting at -400 ends
			// at 400, so it gets 100 to close the gap on the far side.
			return (viewSize - size) / 2 - start;
		} else if (start > 0) {
			return -start;
		} else if (start + size < viewSize) {
			return viewSize - (start + size);
		}
		return 0;
	}

	private Matrix getImageViewMatrix() {
		Matrix m = new Matrix(mBaseMatrix);
		// The base matrix applies first and the extra one after it, so pan and zoom act in view
		// coordinates.
		m.postConcat(mSuppMatrix);
		return m;
	}

	/** 等比缩放图片以完整显示在视图中，并居中 */
	private void setBaseMatrix() {
		mBaseMatrix.reset();
		if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float w = mBitmap.getWidth();
		float h = mBitmap.getHeight();
		// Example: a 1000 by 500 bitmap in a 400 by 400 view gets scale 0.4, becomes 400 by 200
		// and is moved down by 100.
		float scale = Math.min(getWidth() / w, getHeight() / h);
		mBaseMatrix.postScale(scale, scale);
		mBaseMatrix.postTranslate((getWidth() - w * scale) / 2F, (getHeight() - h * scale) / 2F);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mBitmap != null) {
			// 视图尺寸确定后重新适配，裁剪框随之换算
			setBaseMatrix();
			setImageMatrix(getImageViewMatrix());
			for (HighlightView hv : mHighlightViews) {
				hv.getmMatrix().set(getImageMatrix());
				hv.invalidate();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (HighlightView hv : mHighlightViews) {
			hv.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The first box in list order that reports a hit takes the gesture.
			for (HighlightView hv : mHighlightViews) {
				int edge = hv.getHit(event.getX(), event.getY());
				if (edge != HighlightView.GROW_NONE) {
					mMotionHighlightView = hv;
					mMotionEdge = edge;
					mLastX = event.getX();
					mLastY = event.getY();
					break;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mMotionHighlightView != null) {
				mMotionHighlightView.handleMotion(mMotionEdge, event.getX() - mLastX,
						event.getY() - mLastY);
				mLastX = event.getX();
				mLastY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mMotionHighlightView = null;
			break;
		}
		// Returning true for every event keeps the move and up events of the gesture coming to
		// this view.
		return true;
	}
}
