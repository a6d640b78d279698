/*
 * A crop box kept in image coordinates and drawn through a matrix that CropImageView updates in
 * place. invalidate turns the image-space rect into a rounded screen rect, which drawing and hit
 * tests use. getHit returns bit flags for the edges near a touch, or MOVE inside the box, and
 * handleMotion converts screen deltas back to image units before moving or resizing. Moves are
 * pushed back inside the image rect, while a resize that would leave it or fall under the minimum
 * size is dropped.
 */
package com.renbenix.android.corp.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * 裁剪框：mCropRect 为图片坐标，经 mMatrix 映射为屏幕上的 mDrawRect；可拖动和拉伸边缘。
 */
public class HighlightView {

	/**
	 * GROW_NONE is also the starting value in getHit, so an edge hit comes back with this bit
	 * still set, for example 3 for the left edge. Callers compare with GROW_NONE and test the
	 * other flags with masks.
	 */
	public static final int GROW_NONE = 1;
	public static final int GROW_LEFT_EDGE = 2;
	public static final int GROW_RIGHT_EDGE = 4;
	public static final int GROW_TOP_EDGE = 8;
	public static final int GROW_BOTTOM_EDGE = 16;
	public static final int MOVE = 32;

	/** 触点离边缘多少像素内算拉伸该边 */
	private static final float HYSTERESIS = 20F;
	/** 裁剪框最小边长（图片像素） */
	private static final float MIN_SIZE = 25F;

	private final View mView;
	private Matrix mMatrix;
	private RectF mImageRect;
	private RectF mCropRect;
	private Rect mDrawRect;
	private boolean mCircle;
	private boolean mMaintainAspectRatio;
	private float mInitialAspectRatio;
	private boolean mFocused;
	/** 为 true 时裁剪框限制在图片范围内 */
	private boolean mInborder = true;
	private Bitmap mBitmap;

	private final Paint mDimPaint = new Paint();
	private final Paint mOutlinePaint = new Paint();

	public HighlightView(View view) {
		mView = view;
		mDimPaint.setARGB(125, 50, 50, 50);
		mOutlinePaint.setStrokeWidth(3F);
		mOutlinePaint.setStyle(Paint.Style.STROKE);
		mOutlinePaint.setAntiAlias(true);
	}

	public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean circle,
			boolean maintainAspectRatio) {
		mMatrix = new Matrix(m);
		mImageRect = new RectF(imageRect);
		mCropRect = new RectF(cropRect);
		mCircle = circle;
		// A circle always keeps its ratio.
		mMaintainAspectRatio = circle || maintainAspectRatio;
		mInitialAspectRatio = mCropRect.width() / mCropRect.height();
		invalidate();
	}

	/** 按当前矩阵重新计算屏幕上的裁剪框 */
	public void invalidate() {
		RectF r = new RectF(mCropRect);
		mMatrix.mapRect(r);
		mDrawRect = new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right),
				Math.round(r.bottom));
	}

	/**
	 * The four dim strips do not overlap: top and bottom span the full width, left and right only
	 * the box's height.
	 */
	protected void draw(Canvas canvas) {
		int w = canvas.getWidth();
		int h = canvas.getHeight();
		// 裁剪框外的四块压暗
		canvas.drawRect(0, 0, w, mDrawRect.top, mDimPaint);
		canvas.drawRect(0, mDrawRect.bottom, w, h, mDimPaint);
		canvas.drawRect(0, mDrawRect.top, mDrawRect.left, mDrawRect.bottom, mDimPaint);
		canvas.drawRect(mDrawRect.right, mDrawRect.top, w, mDrawRect.bottom, mDimPaint);
		mOutlinePaint.setColor(mFocused ? Color.WHITE : Color.GRAY);
		if (mCircle) {
			canvas.drawOval(new RectF(mDrawRect), mOutlinePaint);
		} else {
			canvas.drawRect(mDrawRect, mOutlinePaint);
		}
	}

	/** 触点 (x, y) 落在哪条边上，或在框内（MOVE） */
	public int getHit(float x, float y) {
		Rect r = mDrawRect;
		int hit = GROW_NONE;
		// Example: with the box at left 100, top 50, right 300 and bottom 400, a touch at (105,
		// 200) is within 20 of the left edge only and yields 1|2 = 3. A touch at (200, 200) is
		// near no edge and becomes MOVE.
		boolean vertical = y >= r.top - HYSTERESIS && y < r.bottom + HYSTERESIS;
		boolean horizontal = x >= r.left - HYSTERESIS && x < r.right + HYSTERESIS;
		if (vertical && Math.abs(r.left - x) < HYSTERESIS) {
			hit |= GROW_LEFT_EDGE;
		}
		if (vertical && Math.abs(r.right - x) < HYSTERESIS) {
			hit |= GROW_RIGHT_EDGE;
		}
		if (horizontal && Math.abs(r.top - y) < HYSTERESIS) {
			hit |= GROW_TOP_EDGE;
		}
		if (horizontal && Math.abs(r.bottom - y) < HYSTERESIS) {
			hit |= GROW_BOTTOM_EDGE;
		}
		if (hit == GROW_NONE && r.contains((int) x, (int) y)) {
			hit = MOVE;
		}
		return hit;
	}

	/** 按屏幕上的位移 (dx, dy) 移动或拉伸裁剪框 */
	public void handleMotion(int edge, float dx, float dy) {
		if (edge == GROW_NONE || mDrawRect.width() == 0 || mDrawRect.height() == 0) {
			return;
		}
		// 换算为图片坐标
		dx *= mCropRect.width() / mDrawRect.width();
		// Example: a box 400 image pixels wide drawn 200 pixels wide doubles every delta, so a
		// 10-pixel drag moves 20 image pixels.
		dy *= mCropRect.height() / mDrawRect.height();
		RectF r = new RectF(mCropRect);
		if (edge == MOVE) {
			r.offset(dx, dy);
			if (mInborder) {
				// Shifts the box back by as much as it passes any image edge; an overflow of 30 on
				// the right moves it 30 to the left.
				r.offset(Math.max(0, mImageRect.left - r.left) - Math.max(0, r.right - mImageRect.right),
						Math.max(0, mImageRect.top - r.top) - Math.max(0, r.bottom - mImageRect.bottom));
			}
		} else {
			if ((edge & GROW_LEFT_EDGE) != 0) r.left += dx;
			if ((edge & GROW_RIGHT_EDGE) != 0) r.right += dx;
			if ((edge & GROW_TOP_EDGE) != 0) r.top += dy;
			if ((edge & GROW_BOTTOM_EDGE) != 0) r.bottom += dy;
			if (mMaintainAspectRatio) {
				// 以改变较大的一边为准，另一边按原比例围绕中心调整
				if ((edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) != 0) {
					// When any horizontal edge is involved, the height is reset from the width
					// around its centre. With ratio 1, a width of 120 and a height of 100 give dh
					// 20, and the box grows 10 up and 10 down; on a corner drag the width wins.
					float dh = r.width() / mInitialAspectRatio - r.height();
					r.inset(0, -dh / 2);
				} else {
					float dw = r.height() * mInitialAspectRatio - r.width();
					r.inset(-dw / 2, 0);
				}
			}
			// A rejected resize returns without changing mCropRect or redrawing.
			if (r.width() < MIN_SIZE || r.height() < MIN_SIZE
					|| mInborder && !mImageRect.contains(r)) {
				return;
			}
		}
		mCropRect.set(r);
		invalidate();
		// Redraws the owning view with the new screen rect.
		mView.invalidate();
	}

	public void setFocus(boolean f) {
		mFocused = f;
	}

	/** 图片坐标下的裁剪区域 */
	public Rect getCropRect() {
		// Truncates toward zero, so 10.9 becomes 10.
		return new Rect((int) mCropRect.left, (int) mCropRect.top, (int) mCropRect.right,
				(int) mCropRect.bottom);
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	public RectF getmCropRect() {
		return mCropRect;
	}

	/**
	 * Returns the live matrix, not a copy; CropImageView sets it in place and then calls
	 * invalidate.
	 */
	public Matrix getmMatrix() {
		return mMatrix;
	}

	public boolean ismCircle() {
		return mCircle;
	}

	public boolean ismMaintainAspectRatio() {
		return mMaintainAspectRatio;
	}

	public void setInborder(boolean inborder) {
		mInborder = inborder;
	}
}
