/*
 * Checks ArcMenuView, a wheel of categories that turns under a drag. A tap on a category's spot
 * calls the select listener with its type, and a tap elsewhere does nothing. A drag switches the
 * sound control on and off and selects nothing. typeAt reports which category now sits at a point.
 */
package com.welsafen.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ArcMenuViewTest {
	private ArcMenuView arc;
	/**
	 * Every callback in order: "select <type>" or "control <isStart>".
	 */
	private List<String> calls = new ArrayList<String>();

	/**
	 * A 400 x 150 view, wheel centre 300 below its top, categories 220 from it and 30 degrees
	 * apart with type 4 on top: type 4 at (200, 80), type 3 at (90, 109.5).
	 */
	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		arc = new ArcMenuView(activity);
		activity.setContentView(arc, new FrameLayout.LayoutParams(400, 150));
		arc.setArcMenuView(activity, 200, 300, 220);
		arc.setSelectListener(new ArcMenuView.SelectItemListener() {
			@Override
			public void selectItem(int type) {
				calls.add("select " + type);
			}
		});
		arc.setmIcsp(new ArcMenuView.ControlSoundPool() {
			@Override
			public void control(boolean isStart) {
				calls.add("control " + isStart);
			}
		});
		ShadowLooper.idleMainLooper();
	}

	private void touch(int action, float x, float y) {
		MotionEvent ev = MotionEvent.obtain(0, 0, action, x, y, 0);
		arc.dispatchTouchEvent(ev);
		ev.recycle();
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void tapOnACategorySelectsItsType() {
		tap(200, 80);
		// A tap two or three px off type 3's spot still hits it, so taps are matched with some
		// tolerance.
		tap(92, 112);
		// This point is inside the view but on no category, so there is no callback.
		tap(150, 20);

		assertEquals("[select 4, select 3]", calls.toString());
	}

	@Test
	public void dragTurnsTheArcWithSoundAndSelectsNothing() {
		touch(MotionEvent.ACTION_DOWN, 200, 80);
		touch(MotionEvent.ACTION_MOVE, 255, 80);
		touch(MotionEvent.ACTION_MOVE, 310, 80);
		// The sound control is switched on once and off once over the whole drag, and the lift
		// after moving selects nothing even though the drag began on type 4's spot.
		touch(MotionEvent.ACTION_UP, 310, 80);

		assertEquals("[control true, control false]", calls.toString());
		// 110 px along a 200 px radius turns 0.55 rad (31.5 degrees): type 3 is now on top.
		assertEquals(3, arc.typeAt(200, 80));
	}
}
