/*
 * Checks how StartActivity routes by the configuration the test server serves for one package id.
 * launch() opens the activity, runs 600 ms of main-looper time, polls for the activity it starts,
 * and returns that intent. iswap "1" leads to WebActivity with the wapurl. "0", a missing entry or
 * an unreadable answer all lead to MainTwoActivity. An unreachable server toasts and retries
 * later.
 */
package com.zenmeto.liuliang.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.welsafen.PortalTestBase;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartActivityTest extends PortalTestBase {

	private Map<String, Object> config() {
		// These are unchecked casts: server.data() holds the config as a map from package ids to
		// maps.
		return (Map<String, Object>) ((Map<String, Object>) server.data().get("config")).get("com.three.d1709305.b.agdianzi");
	}

	private Intent launch() {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Lets delayed main-thread work run before polling for the started activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	@After
	public void restore() {
		// Runs after every test, so the shared server data and proxy port start each test in the
		// state routesByTheConfiguration expects.
		config().put("iswap", "0");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@Test
	public void routesByTheConfiguration() {
		assertEquals("com.welsafen.activitys.MainTwoActivity", launch().getComponent().getClassName());

		config().put("iswap", "1");
		Intent web = launch();
		assertEquals("com.zenmeto.liuliang.activity.WebActivity", web.getComponent().getClassName());
		assertEquals(config().get("wapurl"), web.getStringExtra(WebActivity.INTENT_URL));

		Map<String, Object> all = (Map<String, Object>) server.data().get("config");
		Object entry = all.remove("com.three.d1709305.b.agdianzi");
		try {
			assertEquals("com.welsafen.activitys.MainTwoActivity", launch().getComponent().getClassName());
		} finally {
			// The finally block puts the entry back even if the assertion fails, so later launches
			// and tests still see it.
			all.put("com.three.d1709305.b.agdianzi", entry);
		}

		// A broken configuration makes the server answer with an error page that is no JSON.
		server.data().put("config", "broken");
		try {
			assertEquals("com.welsafen.activitys.MainTwoActivity", launch().getComponent().getClassName());
		} finally {
			server.data().put("config", all);
		}
	}

	@Test
	public void unreachableServerToastsAndAsksAgain() throws Exception {
		// Port 1 makes the request fail, as the toast below shows.
		System.setProperty("http.proxyPort", "1");
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("无法获取数据，请检查网络...", ShadowToast.getTextOfLatestToast());
		// The request is asked again 3 s later, not at once.
		Thread.sleep(500);
		// There is still one toast half a real second later, so no retry has fired yet.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());

		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals("com.welsafen.activitys.MainTwoActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
