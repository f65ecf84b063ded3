/*
 * Builds an image URL by putting WTSettings.DEF_URL before a relative path and hands it to
 * ImageLoader. Depending on the overload, the target is an ImageView sized from its layout params
 * or an ImageLoaderHandler callback. A leading slash is dropped first, so "/img/a.png" and
 * "img/a.png" give the same URL. A null url or the literal text "null" starts no load.
 */
package com.welsafen.uikit;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.norraria.imageloader.ImageLoader;
import com.norraria.imageloader.ImageLoaderHandler;

/**
 *  图片加载缓存类
 */
public class WTImageLoader {
	/**
	 * imageView must already have layout params. Their width and height may be MATCH_PARENT or
	 * WRAP_CONTENT rather than pixel sizes.
	 */
	public void loadImage( String url , ImageView imageView ){
		if( url != null && imageView != null && !url.equals("null") ){
			int w = imageView.getLayoutParams().width;
			int h = imageView.getLayoutParams().height;
			if( url.startsWith("/") ){
	        	 ImageLoader.start( WTSettings.DEF_URL + url.substring(1) , imageView , w , h );
	        }else{
	        	ImageLoader.start( WTSettings.DEF_URL + url , imageView , w , h );
	        }
		}
	}
	
	/**
	 * When hasServerUrl is true, url is used exactly as given, even with a leading slash. When
	 * false, this behaves like the two-argument overload. A null hasServerUrl fails when unboxed.
	 */
	public void loadImage( String url , ImageView imageView , Boolean hasServerUrl ){
		if( url != null && imageView != null && !url.equals("null") ){
			int w = imageView.getLayoutParams().width;
			int h = imageView.getLayoutParams().height;
			if( url.startsWith("/") ){
	        	 ImageLoader.start( hasServerUrl ? url : (WTSettings.DEF_URL + url.substring(1)) , imageView , w , h );
	        }else{
	        	ImageLoader.start( hasServerUrl ? url : (WTSettings.DEF_URL + url) , imageView , w , h );
	        }
		}
	}
	
	public void loadImage( String url , ImageView imageView , Drawable dummyDrawable , Drawable errorDrawable ){
		if( url != null && imageView != null && !url.equals("null") ){
			int w = imageView.getLayoutParams().width;
			int h = imageView.getLayoutParams().height;
			if( url.startsWith("/") ){
	        	ImageLoader.start( WTSettings.DEF_URL + url.substring(1) , imageView , dummyDrawable , errorDrawable , w , h );
	        }else{
	        	ImageLoader.start( WTSettings.DEF_URL + url , imageView , dummyDrawable , errorDrawable , w , h );
	        }
		}else if( imageView != null ){
			imageView.setBackgroundDrawable(errorDrawable);
		}
	}
	
	/**
	 * The handler overloads pass no size, so the loaded image is not scaled to any view here.
	 */
	public void loadImage( String url , ImageLoaderHandler handler ){
		if( url != null && !url.equals("null") ){
			if( url.startsWith("/") ){
	        	ImageLoader.start( WTSettings.DEF_URL + url.substring(1) , handler);
	        }else{
	        	ImageLoader.start( WTSettings.DEF_URL + url , handler );
	        }
		}
	}
	
	public void loadImage( String url , ImageLoaderHandler handler , Drawable dummyDrawable , Drawable errorDrawable ){
		if( url != null && !url.equals("null") ){
			if( url.startsWith("/") ){
	        	ImageLoader.start( WTSettings.DEF_URL + url.substring(1) , handler, dummyDrawable , errorDrawable );
	        }else{
	        	ImageLoader.start( WTSettings.DEF_URL + url , handler, dummyDrawable , errorDrawable );
	        }
		}
	}
}
