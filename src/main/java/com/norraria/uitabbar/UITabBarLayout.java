/*
 * Keeps at most one UITabButtonLayout selected. A click reaching onClick goes through selectTab,
 * which deselects the previous tab, selects the clicked one and reports its view id to the
 * listener. setSelected(false) clears the choice without reporting it.
 */
package com.norraria.uitabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class UITabBarLayout extends LinearLayout implements
		View.OnClickListener {

	private UITabButtonLayout currentSelection;
	private OnTabChangedListener tabChangeListener;

	public UITabBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UITabBarLayout(Context context) {
		super(context);
	}

	public void setOnTabChangedListener(OnTabChangedListener listener) {
		tabChangeListener = listener;
	}

	public boolean isSelected(UITabButtonLayout t) {
		return t == currentSelection;
	}

	/**
	 * Choosing the tab that is already selected does nothing and sends no callback. A real change
	 * expects the listener to have been set beforehand.
	 */
	public synchronized void selectTab(UITabButtonLayout t) {
		if (t != currentSelection) {
			if (currentSelection != null) {
				currentSelection.deSelect();
			}
			currentSelection = t;
			currentSelection.select();
			tabChangeListener.onTabChanged(currentSelection.getId());
		}
	}

	public void onClick(View view) {
		selectTab((UITabButtonLayout) view);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if ((!selected) && (currentSelection != null)) {
			currentSelection.deSelect();
			currentSelection = null;
		}
	}

	public interface OnTabChangedListener {
		void onTabChanged(int id);
	}
}
