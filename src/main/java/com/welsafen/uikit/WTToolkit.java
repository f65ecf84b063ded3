/*
 * Groups unrelated static helpers. The only one with state is addClickScope: it registers each
 * enlarged child in a ClickScopeDelegate kept on the parent, so several children of one parent can
 * have larger touch areas at once.
 */
package com.welsafen.uikit;

import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.WindowManager;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Static helpers for views, screen sizes, the network and WeChat.
 */
public class WTToolkit {

	/**
	 * Placeholder: the app id registered with WeChat goes here.
	 */
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";

	/**
	 * How far addClickScope enlarges the touch area on each side.
	 */
	private static final int CLICK_SCOPE_DP = 10;

	/**
	 * Enlarges the view's touch area by CLICK_SCOPE_DP on each side through a TouchDelegate on its
	 * parent, once the view is laid out.
	 */
	public static void addClickScope(final View view) {
		// Posting waits until the view has been laid out, since getHitRect reads bounds that are
		// empty before layout.
		view.post(new Runnable() {
			public void run() {
				// The view must have a parent by then; the parent receives the delegate.
				View parent = (View) view.getParent();
				Rect bounds = new Rect();
				view.getHitRect(bounds);
				int extra = dip2px(view.getContext(), CLICK_SCOPE_DP);
				// A negative inset grows the rect: at density 2, extra is 20, so a 100x50 hit rect
				// becomes 140x90.
				bounds.inset(-extra, -extra);
				ClickScopeDelegate delegate;
				// Reuses the parent's delegate only when this helper installed it; any other
				// TouchDelegate on the parent is replaced.
				if (parent.getTouchDelegate() instanceof ClickScopeDelegate) {
					delegate = (ClickScopeDelegate) parent.getTouchDelegate();
				} else {
					delegate = new ClickScopeDelegate(parent);
					parent.setTouchDelegate(delegate);
				}
				// The bounds are taken at this moment; a view that later moves or resizes keeps
				// its old area.
				delegate.delegates.put(view, new TouchDelegate(bounds, view));
			}
		});
	}

	/**
	 * A parent holds one TouchDelegate; this one serves every enlarged child, the first whose area
	 * takes the touch. A view enlarged again replaces its old area.
	 */
	private static class ClickScopeDelegate extends TouchDelegate {

		Map<View, TouchDelegate> delegates = new LinkedHashMap<View, TouchDelegate>();

		ClickScopeDelegate(View parent) {
			// Its own rect is empty; touches are routed only by the onTouchEvent below.
			super(new Rect(), parent);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Insertion order decides which of two overlapping areas takes the touch.
			for (TouchDelegate delegate : delegates.values()) {
				if (delegate.onTouchEvent(event)) {
					return true;
				}
			}
			return false;
		}
	}

	public static int dip2px(Context context, int dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 gives 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The width in pixels of the device's default display, as the window manager reports it.
	 */
	public static int getScreenDefaultWidth(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(metrics);
		return metrics.widthPixels;
	}

	/**
	 * The width in pixels of the screen in the context's current configuration.
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * True when a network connection is up.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the info is null, which counts as unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * True for null or empty text.
	 */
	public static boolean isEmptyIsNull(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * Registers the app with WeChat; null when WeChat refuses (e.g. it is not installed).
	 */
	public static IWXAPI registerAppWeiXin(Context context) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
		if (!api.registerApp(WX_APP_ID)) {
			return null;
		}
		return api;
	}
}
