/*
 * Places an ImageView with a matrix scale type and a centred ProgressBar in a FrameLayout. setUrl
 * loads the picture through ImageLoader, and its handler hides the spinner and fits the picture to
 * the view. Touch events feed a ScaleGestureDetector and a GestureDetector, whose callbacks change
 * mMatrix through zoomTo or a translation. Every change ends in fixTranslation, which corrects the
 * position and applies the matrix to the view.
 */
package com.norraria.touchgallery.TouchView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norraria.imageloader.ImageLoader;
import com.norraria.imageloader.ImageLoaderHandler;

/**
 * Shows the picture at a URL, with a spinner until it is loaded. The picture first fits the view;
 * pinching zooms it up to MAX_SCALE times that, a double tap zooms in twice or back out, and a
 * zoomed picture can be dragged.
 */
public class UrlTouchImageView extends FrameLayout {

	private static final float MAX_SCALE = 3f;

	private ImageView mImageView;
	private ProgressBar mProgressBar;
	private Matrix mMatrix = new Matrix();
	/**
	 * Zoom over the fitted size: 1 is fitted.
	 */
	private float mScale = 1f;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public UrlTouchImageView(Context context) {
		super(context);
		init(context);
	}

	public UrlTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mImageView = new ImageView(context);
		mImageView.setScaleType(ImageView.ScaleType.MATRIX);
		addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mProgressBar = new ProgressBar(context);
		mProgressBar.setVisibility(GONE);
		addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));

		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// The detector's factor is relative to the previous event, so multiplying
						// it by mScale gives the new total zoom, e.g. 1.5 times 1.2 gives 1.8.
						zoomTo(mScale * detector.getScaleFactor(), detector.getFocusX(),
								detector.getFocusY());
						return true;
					}
				});
		mGestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						// Returning true on the down event lets the detector go on to report
						// scrolls and double taps.
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						zoomTo(mScale > 1f ? 1f : 2f, e.getX(), e.getY());
						return true;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
						// dx and dy are the previous position minus the current one, so they are
						// negated to move the picture with the finger.
						mMatrix.postTranslate(-dx, -dy);
						fixTranslation();
						return true;
					}
				});
	}

	/**
	 * Shows the spinner and loads the picture; it replaces the spinner when it arrives.
	 */
	public void setUrl(String url) {
		mProgressBar.setVisibility(VISIBLE);
		// The handler has no ImageView, so ImageLoader's waiting map is not used.
		// Integer.MAX_VALUE keeps the bitmap at full size.
		ImageLoader.start(url, new ImageLoaderHandler(null, url, Integer.MAX_VALUE,
				Integer.MAX_VALUE) {
			@Override
			protected boolean handleImageLoaded(Bitmap bitmap, Message msg) {
				mProgressBar.setVisibility(GONE);
				mImageView.setImageBitmap(bitmap);
				fitImage();
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// fitImage returns early while the view's size is zero, so the fit is redone here once the
		// size is known; any later size change also resets the zoom.
		fitImage();
	}

	/**
	 * Scales the picture to fit the view, centred, and forgets any zoom.
	 */
	private void fitImage() {
		Drawable d = mImageView.getDrawable();
		if (d == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// Example: an 800 x 600 picture in a 400 x 400 view gives 0.5 and about 0.67; the smaller,
		// 0.5, makes it 400 x 300.
		float fit = Math.min((float) getWidth() / d.getIntrinsicWidth(),
				(float) getHeight() / d.getIntrinsicHeight());
		mMatrix.setScale(fit, fit);
		mScale = 1f;
		fixTranslation();
	}

	/**
	 * Zooms about (x, y) to the given zoom, kept between 1 and MAX_SCALE.
	 */
	private void zoomTo(float scale, float x, float y) {
		float target = Math.max(1f, Math.min(MAX_SCALE, scale));
		// postScale multiplies onto the current zoom, so dividing by mScale turns the target total
		// into a step; going from 2 to 3 scales by 1.5 about the focus.
		mMatrix.postScale(target / mScale, target / mScale, x, y);
		mScale = target;
		fixTranslation();
	}

	/**
	 * Centres a side of the picture smaller than the view; otherwise keeps the view covered.
	 */
	private void fixTranslation() {
		Drawable d = mImageView.getDrawable();
		if (d == null) {
			return;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(r);
		mMatrix.postTranslate(offset(r.left, r.right, getWidth()), offset(r.top, r.bottom, getHeight()));
		mImageView.setImageMatrix(mMatrix);
	}

	private static float offset(float start, float end, int size) {
		if (end - start <= size) {
			// Example: a 200 px picture starting at 50 in a 400 px view moves by 100 - 50 = 50, so
			// it runs from 100 to 300.
			return (size - (end - start)) / 2 - start;
		}
		// A picture larger than the view may not leave a gap: one starting at 10 moves back by 10,
		// and one ending at 300 in a 400 px view moves right by 100.
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}
}
