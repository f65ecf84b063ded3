/*
 * Holds the data of one popup entry; the package's widgets read the fields directly.
 */
package com.norraria.widgets;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickActionWidget: an optional icon and the title shown for it.
 */
public class QuickAction {

	Drawable icon;
	CharSequence title;

	/**
	 * The icon may be null; the entry then shows its title only.
	 */
	public QuickAction(Drawable icon, CharSequence title) {
		this.icon = icon;
		this.title = title;
	}
}
