/*
 * Tests the SMS button on a favorites row. It puts one downloaded favorite in the static list,
 * builds a fresh row view from the adapter and clicks its message view. It expects an
 * ACTION_SENDTO intent to "smsto:" whose body is the title, two spaces, the site name and host,
 * and then the play page. The After hook clears the static list and the downloader, so the next
 * test starts empty.
 */
package com.welsafen.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.welsafen.PortalTestBase;
import com.welsafen.ititv.R;
import com.welsafen.uikit.FavoritesBridge;
import com.welsafen.uikit.WTDownloadItem;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The favorites' SMS button (the list's is in VideoListActivityTest). */
public class ShareSmsTest extends PortalTestBase {

	@After
	public void forgetFavorites() {
		FavoritesBridge.array = null;
		FavoritesActivity.down = null;
	}

	@Test
	public void downloadedFavoriteSendsTitleSiteAndPage() {
		// The screen reads the static list while it is created, so the list must be set before the
		// activity is built.
		FavoritesBridge.array = new ArrayList<WTDownloadItem>();
		FavoritesBridge.array.add(new WTDownloadItem(0, "全域旅游工作会议召开", "2024%2Fv01%2Ejpg", 0,
				"http://www.travel-video.example/play/1001.htm", "02:00", "media%2F2024%2Fv01%2Emp4", true, false));
		FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		// getView with a null convertView builds the row directly, without waiting for the list's
		// layout.
		View row = activity.listView.getAdapter().getView(0, null, activity.listView);

		row.findViewById(R.id.message).performClick();
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		// The body is the title, two spaces, the site's name and host, one space, and the page
		// URL.
		assertEquals("全域旅游工作会议召开  旅游视讯网 travel-video.example http://www.travel-video.example/play/1001.htm",
				sms.getStringExtra("sms_body"));
	}
}
