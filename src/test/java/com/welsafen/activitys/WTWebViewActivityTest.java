/*
 * Tests WTWebViewActivity with a WebView shadow that throws on any load off the main thread, so a
 * page loaded from a background thread fails the test. awaitLoad idles the main looper until the
 * expected URL is the last one loaded. The tests check the title, the progress dialog, which
 * closes at 100 percent and reappears for a link kept in the same view, and that back or the left
 * button finishes the activity and destroys its WebView. A shared static progress dialog is
 * dismissed after each test.
 */
package com.welsafen.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.welsafen.ititv.R;
import com.welsafen.uikit.WTProgressDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WTWebViewActivityTest.ShadowUiThreadWebView.class)
public class WTWebViewActivityTest {
	static final String PAGE = "http://www.travel-video.example/activity/regular1.htm";

	/** Refuses a load off the UI thread, as a device's WebView does. */
	@Implements(WebView.class)
	public static class ShadowUiThreadWebView extends ShadowWebView {
		@Implementation
		protected void loadUrl(String url) {
			// Comparing the current looper with the main looper detects a call from any other
			// thread.
			if (Looper.myLooper() != Looper.getMainLooper()) {
				throw new IllegalStateException("WebView called off the UI thread");
			}
			super.loadUrl(url);
		}
	}

	private WTWebViewActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WTWebViewActivity.class)
				.putExtra("weburl", PAGE).putExtra("title", "活动规则");
		return Robolectric.buildActivity(WTWebViewActivity.class, intent).setup().get();
	}

	/** The shared dialog must not outlive this test's windows. */
	@After
	public void dismissDialog() {
		// WTProgressDialog holds one static dialog, which would otherwise stay tied to a finished
		// test's window.
		WTProgressDialog.dismiss();
	}

	/** The page is loaded from the UI thread's queue. */
	private static void awaitLoad(WebView web, String url) throws InterruptedException {
		// Polls up to 250 times with 20 ms sleeps, about 5 s in all, idling the main looper each
		// round because the load is posted to the UI thread.
		for (int i = 0; i < 250 && !url.equals(shadowOf(web).getLastLoadedUrl()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void loadsThePageWithTheDialogUntilLoadedAndLinksOpenInIt() throws Exception {
		WTWebViewActivity activity = open();
		WebView web = activity.findViewById(R.id.webView);
		awaitLoad(web, PAGE);
		assertEquals("活动规则", ((TextView) activity.findViewById(R.id.TitleText)).getText().toString());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog stays shown at 60 percent and must close once progress reaches 100.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
		assertTrue(dialog.isShowing());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertFalse(dialog.isShowing());

		String link = "http://www.travel-video.example/wap/index.htm";
		// A true return means the activity handles the link itself, loading it in the same WebView
		// and showing the dialog again.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		awaitLoad(web, link);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void backAndTheLeftButtonDestroyThePageAndClose() {
		WTWebViewActivity activity = open();
		// Other keys, such as volume, are left to the system.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertTrue(shadowOf((WebView) activity.findViewById(R.id.webView)).wasDestroyCalled());

		activity = open();
		activity.findViewById(R.id.leftBtn).performClick();
		assertTrue(activity.isFinishing());
		assertTrue(shadowOf((WebView) activity.findViewById(R.id.webView)).wasDestroyCalled());
	}
}
