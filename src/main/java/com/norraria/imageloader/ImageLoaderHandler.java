/*
 * Handles IMAGE_LOADED messages on the main looper. handleMessage shrinks a loaded bitmap to the
 * width and height limits and passes it to handleImageLoaded. handleImageLoaded shows it only if
 * ImageLoader still lists this handler as the one the view waits for.
 */
package com.norraria.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

/**
 * Receives a bitmap loaded by ImageLoader on the main thread. By default it shows the bitmap in
 * its ImageView, or the error drawable when loading failed. Subclasses override
 * handleImageLoaded to use the bitmap themselves.
 */
public class ImageLoaderHandler extends Handler {

	static final int IMAGE_LOADED = 0;

	private ImageView imageView;
	private int width;
	private int height;
	/**
	 * Set by ImageLoader.start before loading begins. When it is null, a failure leaves whatever
	 * the view already shows, such as the dummy drawable.
	 */
	Drawable errorDrawable;

	/**
	 * The url only names the image; ImageLoader.start gives the one loaded. Width and height limit the bitmap's size in pixels, keeping its proportions;
	 * MATCH_PARENT (-1), WRAP_CONTENT (-2) or Integer.MAX_VALUE leave that side unlimited.
	 */
	public ImageLoaderHandler(ImageView imageView, String imageUrl, int width, int height) {
		super(Looper.getMainLooper());
		this.imageView = imageView;
		this.width = width;
		this.height = height;
	}

	ImageView getImageView() {
		return imageView;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == IMAGE_LOADED) {
			Bitmap bitmap = (Bitmap) msg.obj;
			handleImageLoaded(bitmap == null ? null : scale(bitmap), msg);
		}
	}

	/**
	 * The bitmap is null when loading failed. Returns whether the bitmap was used; a view that
	 * has since been given another url is left alone.
	 */
	protected boolean handleImageLoaded(Bitmap bitmap, Message msg) {
		// With no view the default does nothing, so subclasses that load a bitmap for their own
		// use override this method.
		if (imageView == null || !ImageLoader.isCurrent(imageView, this)) {
			return false;
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else if (errorDrawable != null) {
			imageView.setImageDrawable(errorDrawable);
		}
		return true;
	}

	private Bitmap scale(Bitmap bitmap) {
		// Example: a 1000 x 500 bitmap with limits of 200 and 200 gives factors 0.2 and 0.4; the
		// smaller one, 0.2, yields a 200 x 100 bitmap.
		float factor = 1f;
		if (width > 0) {
			factor = Math.min(factor, (float) width / bitmap.getWidth());
		}
		if (height > 0) {
			factor = Math.min(factor, (float) height / bitmap.getHeight());
		}
		// Only shrinks, never enlarges.
		if (factor >= 1f) {
			return bitmap;
		}
		// Math.max keeps each side at least one pixel. A 1000 x 2 bitmap scaled by 0.2 would
		// otherwise get a height of 0.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * factor)),
				Math.max(1, (int) (bitmap.getHeight() * factor)), true);
	}
}
