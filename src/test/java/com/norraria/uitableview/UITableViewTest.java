/*
 * Tests UITableView in grouped style under Robolectric with a two-section adapter. The checks
 * cover cell order and contents, which corners each background rounds, the pressed background,
 * taps reaching the adapter, and pull-to-refresh. setUp lays the table out at 480 by 800 px and
 * idles the main looper, so children exist before a test reads them. Helpers read a child's text,
 * draw its background into a bitmap to test corner transparency, and dispatch synthetic touches.
 * calls records the adapter callbacks in order, so a test compares the whole sequence as one
 * string.
 */
package com.norraria.uitableview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norraria.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UITableViewTest {
	private UITableView table;
	private List<String> calls = new ArrayList<String>();

	/**
	 * Section 0 has a title and 3 rows, section 1 no title and 1 row. Each cell shows its place.
	 */
	private class TwoSections extends UITableViewAdapter {
		/**
		 * Filled by initViewHolder and read when a cell is bound. The view handed to
		 * initViewHolder is a ViewGroup whose first child is the TextView from viewWithType.
		 */
		private Map<ViewHolder, TextView> texts = new HashMap<ViewHolder, TextView>();

		public boolean hasSectionTitle(int section) { return section == 0; }
		public boolean isNoneSelected(IndexPath indexPath) { return false; }
		public void sectionHeaderSelected(int section) { calls.add("header " + section); }
		public int rowsInSection(int section) { return section == 0 ? 3 : 1; }
		public void itemSelectedAtIndexPath(IndexPath p) { calls.add("row " + p.section + "," + p.row); }
		public int getItemViewType(IndexPath indexPath) { return 0; }
		public int sectionCount() { return 2; }
		public View viewWithType(int type) { return new TextView(table.getContext()); }
		public int viewTypeCount() { return 1; }
		public void initViewHolder(int type, View view, ViewHolder holder) {
			texts.put(holder, (TextView) ((ViewGroup) view).getChildAt(0));
		}
		public void initViewForHeaderInSection(int section, int type, ViewHolder holder) {
			texts.get(holder).setText("title " + section);
		}
		public void initViewForRowAtIndexPath(IndexPath p, int type, ViewHolder holder) {
			texts.get(holder).setText(p.section + "," + p.row);
		}
	}

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		table = new UITableView(activity);
		table.setListViewStyle(UITableView.ListViewStyle.UITableViewStyleGrouped);
		TwoSections adapter = new TwoSections();
		table.setAdapter(adapter);
		// Taps go through the adapter's own itemClickListener, and the tap assertions depend on
		// this wiring.
		table.setOnItemClickListener(adapter.itemClickListener);
		activity.setContentView(table, new FrameLayout.LayoutParams(480, 800));
		// Runs the queued layout pass, so the table has its children before a test counts them.
		ShadowLooper.idleMainLooper();
	}

	private String text(int child) {
		return ((TextView) ((ViewGroup) table.getChildAt(child)).getChildAt(0)).getText().toString();
	}

	/**
	 * Draws the cell's background and reads which corners are cut: "TB" both, "T-" top only...
	 */
	private String roundCorners(int child) {
		Drawable d = ((ViewGroup) table.getChildAt(child)).getChildAt(0).getBackground();
		Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, 60, 60);
		d.draw(new Canvas(b));
		// Samples the top-left and bottom-left pixels. A fully transparent pixel means that corner
		// is cut away.
		return (Color.alpha(b.getPixel(0, 0)) == 0 ? "T" : "-")
				+ (Color.alpha(b.getPixel(0, 59)) == 0 ? "B" : "-");
	}

	private void touch(int action, float y) {
		long now = SystemClock.uptimeMillis();
		// x is fixed at 100, inside the 480 px width, and both timestamps are the current time.
		MotionEvent ev = MotionEvent.obtain(now, now, action, 100, y, 0);
		table.dispatchTouchEvent(ev);
		ev.recycle();
	}

	/** Taps the middle of a child; the list performs the click once the pressed state has shown. */
	private void tap(int child) {
		View row = table.getChildAt(child);
		float y = row.getTop() + row.getHeight() / 2f;
		touch(MotionEvent.ACTION_DOWN, y);
		touch(MotionEvent.ACTION_UP, y);
		// A full second of looper time runs the delayed callbacks that the pressed state and the
		// click wait on.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void groupedCellsFollowIndexPathsAndTapsReachTheAdapter() {
		// Five children: section 0's title, its three rows, and the single row of section 1, which
		// has no title.
		assertEquals(5, table.getChildCount());
		assertEquals("title 0", text(0));
		assertEquals("0,0", text(1));
		assertEquals("0,2", text(3));
		assertEquals("1,0", text(4));
		// Row 0,0 is rounded on top even under its title, the middle row is not rounded, row 0,2
		// is rounded at the bottom, and the lone row of section 1 on both ends.
		assertEquals("T-", roundCorners(1));
		assertEquals("--", roundCorners(2));
		assertEquals("-B", roundCorners(3));
		assertEquals("TB", roundCorners(4));

		// Child 2 is row 0,1; the title tap follows, so the expected order is row first, then
		// header.
		tap(2);
		// A tap on a title row reaches sectionHeaderSelected.
		tap(0);
		assertEquals("[row 0,1, header 0]", calls.toString());

		// The refresh header counts in the list's positions, not in the adapter's.
		table.setRefreshable(true);
		ShadowLooper.idleMainLooper();
		// The zero-height header now takes list position 0, so row 0,1 moves from child 2 to child
		// 3, yet the tap still reports 0,1.
		assertEquals("0,1", text(3));
		tap(3);
		assertEquals("[row 0,1, header 0, row 0,1]", calls.toString());
	}

	@Test
	public void pressedCellDrawsThePressedGradient() {
		// Child 2 is a middle row with no cut corners, so the centre pixel shows the plain fill.
		Drawable d = ((ViewGroup) table.getChildAt(2)).getChildAt(0).getBackground();
		Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, 60, 60);
		// Drawable.setState returns true only when the new state changes the look, so this proves
		// the background has a pressed appearance.
		assertTrue(d.setState(new int[] { android.R.attr.state_pressed }));
		d.draw(new Canvas(b));
		int pressed = b.getPixel(30, 30);
		d.setState(new int[0]);
		d.draw(new Canvas(b));
		int normal = b.getPixel(30, 30);
		// The pressed centre must be strongly blue with little red; the normal state must be one
		// fixed opaque colour.
		assertTrue(Color.blue(pressed) > 150 && Color.red(pressed) < 80);
		assertEquals(0xFFF5F5F5, normal);
	}

	@Test
	public void pullPastTheHeaderRefreshesAndCompleteClosesIt() {
		// A one-element array lets the anonymous listener change the count.
		final int[] refreshes = { 0 };
		table.setRefreshable(true);
		table.setOnRefreshListener(new UITableView.OnRefreshListener() {
			public void onRefresh() {
				refreshes[0]++;
			}
		});
		ShadowLooper.idleMainLooper();
		View header = table.findViewById(R.id.refreshable_list_header);
		View container = (View) header.getParent();
		// 62 dp converted to px by the display density; this must equal the header's measured
		// height, which the open-refresh assertion checks.
		int full = (int) (62 * table.getResources().getDisplayMetrics().density);

		// Half the finger travel becomes header height: a pull of full px opens it halfway, and
		// releasing there closes it without a refresh.
		touch(MotionEvent.ACTION_DOWN, 10);
		touch(MotionEvent.ACTION_MOVE, 10 + full);
		touch(MotionEvent.ACTION_UP, 10 + full);
		ShadowLooper.idleMainLooper();
		// A pull of full px opens full / 2, which is not more than full, so the release collapses
		// the header without a refresh.
		assertEquals(0, container.getLayoutParams().height);

		// 2 * full + 20 px gives full + 10, past the header's height.
		touch(MotionEvent.ACTION_DOWN, 10);
		// A MOVE alone never refreshes; only the release decides.
		touch(MotionEvent.ACTION_MOVE, 10 + 2 * full + 20);
		assertEquals(0, refreshes[0]);
		touch(MotionEvent.ACTION_UP, 10 + 2 * full + 20);
		ShadowLooper.idleMainLooper();
		assertEquals(1, refreshes[0]);
		// While refreshing, the header stays at exactly its natural height until
		// completeRefreshing.
		assertEquals(full, container.getLayoutParams().height);
		assertEquals("加载中...", ((TextView) table.findViewById(R.id.refreshable_list_text)).getText());

		table.completeRefreshing();
		ShadowLooper.idleMainLooper();
		assertEquals(0, container.getLayoutParams().height);
		// Collapsing to height 0 also hides the inner header view.
		assertEquals(View.GONE, header.getVisibility());

		// With no rows only the header is a child, and a drag upward at the top is taken as well.
		table.setAdapter(new TwoSections() {
			public int sectionCount() { return 0; }
		});
		ShadowLooper.idleMainLooper();
		assertEquals(1, table.getChildCount());
		touch(MotionEvent.ACTION_DOWN, 100);
		// The drag moves up 40 px; the check is that afterwards the table still has only the
		// header child.
		touch(MotionEvent.ACTION_MOVE, 60);
		touch(MotionEvent.ACTION_UP, 60);
		ShadowLooper.idleMainLooper();
		assertEquals(1, table.getChildCount());
	}
}
