/*
 * Adds only the code and XML constructors to RadioButton; checking and drawing behave as in the
 * base class.
 */
package com.welsafen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * The tab of the sub-forum row (root of menu_item); a plain RadioButton.
 */
public class WTRadioButton extends RadioButton {

	public WTRadioButton(Context context) {
		super(context);
	}

	public WTRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
