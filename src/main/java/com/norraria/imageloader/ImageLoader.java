/*
 * Serves images from a shared LruCache. On a miss it downloads them on a three-thread pool and
 * caches each decoded bitmap before handing it on. Every result, cached or fresh, reaches the
 * handler as an IMAGE_LOADED message, so it is always handled on the main thread. The waiting map
 * ties each ImageView to its latest handler, and isCurrent lets an older handler see that it is
 * stale.
 */
package com.norraria.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images over HTTP on worker threads and keeps them in a memory cache by url. The result
 * goes to an ImageLoaderHandler on the main thread: a null bitmap means loading failed.
 */
public class ImageLoader {

	/**
	 * At most three downloads run at once; further requests wait in the pool's queue.
	 */
	private static ExecutorService threadPool = Executors.newFixedThreadPool(3);

	/**
	 * Up to an eighth of the heap, counted in bytes.
	 */
	private static LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			// Returns the size in bytes of the pixel data, bytes per row times rows. Example: a
			// 100 x 100 ARGB_8888 bitmap has 400 bytes per row and counts 40000.
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};

	/**
	 * The handler each view waits for, so a reused list row shows only its latest image. Used
	 * on the main thread only.
	 */
	private static Map<ImageView, ImageLoaderHandler> waiting = new WeakHashMap<ImageView, ImageLoaderHandler>();

	public static void start(String imageUrl, ImageView imageView, int width, int height) {
		start(imageUrl, imageView, null, null, width, height);
	}

	/**
	 * The dummy drawable shows while loading; the error drawable, when given, replaces it on
	 * failure.
	 */
	public static void start(String imageUrl, ImageView imageView, Drawable dummyDrawable,
			Drawable errorDrawable, int width, int height) {
		start(imageUrl, new ImageLoaderHandler(imageView, imageUrl, width, height), dummyDrawable,
				errorDrawable);
	}

	public static void start(String imageUrl, ImageLoaderHandler handler) {
		start(imageUrl, handler, null, null);
	}

	/**
	 * The drawables apply to the handler's ImageView, if it has one.
	 */
	public static void start(String imageUrl, ImageLoaderHandler handler, Drawable dummyDrawable,
			Drawable errorDrawable) {
		ImageView imageView = handler.getImageView();
		if (imageView != null) {
			// Replaces any earlier handler for this view, so a late download for the view's
			// previous url finds isCurrent false.
			waiting.put(imageView, handler);
			if (dummyDrawable != null) {
				imageView.setImageDrawable(dummyDrawable);
			}
		}
		handler.errorDrawable = errorDrawable;
		// The cache holds bitmaps at their downloaded size; shrinking to the handler's limits
		// happens later, in handleMessage.
		Bitmap bitmap = cache.get(imageUrl);
		if (bitmap != null) {
			handler.sendMessage(handler.obtainMessage(ImageLoaderHandler.IMAGE_LOADED, bitmap));
		} else {
			load(imageUrl, handler);
		}
	}

	static boolean isCurrent(ImageView imageView, ImageLoaderHandler handler) {
		return waiting.get(imageView) == handler;
	}

	private static void load(final String imageUrl, final ImageLoaderHandler handler) {
		threadPool.execute(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
					try {
						// Any status other than 200 leaves bitmap null, which the handler treats
						// as failure.
						if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
							InputStream in = connection.getInputStream();
							bitmap = BitmapFactory.decodeStream(in);
							in.close();
						}
					} finally {
						connection.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bitmap != null) {
					cache.put(imageUrl, bitmap);
				}
				// Sent whether or not decoding worked, so every start ends in one message.
				handler.sendMessage(handler.obtainMessage(ImageLoaderHandler.IMAGE_LOADED, bitmap));
			}
		});
	}
}
