/*
 * Drawable that builds a rounded path from its bounds on every draw, fills it with a vertical
 * LinearGradient picked by the pressed flag, and strokes its outline. onStateChange keeps that
 * flag in step with the view's drawable state. setAlpha and setColorFilter apply to both paints.
 */
package com.norraria.uitableview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Background of a table cell: a rect whose top and bottom corners have the given radii, filled
 * top to bottom with the default colours, or the pressed colours while pressed, and edged with a
 * 1 px border.
 */
public class UITableCellDrawable extends Drawable {

	private float topRadius;
	private float bottomRadius;
	/**
	 * Colours are spread evenly from top to bottom, since the gradient is given no positions
	 * array.
	 */
	private int[] colorsDefault;
	private int[] colorsPressed;
	private boolean pressed = false;
	private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Each colour array needs at least two colours, for the top and the bottom.
	 */
	public UITableCellDrawable(float topRadius, float bottomRadius, int[] colorsDefault,
			int[] colorsPressed, int borderColor) {
		this.topRadius = topRadius;
		this.bottomRadius = bottomRadius;
		this.colorsDefault = colorsDefault;
		this.colorsPressed = colorsPressed;
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(1);
		borderPaint.setColor(borderColor);
	}

	/**
	 * A cell with square corners.
	 */
	public UITableCellDrawable(int[] colorsDefault, int[] colorsPressed, int borderColor) {
		this(0, 0, colorsDefault, colorsPressed, borderColor);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// Inset by half the stroke, so the border lies inside the bounds.
		RectF rect = new RectF(bounds);
		rect.inset(0.5f, 0.5f);
		Path path = new Path();
		// The radii array holds an x and y pair for the top-left, top-right, bottom-right and
		// bottom-left corners, so the first four values round the top corners and the last four
		// the bottom ones.
		path.addRoundRect(rect, new float[] { topRadius, topRadius, topRadius, topRadius,
				bottomRadius, bottomRadius, bottomRadius, bottomRadius }, Path.Direction.CW);
		// The gradient is rebuilt on every draw, so it follows changes to the bounds and to the
		// pressed flag.
		fillPaint.setShader(new LinearGradient(0, bounds.top, 0, bounds.bottom,
				pressed ? colorsPressed : colorsDefault, null, Shader.TileMode.CLAMP));
		canvas.drawPath(path, fillPaint);
		canvas.drawPath(path, borderPaint);
	}

	@Override
	public boolean isStateful() {
		// Returning true makes the view pass its state changes, such as pressed, to onStateChange.
		return true;
	}

	/**
	 * Redraws only when the pressed state changes.
	 */
	@Override
	protected boolean onStateChange(int[] state) {
		boolean isPressed = false;
		for (int s : state) {
			// Any other state in the array, such as focused or selected, leaves the cell drawn in
			// the default colours.
			if (s == android.R.attr.state_pressed) {
				isPressed = true;
			}
		}
		if (isPressed != pressed) {
			pressed = isPressed;
			invalidateSelf();
			return true;
		}
		return false;
	}

	@Override
	public void setAlpha(int alpha) {
		fillPaint.setAlpha(alpha);
		borderPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		fillPaint.setColorFilter(cf);
		borderPaint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
