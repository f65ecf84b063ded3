/*
 * Checks WebActivity, which shows the url passed under INTENT_URL in a WebView. start() opens the
 * activity and finds the WebView by searching the window's view tree. The back key goes back in
 * the page history when there is one, rather than closing. onDownloadStart queues a
 * DownloadManager request only when WRITE_EXTERNAL_STORAGE is granted, and toasts otherwise.
 */
package com.zenmeto.liuliang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	private static final String URL = "http://www.travel-video.example/wap/index.htm";

	private WebActivity activity;

	private WebView start() {
		activity = Robolectric.buildActivity(WebActivity.class,
				new Intent().putExtra(WebActivity.INTENT_URL, URL)).setup().get();
		// start() sets the activity field, so it must run before a test uses activity.
		return find((ViewGroup) activity.getWindow().getDecorView());
	}

	/**
	 * Searches depth-first and returns the first WebView found, or null when the tree has none.
	 */
	private static WebView find(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof WebView) {
				return (WebView) child;
			}
			if (child instanceof ViewGroup && find((ViewGroup) child) != null) {
				// The matching branch is searched twice, once to test and once to return; the
				// second walk finds the same view.
				return find((ViewGroup) child);
			}
		}
		return null;
	}

	@Test
	public void loadsTheUrlAndGoesBackInThePageFirst() {
		WebView web = start();
		assertEquals(URL, shadowOf(web).getLastLoadedUrl());

		// Tells the shadow the page has history, so back goes into the page instead of finishing
		// the activity.
		shadowOf(web).setCanGoBack(true);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void queuesDownloadsOnlyWithTheWritePermission() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		start();
		DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		activity.onDownloadStart("http://www.travel-video.example/download/app-1.apk", "", "", "application/vnd.android.package-archive", 300000);
		assertEquals("您没有授权app读写权限，请到系统设置界面——应用开启本应用的权限", ShadowToast.getTextOfLatestToast());
		assertEquals(0, shadowOf(downloads).getRequestCount());

		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		activity.onDownloadStart("http://www.travel-video.example/download/app-1.apk", "", "", "application/vnd.android.package-archive", 300000);
		assertEquals(1, shadowOf(downloads).getRequestCount());
	}
}
