/*
 * Holds a single floating window for one view. initSuspension wraps the view in a SuspensionLayout
 * and sets params, and it must run before addViewToSuspension; addViewToSuspension and destroy
 * then add and remove that window. The touch code and the public fields share params and isUp. A
 * down records the start point, pickUp turns a move past the slop into a drag, and each move
 * rewrites params.x and params.y and updates the window. The lift clears isUp and calls endMove on
 * both the listener and the manager.
 */
package com.welsafen.uikit;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Keeps one floating balloon view in its own window. A finger that moves past the
 * touch slop picks the balloon up and drags it; the listener hears startMove when that begins and
 * endMove when the finger lifts. A tap still reaches the balloon's own clickable views.
 */
public class WTSuspensionWindowManager {

	public interface SuspensionMoverListener {
		void startMove();

		void endMove();
	}

	private static WTSuspensionWindowManager instance = null;

	/**
	 * The balloon window's layout; x and y are its top-left corner on the screen.
	 */
	public WindowManager.LayoutParams params;
	/**
	 * True while a finger drags the balloon; the lift then calls endMove. destroy clears it.
	 */
	public boolean isUp = false;

	private WindowManager windowManager;
	private SuspensionLayout container;
	private SuspensionMoverListener listener;
	private boolean added = false;

	public static WTSuspensionWindowManager getInstance() {
		if (instance == null) {
			instance = new WTSuspensionWindowManager();
		}
		return instance;
	}

	public void setListener(SuspensionMoverListener listener) {
		this.listener = listener;
	}

	/**
	 * Wraps the view for the window and places it at the left edge, a quarter down the screen.
	 * Calling it again with the same view, for example after destroy, reuses it.
	 */
	public void initSuspension(Context context, View view) {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// A view still attached elsewhere, including to the previous container, must be detached
		// first, or addView throws.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container = new SuspensionLayout(context);
		container.addView(view);
		// TYPE_PHONE puts the window above applications; FLAG_NOT_FOCUSABLE leaves key input with
		// the window underneath.
		params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.x = 0;
		// With LEFT|TOP gravity, x and y are offsets from the screen's top-left corner; on a
		// screen 1920 pixels high, y is 480.
		params.y = context.getResources().getDisplayMetrics().heightPixels / 4;
	}

	/**
	 * Does nothing while the balloon is already shown.
	 */
	public void addViewToSuspension() {
		if (!added) {
			windowManager.addView(container, params);
			added = true;
		}
	}

	/**
	 * Settles the balloon where params say, for example after the caller changed params.x.
	 */
	public void endMove() {
		windowManager.updateViewLayout(container, params);
	}

	/**
	 * Removes the balloon window; addViewToSuspension shows it again.
	 */
	public void destroy() {
		if (added) {
			windowManager.removeView(container);
			added = false;
		}
		isUp = false;
	}

	private class SuspensionLayout extends FrameLayout {
		private int touchSlop;
		private float downX = 0;
		private float downY = 0;
		private int startX = 0;
		private int startY = 0;

		SuspensionLayout(Context context) {
			super(context);
			touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		}

		/**
		 * Takes the gesture from the children once it becomes a drag.
		 */
		@Override
		public boolean onInterceptTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = event.getRawX();
				downY = event.getRawY();
				// The window position at the down; each move adds the total travel to it rather
				// than adding up steps.
				startX = params.x;
				startY = params.y;
				isUp = false;
			}
			// Only a move can be taken from the children, so a down and an up with no travel reach
			// them as a tap.
			return event.getAction() == MotionEvent.ACTION_MOVE && pickUp(event);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (isUp || pickUp(event)) {
					// Raw screen coordinates are used because the window itself moves under the
					// finger; starting at x 0 and dragging 120 pixels right gives params.x 120.
					params.x = startX + (int) (event.getRawX() - downX);
					params.y = startY + (int) (event.getRawY() - downY);
					windowManager.updateViewLayout(this, params);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (isUp) {
					isUp = false;
					// The listener must be set before any drag, since it is called without a null
					// check.
					listener.endMove();
					WTSuspensionWindowManager.this.endMove();
				}
				break;
			}
			return true;
		}

		/**
		 * True once the finger has moved past the slop; the first time, calls startMove.
		 */
		private boolean pickUp(MotionEvent event) {
			if (!isUp && (Math.abs(event.getRawX() - downX) > touchSlop
					|| Math.abs(event.getRawY() - downY) > touchSlop)) {
				isUp = true;
				listener.startMove();
			}
			return isUp;
		}
	}
}
