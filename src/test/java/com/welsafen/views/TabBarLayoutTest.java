/*
 * Builds a TabBarLayout with two TabButtonLayouts wired to it and checks single selection. The bar
 * reports a tab only when the selection changes, so clicking the tab that is already selected is
 * silent. setSelected(false) clears the selection, after which the same tab reports again.
 */
package com.welsafen.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabBarLayoutTest {

	@Test
	public void clickSelectsOneTabAndReportsItOnce() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TabBarLayout bar = new TabBarLayout(activity);
		TabButtonLayout one = new TabButtonLayout(activity);
		TabButtonLayout two = new TabButtonLayout(activity);
		one.setId(101);
		two.setId(102);
		for (TabButtonLayout tab : new TabButtonLayout[] { one, two }) {
			tab.registerTabBar(bar);
			// Each tab must know its bar and route its clicks to it, because the bar is the click
			// listener that does the selecting.
			tab.setOnClickListener(bar);
			bar.addView(tab);
		}
		final List<Integer> changes = new ArrayList<Integer>();
		bar.setOnTabChangedListener(new TabBarLayout.OnTabChangedListener() {
			public void onTabChanged(int id) {
				changes.add(id);
			}
		});

		TextView label = new TextView(activity);
		label.setTextColor(0xFF336699);
		one.registerTextView(label);

		one.performClick();
		// A text registered without a highlight colour keeps its colour on the selected tab.
		assertEquals(0xFF336699, label.getCurrentTextColor());
		// A second click on the selected tab adds nothing to changes.
		one.performClick();
		two.performClick();
		assertEquals("[101, 102]", changes.toString());
		assertTrue(bar.isSelected(two));
		assertFalse(bar.isSelected(one));
		// Selected tabs show the highlight background; deselected ones have none.
		assertNull(one.getBackground());
		assertNotNull(two.getBackground());

		// Drops the current selection along with its background.
		bar.setSelected(false);
		assertFalse(bar.isSelected(two));
		assertNull(two.getBackground());
		two.performClick();
		assertEquals("[101, 102, 102]", changes.toString());
	}
}
