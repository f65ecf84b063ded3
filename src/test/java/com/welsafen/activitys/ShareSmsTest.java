package com.welsafen.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welsafen.PortalTestBase;
import com.welsafen.ititv.R;
import com.welsafen.uikit.FavoritesBridge;
import com.welsafen.uikit.WTDownloadItem;

import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ShareSmsTest extends PortalTestBase {

	@After
	public void forgetFavorites() {
		FavoritesBridge.array = null;
	}

	/** The SMS the app asks for when the row's SMS button is tapped. */
	private Intent smsOf(ListView list) {
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.message).performClick();
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		return sms;
	}

	@Test
	public void listRowSendsTitleSiteAndPage() {
		final VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class,
				new Intent().putExtra("type", 1).putExtra("subType", 101)).setup().get();
		waitFor(() -> activity.getRecords().size() > 0);
		Map<String, Object> video = activity.getRecords().get(0);
		Intent sms = smsOf(activity.listView);
		assertEquals(video.get("title") + "  风景影像站 scenicmedia.example " + video.get("htmlUrl"), sms.getStringExtra("sms_body"));
	}

	@Test
	public void downloadedFavoriteSendsTitleSiteAndPage() {
		FavoritesBridge.array = new ArrayList<WTDownloadItem>();
		FavoritesBridge.array.add(new WTDownloadItem(0, "全域旅游工作会议召开", "2024%2Fv01%2Ejpg", 0,
				"http://www.travel-video.example/play/1001.htm", "02:00", "media%2F2024%2Fv01%2Emp4", true, false));
		FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		Intent sms = smsOf(activity.listView);
		assertEquals("全域旅游工作会议召开  旅游视讯网 travel-video.example http://www.travel-video.example/play/1001.htm",
				sms.getStringExtra("sms_body"));
	}
}
