/*
 * Draws a row of dots for a ViewFlow. The flow pushes its child count and current position through
 * setCount and setCurrent. onMeasure and onDraw then size and place the dots from mRadius, which
 * init converts from dp to pixels.
 */
package com.welsafen.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot for each view of a ViewFlow, centred; the shown view's dot is filled, the others are
 * outlined.
 */
public class CircleFlowIndicator extends View {
	private static final int DOT_COLOR = 0xFFFFFFFF;
	/**
	 * Dot radius in dp; the dots are three radii apart, centre to centre.
	 */
	private static final float RADIUS = 4;

	private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mRadius;
	private int mCount = 0;
	private int mCurrent = 0;

	public CircleFlowIndicator(Context context) {
		super(context);
		init();
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mRadius = RADIUS * getResources().getDisplayMetrics().density;
		mActivePaint.setStyle(Paint.Style.FILL);
		mActivePaint.setColor(DOT_COLOR);
		mInactivePaint.setStyle(Paint.Style.STROKE);
		// The outline is a quarter of the radius wide: 2 pixels when the radius is 8 pixels at
		// density 2.
		mInactivePaint.setStrokeWidth(mRadius / 4);
		mInactivePaint.setColor(DOT_COLOR);
	}

	/**
	 * Called by the ViewFlow whenever its number of views changes.
	 */
	void setCount(int count) {
		mCount = count;
		// A new count changes the wanted width, so a new layout is requested; setCurrent only
		// redraws.
		requestLayout();
		invalidate();
	}

	/**
	 * Called by the ViewFlow with the position it shows.
	 */
	void setCurrent(int position) {
		mCurrent = position;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Three radii per dot: 5 dots at radius 8 want 120 pixels plus padding, and the height is
		// 24 plus padding.
		int width = (int) (mRadius * 3 * mCount) + getPaddingLeft() + getPaddingRight();
		int height = (int) (mRadius * 3) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float step = mRadius * 3;
		// Centres the row: with width 120, step 24 and 5 dots, the first centre is at (120 - 96) /
		// 2 = 12.
		float x = (getWidth() - step * (mCount - 1)) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < mCount; i++) {
			canvas.drawCircle(x + i * step, y, mRadius,
					i == mCurrent ? mActivePaint : mInactivePaint);
		}
	}
}
