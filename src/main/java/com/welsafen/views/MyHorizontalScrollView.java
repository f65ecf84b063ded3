/*
 * Sends clicks from any number of arrow buttons to one callback. One click listener is created
 * with the view and is attached to whichever views are passed to setLeftButton or setRightButton.
 * On a click it forwards the clicked view to the director listener, so the receiver tells left
 * from right by comparing views. Buttons and director listener can be set in any order, because
 * the listener field is read only when a click happens.
 */
package com.welsafen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A horizontal tab row with a left and a right arrow button beside it. Clicks on either button go
 * to the ScrollDirectorButtonClickListener, which tells them apart by the view.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	public interface ScrollDirectorButtonClickListener {
		void onDirectorButtonClick(View view);
	}

	private ScrollDirectorButtonClickListener directorListener = null;

	/**
	 * The same instance serves both buttons. Clicks that arrive while no director listener is set
	 * are dropped.
	 */
	private View.OnClickListener buttonClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			if (directorListener != null) {
				directorListener.onDirectorButtonClick(view);
			}
		}
	};

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Replaces the button's own click listener.
	 */
	public void setLeftButton(View leftButton) {
		leftButton.setOnClickListener(buttonClickListener);
	}

	public void setRightButton(View rightButton) {
		rightButton.setOnClickListener(buttonClickListener);
	}

	/**
	 * Passing null stops the forwarding but leaves the buttons attached to the shared listener.
	 */
	public void setOnScrollDirectorButtonClickListener(ScrollDirectorButtonClickListener listener) {
		directorListener = listener;
	}
}
