/*
 * Adds only the two standard view constructors to UITabBarLayout, so the bar can be built in code
 * or inflated from layout XML.
 */
package com.welsafen.views;

import android.content.Context;
import android.util.AttributeSet;

import com.norraria.uitabbar.UITabBarLayout;

/**
 * The tab bar of TabButtonLayouts. Selection, isSelected, setSelected(false) and the nested
 * OnTabChangedListener all come from UITabBarLayout.
 */
public class TabBarLayout extends UITabBarLayout {

	public TabBarLayout(Context context) {
		super(context);
	}

	public TabBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
