/*
 * Image button that darkens its artwork while pressed or focused, and darkens its background while
 * disabled, using colour matrix filters. Both constructors install two shared, stateless static
 * listeners. Each listener filters the image drawable when one is set and otherwise falls back to
 * the background, which must then be present. Replacing either listener on a button removes that
 * part of the feedback.
 */
package com.welsafen.views;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public class WTImageButton extends ImageButton{
	/**
	 * Copies each channel and adds -50 to red, green and blue, leaving alpha as is; a pixel (200,
	 * 120, 30) becomes (150, 70, 0) after clamping.
	 */
	public static final float[] BT_SELECTED = 
		new float[] {
		1, 0, 0, 0, -50,
		0, 1, 0, 0, -50,
		0, 0, 1, 0, -50,
		0, 0, 0, 1, 0 };

	/**
	 * Identity matrix: every pixel passes through unchanged, which undoes the darkening.
	 */
	public static final float[] BT_NOT_SELECTED = 
		new float[] {
		1, 0, 0, 0, 0,
		0, 1, 0, 0, 0,
		0, 0, 1, 0, 0,
		0, 0, 0, 1, 0 };

	public WTImageButton(Context context) {
		super(context);
		setButtonFocusChanged(this);
	}

	public WTImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setButtonFocusChanged(this);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// A disabled button gets the darkened background; a background drawable must be present.
		// Drawables are mutated first, so buttons sharing a resource keep their own colours.
		if (!enabled) {
			getBackground().mutate().setColorFilter(new ColorMatrixColorFilter(
					BT_SELECTED));
			setBackgroundDrawable(getBackground());
		} else {
			getBackground().mutate().setColorFilter(new ColorMatrixColorFilter(
					BT_NOT_SELECTED));
			setBackgroundDrawable(getBackground());
		}
	}

		public static final OnFocusChangeListener buttonOnFocusChangeListener = 
		new OnFocusChangeListener() {
    		public void onFocusChange(View view, boolean hasFocus) {
        		ImageButton v = (ImageButton)view;
        		// The foreground image is filtered when present, otherwise the background.
        		if (v.getDrawable() != null) {
        			if(hasFocus) {
						v.getDrawable().mutate().setColorFilter(
								new ColorMatrixColorFilter(BT_SELECTED));
						v.setImageDrawable(v.getDrawable());
        			} else {
						v.getDrawable().mutate().setColorFilter(
								new ColorMatrixColorFilter(BT_NOT_SELECTED));
						v.setImageDrawable(v.getDrawable());
        			}
				} else {
					if(hasFocus) {
						v.getBackground().mutate().setColorFilter(
								new ColorMatrixColorFilter(BT_SELECTED));
						v.setBackgroundDrawable(v.getBackground());
					} else {
						v.getBackground().mutate().setColorFilter(
								new ColorMatrixColorFilter(BT_NOT_SELECTED));
						v.setBackgroundDrawable(v.getBackground());
					}
    		}
    	}
    };
    
    public static final OnTouchListener buttonOnTouchListener = 
		new OnTouchListener() {
    		public boolean onTouch(View view, MotionEvent event) {
        		ImageButton v = (ImageButton)view;
        		// Darkens on press; up or cancel restores the colours, and other actions such as
        		// moves leave them as they are.
        		if(event.getAction() == MotionEvent.ACTION_DOWN) {
        			if (v.getDrawable() != null) {
						v.getDrawable().mutate().setColorFilter(
								new ColorMatrixColorFilter(BT_SELECTED));
						v.setImageDrawable(v.getDrawable());
					} else {
						v.getBackground().mutate().setColorFilter(
								new ColorMatrixColorFilter(BT_SELECTED));
						v.setBackgroundDrawable(v.getBackground());
					}
				} else if(event.getAction() == MotionEvent.ACTION_UP ||
						event.getAction() == MotionEvent.ACTION_CANCEL) {
					if (v.getDrawable() != null) {
						v.getDrawable().mutate().setColorFilter(
								new ColorMatrixColorFilter(BT_NOT_SELECTED));
						v.setImageDrawable(v.getDrawable());
					} else {
						v.getBackground().mutate().setColorFilter(
								new ColorMatrixColorFilter(BT_NOT_SELECTED));
						v.setBackgroundDrawable(v.getBackground());
					}
				}
				// Returns false so the touch still reaches the button's own handling, including
				// click detection.
				return false;
			}
    };
    
    /**
     * Takes any View, but both listeners cast to ImageButton, so they may only be attached to
     * ImageButtons.
     */
    public static final void setButtonFocusChanged(View inView) {
		inView.setOnTouchListener(buttonOnTouchListener);
    	inView.setOnFocusChangeListener(buttonOnFocusChangeListener);
    }
}
