/*
 * Shows a QuickActionList with three entries under an anchor and checks that clicking the second
 * entry reports the list itself and index 1 to the listener, then dismisses the popup. The anchor
 * is set as content and the looper idled first, so it is attached and laid out before show.
 * Entries are read back as the content view's children in the order they were added.
 */
package com.norraria.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class QuickActionListTest {

	@Test
	public void tapOnAnEntryReportsItsPositionAndCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TextView anchor = new TextView(activity);
		activity.setContentView(anchor);
		ShadowLooper.idleMainLooper();
		QuickActionList list = new QuickActionList(activity);
		list.addQuickAction(new QuickAction(null, "政务(Admin)"));
		list.addQuickAction(new QuickAction(null, "产业(Industry)"));
		list.addQuickAction(new QuickAction(null, "活动(Events)"));
		// Slot 0 receives the widget and slot 1 the position, both written from inside the
		// anonymous listener.
		final Object[] clicked = new Object[2];
		list.setOnQuickActionClickListener(new QuickActionWidget.OnQuickActionClickListener() {
			public void onQuickActionClicked(QuickActionWidget widget, int position) {
				clicked[0] = widget;
				clicked[1] = position;
			}
		});
		list.setDefaultBackGround();

		list.show(anchor);
		assertTrue(list.isShowing());
		ViewGroup entries = (ViewGroup) list.getContentView();
		assertEquals("产业(Industry)", ((TextView) entries.getChildAt(1)).getText().toString());
		entries.getChildAt(1).performClick();
		assertSame(list, clicked[0]);
		assertEquals(1, clicked[1]);
		assertFalse(list.isShowing());
	}
}
