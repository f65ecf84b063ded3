/*
 * Tests the two other home screens against the portal server. MainActivity's panel buttons open
 * the video list for their type, and a press made before the forum list has arrived is replayed
 * once the list comes. Its banner title follows the selected record. MainNewActivity's cover flow
 * plays a tapped video, swipes between covers while its dots and title follow, and its arc menu
 * opens the list. Tests that need a first request to fail point WTSettings.DEF_URL at an
 * unreachable host and restore it in a finally block.
 */
package com.welsafen.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.welsafen.PortalTestBase;
import com.welsafen.adapter.WTListBaseAdapter;
import com.welsafen.ititv.R;
import com.welsafen.uikit.WTSettings;
import com.welsafen.viewflow.ViewFlow;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The other two home screens: MainActivity's panels and banner, MainNewActivity's cover flow.
 */
public class HomeVariantsTest extends PortalTestBase {

	private static void assertOpensList(Intent intent, int type) {
		// The type extra must equal the button's type.
		assertEquals(VideoListHomeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(type, intent.getIntExtra("type", 0));
		// The forum list is passed as JSON text whose first entry has forum 1, showing it came
		// from the server's reply.
		assertTrue(intent.getStringExtra("forumlist").startsWith("[{\"forum\":1,"));
	}

	@Test
	public void panelButtonsOpenTheListOfTheirTypeAndAnEarlyPressIsReplayed() {
		String portal = WTSettings.DEF_URL;
		// The first request goes to an unreachable host and fails, which shows a toast. The
		// finally block restores the portal URL, so the later requests and other tests reach the
		// server.
		WTSettings.DEF_URL = "http://offline.example/";
		final MainActivity home;
		try {
			home = Robolectric.buildActivity(MainActivity.class).setup().get();
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		} finally {
			WTSettings.DEF_URL = portal;
		}
		// No forum list yet: the press waits for the answer it asks for.
		home.findViewById(R.id.LTButton).performClick();
		// With no forum list yet, the press starts nothing at once. It asks again, and when the
		// answer arrives the list for type 4 opens.
		assertNull(shadowOf(home).getNextStartedActivity());
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertOpensList(shadowOf(home).getNextStartedActivity(), 4);

		int[] buttons = { R.id.centerBtn, R.id.RBButton, R.id.LBButton, R.id.RTButton, R.id.destinationBtn };
		// Pairs each button with its type by index. Now that the forum list is loaded, each press
		// opens its list at once.
		int[] types = { 1, 2, 3, 5, 6 };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertOpensList(shadowOf(home).getNextStartedActivity(), types[i]);
		}
	}

	@Test
	public void bannerTitleFollowsTheShownVideo() {
		final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		final TextView title = (TextView) home.findViewById(R.id.title);
		final ViewFlow flow = (ViewFlow) home.findViewById(R.id.viewflow);
		waitFor(() -> flow.getChildCount() == 5);
		// The banner also advances by itself, at once if its tick comes after the reply.
		Map<String, Object> shown = ((WTListBaseAdapter) flow.getAdapter()).getRecords().get(flow.getSelectedItemPosition());
		assertEquals(shown.get("title"), title.getText().toString());
		flow.setSelection(3);
		// Selecting position 3 sets the title to the fourth record's.
		assertEquals("山居酒店巡礼", title.getText().toString());
	}

	@Test
	public void coverFlowShowsTheRepliedVideosAndATapPlaysOne() {
		final MainNewActivity home = Robolectric.buildActivity(MainNewActivity.class).setup().get();
		final ViewFlow flow = (ViewFlow) home.findViewById(R.id.viewflow);
		waitFor(() -> flow.getChildCount() == 5);
		flow.setSelection(1);
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart count as a tap on the selected cover,
		// here position 1.
		flow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));

		Intent play = shadowOf(home).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
		// url is the decoded video path on the video host, while statsUrl keeps the encoded form
		// "media%2F2024%2Fv18%2Emp4".
		assertEquals("http://video.example/media/2024/v18.mp4", play.getStringExtra("url"));
		assertEquals("media%2F2024%2Fv18%2Emp4", play.getStringExtra("statsUrl"));
	}

	/**
	 * Reads the cover flow's dots from their drawing: "1" filled, "0" only a ring.
	 */
	private static String dots(MainNewActivity home) {
		// Draws the indicator onto a fresh Canvas, whose shadow records each circle in drawing
		// order. Five covers give five characters.
		Canvas canvas = new Canvas();
		home.findViewById(R.id.viewflowindic).draw(canvas);
		ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) Shadow.extract(canvas);
		String dots = "";
		for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++)
			dots += drawn.getDrawnCircle(i).paint.getStyle() == Paint.Style.FILL ? "1" : "0";
		return dots;
	}

	@Test
	public void coverFlowShowsADotACoverAndTheShownCoversTitle() {
		final MainNewActivity home = Robolectric.buildActivity(MainNewActivity.class).setup().get();
		final ViewFlow flow = (ViewFlow) home.findViewById(R.id.viewflow);
		TextView title = (TextView) home.findViewById(R.id.cover_flow_text);
		waitFor(() -> flow.getChildCount() == 5);
		assertEquals("桃花节开幕", title.getText().toString());
		// At first the first cover is selected, so only the first dot is filled.
		assertEquals("10000", dots(home));

		long now = SystemClock.uptimeMillis();
		// A drag from x=300 to x=100 moves to the next cover. Idling the looper for one second
		// lets the scroll settle before the checks.
		flow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 20, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_MOVE, 200, 20, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 100, 20, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(1, flow.getSelectedItemPosition());
		// The selection, the filled dot and the title all move to the second cover together.
		assertEquals("01000", dots(home));
		assertEquals("漓江山水", title.getText().toString());
	}

	@Test
	public void coverFlowScreensArcMenuOpensTheList() {
		final MainNewActivity home = Robolectric.buildActivity(MainNewActivity.class).setup().get();
		// Waiting for the covers also means the forum list has arrived, so selectItem(5) opens the
		// list at once.
		waitFor(() -> ((ViewFlow) home.findViewById(R.id.viewflow)).getChildCount() == 5);
		home.selectItem(5);
		assertOpensList(shadowOf(home).getNextStartedActivity(), 5);
	}
}
