/*
 * Contract for tab buttons: the bar calls select and deSelect on them and tells them apart by
 * getId.
 */
package com.norraria.uitabbar;

/**
 * A tab button of UITabBarLayout: the bar selects and deselects it and reports its view id.
 */
public interface UITabButtonLayout {

	void select();

	void deSelect();

	/**
	 * A View's id satisfies this.
	 */
	int getId();
}
