/*
 * Tests the home screen the launch route leads to, against the portal server. It covers a carousel
 * of five featured videos, filled from the reply and from a cache when the server cannot be
 * reached; the carousel advancing by itself and wrapping; a tap that plays a video; an arc menu
 * and buttons that open the list, search and favorites; a floating notice window; and back pressed
 * twice to close. Every started screen is kept in started, so the After hook can pause and stop
 * each one. Tests that need the first request to fail point WTSettings.DEF_URL at an unreachable
 * host and restore it in finally.
 */
package com.welsafen.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.welsafen.PortalTestBase;
import com.welsafen.ititv.R;
import com.welsafen.uikit.WTSettings;
import com.welsafen.viewflow.ViewFlow;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The home screen the launch route leads to, against the stand-in portal.
 */
public class MainTwoActivityTest extends PortalTestBase {
	/**
	 * Every controller start() creates, so stopAll can take each screen through its stop.
	 */
	private List<ActivityController<MainTwoActivity>> started = new ArrayList<ActivityController<MainTwoActivity>>();

	private MainTwoActivity start() {
		ActivityController<MainTwoActivity> controller = Robolectric.buildActivity(MainTwoActivity.class).setup();
		started.add(controller);
		return controller.get();
	}

	/** onStop takes the balloon window down, as when the app leaves the screen. */
	@After
	public void stopAll() {
		// Pause comes before stop, as in the Android lifecycle.
		for (ActivityController<MainTwoActivity> controller : started)
			controller.pause().stop();
	}

	private static ViewFlow flow(MainTwoActivity home) {
		return (ViewFlow) home.findViewById(R.id.viewflow);
	}

	private static String titleAt(MainTwoActivity home, int position) {
		// Child views exist only after the flow has been filled, so callers wait for five children
		// first.
		return ((TextView) flow(home).getChildAt(position).findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void carouselShowsTheFeaturedVideosAndTheCachedOnesAtTheNextStart() {
		final MainTwoActivity first = start();
		waitFor(() -> flow(first).getChildCount() == 5);
		assertEquals("桃花节开幕", titleAt(first, 0));
		assertEquals("秋色最美的十个地方", titleAt(first, 4));

		// The next start gets no answer at all, so what it shows comes from the cache.
		String portal = WTSettings.DEF_URL;
		WTSettings.DEF_URL = "http://offline.example/";
		try {
			MainTwoActivity next = start();
			// No wait is needed: the cached five videos are there as soon as setup returns, with
			// no reply at all.
			assertEquals(5, flow(next).getChildCount());
			assertEquals("桃花节开幕", titleAt(next, 0));
		} finally {
			WTSettings.DEF_URL = portal;
		}
	}

	@Test
	public void carouselAdvancesByItselfAndWraps() {
		final MainTwoActivity home = start();
		waitFor(() -> flow(home).getChildCount() == 5);
		// Starts from wherever the carousel is now, since it may have moved already.
		int position = flow(home).getSelectedItemPosition();
		for (int tick = 0; tick < 5; tick++) {
			// Runs one tick by hand. The waitFor that follows lets the posted move happen before
			// the check.
			home.mTimerTask.run();
			waitFor(() -> true);
			// Each tick moves one step modulo 5, so from position 4 the next is 0.
			position = (position + 1) % 5;
			assertEquals(position, flow(home).getSelectedItemPosition());
		}
	}

	@Test
	public void tapOnTheCarouselPlaysTheVideo() {
		final MainTwoActivity home = start();
		waitFor(() -> flow(home).getChildCount() == 5);
		// Tapping the picture of the third child plays that featured video.
		flow(home).getChildAt(2).findViewById(R.id.photo).performClick();

		Intent play = shadowOf(home).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
		// url is the decoded path on the video host, while statsUrl keeps it encoded. The player
		// is asked to use landscape.
		assertEquals("http://video.example/media/2024/v17.mp4", play.getStringExtra("url"));
		assertEquals("黄山云海", play.getStringExtra("title"));
		assertEquals("http://www.travel-video.example/play/1017.htm", play.getStringExtra("weburl"));
		assertEquals("media%2F2024%2Fv17%2Emp4", play.getStringExtra("statsUrl"));
		assertTrue(play.getBooleanExtra("useLandScape", false));
	}

	@Test
	public void arcMenuOpensTheListAndWithoutTheForumListAsksAgain() {
		String portal = WTSettings.DEF_URL;
		WTSettings.DEF_URL = "http://offline.example/";
		final MainTwoActivity home;
		try {
			home = start();
			// The failed first request is shown by a toast, so the forum list is still missing.
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		} finally {
			WTSettings.DEF_URL = portal;
		}
		home.selectItem(2);
		// Without a forum list, selecting an item starts nothing and sends the request again.
		assertNull(shadowOf(home).getNextStartedActivity());
		// The tap asked again: the answer fills the carousel.
		waitFor(() -> flow(home).getChildCount() == 5);

		// Now that the answer has arrived, the same selection opens the list for type 2.
		home.selectItem(2);
		Intent list = shadowOf(home).getNextStartedActivity();
		assertEquals(VideoListHomeActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(2, list.getIntExtra("type", 0));
		assertTrue(list.getStringExtra("forumlist").startsWith("[{\"forum\":1,"));
	}

	@Test
	public void leftButtonOpensSearchAndRightOneFavorites() {
		MainTwoActivity home = start();
		home.findViewById(R.id.leftBtn).performClick();
		Intent search = shadowOf(home).getNextStartedActivity();
		assertEquals(VideoSearchActivity.class.getName(), search.getComponent().getClassName());
		// The search screen is given its layout through an extra.
		assertEquals(R.layout.search_layout, search.getIntExtra("layout", 0));

		home.findViewById(R.id.rightBtn).performClick();
		// The right button sets the static FavoritesActivity.type to 14, opens favorites and
		// finishes the home screen.
		assertEquals(FavoritesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals(14, FavoritesActivity.type);
		assertTrue(home.isFinishing());
	}

	@Test
	public void balloonNoticeShowsTheFloatingWindowWhoseTapOpensItsPage() {
		MainTwoActivity home = start();
		// The notice is added through the window manager rather than into the activity's layout,
		// so it is looked for among the shadow window manager's views.
		final ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
		waitFor(() -> balloon(windows) != null);
		View balloon = balloon(windows);
		assertEquals("秋季旅游节开幕啦", ((TextView) balloon.findViewById(R.id.suspention_text_title_id)).getText().toString());

		// The icon opens the notice's text, whose tap opens its page.
		balloon.findViewById(R.id.suspention_image_id).performClick();
		// Tapping the icon shows the notice's text. Tapping the text then opens its page in
		// WTWebViewActivity.
		assertEquals(View.VISIBLE, balloon.findViewById(R.id.suspention_linear_id).getVisibility());
		balloon.findViewById(R.id.suspention_linear_id).performClick();
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(WTWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.travel-video.example/activity/regular1.htm", page.getStringExtra("weburl"));
	}

	private static View balloon(ShadowWindowManagerImpl windows) {
		// Returns the first added window that contains the notice's text view, or null while none
		// has been added yet.
		for (View view : windows.getViews())
			if (view.findViewById(R.id.suspention_linear_id) != null)
				return view;
		return null;
	}

	@Test
	public void backTwiceWithin2600msClosesAndOnceOnlyShowsTheToast() throws InterruptedException {
		MainTwoActivity home = start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// A single press only shows the toast.
		assertEquals("在按一次返回键关闭程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());

		// Sleeping 3000 ms, longer than the 2600 ms window, means the next press counts as a first
		// press again.
		Thread.sleep(3000);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(home.isFinishing());
		// A press right after the previous one falls inside the window and closes the screen.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.isFinishing());
	}
}
