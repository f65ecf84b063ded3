/*
 * Drives ViewFlow, a horizontal pager of adapter views, with synthetic touches, and checks its
 * callbacks and scroll offset. Each child is as wide as the 300 px flow, so scrollX is the
 * position times 300. A drag reports onSwitching when the finger lifts and onSwitched once the
 * scroll settles. setSelection jumps directly and reports only onSwitched.
 */
package com.welsafen.viewflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ViewFlowTest {
	private ViewFlow flow;
	/**
	 * Every callback in order: "switching", or "switched <position>" with the view checked.
	 */
	private List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		flow = new ViewFlow(activity);
		activity.setContentView(flow, new FrameLayout.LayoutParams(300, 200));
		flow.setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
		flow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position) {
				// Child index equals adapter position here, since all three items are laid out as
				// children.
				assertSame(flow.getChildAt(position), view);
				calls.add("switched " + position);
			}

			@Override
			public void onSwitching() {
				calls.add("switching");
			}
		});
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Sends one event at x (y 100) with the given time in ms, as a finger would.
	 */
	private void touch(int action, float x, long time) {
		// The event time sets the drag speed the flow measures, while the down time stays 0 for
		// every event.
		MotionEvent ev = MotionEvent.obtain(0, time, action, x, 100, 0);
		flow.dispatchTouchEvent(ev);
		ev.recycle();
	}

	private void settle() {
		// Runs a second of main-looper time so the snap animation ends and onSwitched fires.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void setSelectionShowsAndReportsThePosition() {
		flow.setSelection(2);

		assertEquals("[switched 2]", calls.toString());
		assertEquals(2, flow.getSelectedItemPosition());
		assertEquals(600, flow.getScrollX());
	}

	@Test
	public void slowDragPastHalfMovesOneViewAndSettles() {
		touch(MotionEvent.ACTION_DOWN, 280, 0);
		for (int i = 1; i <= 5; i++) {
			// The finger travels 250 px left over 1.4 s: past half of a 300 px view at under 200
			// px/s, so distance alone moves the flow to position 1.
			touch(MotionEvent.ACTION_MOVE, 280 - 50 * i, 200 * i);
		}
		touch(MotionEvent.ACTION_UP, 30, 1400);
		assertEquals("[switching]", calls.toString());

		settle();
		assertEquals("[switching, switched 1]", calls.toString());
		assertEquals(300, flow.getScrollX());
	}

	@Test
	public void shortDragSnapsBackButFlingMoves() {
		flow.setSelection(1);
		calls.clear();
		touch(MotionEvent.ACTION_DOWN, 100, 0);
		touch(MotionEvent.ACTION_MOVE, 140, 500);
		touch(MotionEvent.ACTION_MOVE, 180, 1000);
		// 80 px right over 1.5 s is less than half a view and slow, so the flow returns to
		// position 1 but still reports both callbacks.
		touch(MotionEvent.ACTION_UP, 180, 1500);
		settle();
		assertEquals("[switching, switched 1]", calls.toString());
		assertEquals(300, flow.getScrollX());

		calls.clear();
		touch(MotionEvent.ACTION_DOWN, 100, 2000);
		for (int i = 1; i <= 4; i++) {
			// The same 80 px in 40 ms, about 2000 px/s, is a fling and moves one view back to
			// position 0.
			touch(MotionEvent.ACTION_MOVE, 100 + 20 * i, 2000 + 10 * i);
		}
		touch(MotionEvent.ACTION_UP, 180, 2040);
		settle();
		assertEquals("[switching, switched 0]", calls.toString());
		assertEquals(0, flow.getScrollX());
	}

	@Test
	public void tapClicksTheShownView() {
		final List<String> clicks = new ArrayList<String>();
		flow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				assertSame(flow.getChildAt(position), view);
				clicks.add("click " + position);
			}
		});
		flow.setSelection(1);

		touch(MotionEvent.ACTION_DOWN, 150, 0);
		// A 1 px move within 50 ms counts as a tap and clicks position 1, the view being shown.
		touch(MotionEvent.ACTION_UP, 151, 50);

		assertEquals("[click 1]", clicks.toString());
	}
}
