/*
 * Opens the hotel detail screen with the first hotel record from the server's
 * activity/actijson.htm, parsed with JsonUtil.json2Map as the app parses replies. The test then
 * checks the hotel's text and picture, the intent the play button starts, including the encoded
 * statsUrl and the item's title, and the share intent of the right button. It reuses picture and
 * shows from HotelLuckyDrawActivityTest to compare the loaded image with the served one.
 */
package com.welsafen.activitys;

import static com.welsafen.activitys.HotelLuckyDrawActivityTest.picture;
import static com.welsafen.activitys.HotelLuckyDrawActivityTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsafen.PortalTestBase;
import com.welsafen.ititv.R;
import com.welsafen.uikit.JsonUtil;
import com.welsafen.uikit.WTDownloadItem;
import com.welsafen.uikit.WTSettings;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class HotelIntroduceActivityTest extends PortalTestBase {

	@Test
	@SuppressWarnings("unchecked")
	public void showsTheHotelAndPlaysOrSharesItsVideo() throws Exception {
		// The record as the draw screen hands it over: the first hotel of actijson.htm, parsed as the app parses replies.
		try (InputStream in = new URL(WTSettings.DEF_URL + "activity/actijson.htm").openStream()) {
			Map<String, Object> reply = JsonUtil.json2Map(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
			// data is a static field the screen reads on creation, so it must be set before the
			// activity is built.
			HotelIntroduceActivity.data = ((List<Map<String, Object>>) reply.get("data")).get(0);
		}
		HotelIntroduceActivity activity = Robolectric.buildActivity(HotelIntroduceActivity.class).setup().get();
		assertEquals("临湖而建，步行可达湿地公园，含双早。", ((TextView) activity.findViewById(R.id.hotel_destail_text_id)).getText().toString());
		Bitmap hotel1 = picture("photo/hotel/h1.jpg");
		// Waits until the image view shows a bitmap with the same pixels as the served hotel
		// picture.
		waitFor(() -> shows((ImageView) activity.findViewById(R.id.hotel_video_image_id), hotel1));

		activity.findViewById(R.id.hotel_video_play_id).performClick();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
		String video = "http://video.travel-video.example/hotel/h1.mp4";
		assertEquals(video, play.getStringExtra("url"));
		// Also checks that the server really answers for the video URL handed to the player.
		assertEquals(200, ((HttpURLConnection) new URL(video).openConnection()).getResponseCode());
		// statsUrl is the path after the host, "hotel/h1.mp4", with "/" encoded as %2F and "." as
		// %2E.
		assertEquals("hotel%2Fh1%2Emp4", play.getStringExtra("statsUrl"));
		assertEquals("http://www.travel-video.example/play/2001.htm", play.getStringExtra("weburl"));
		assertEquals("湖畔度假酒店", ((WTDownloadItem) play.getSerializableExtra("item")).getTitle());
		assertTrue(play.getBooleanExtra("useLandScape", false));

		// The right button shares the hotel's title and play page through WeiboSynchActivity.
		activity.findViewById(R.id.rightBtn).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(WeiboSynchActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("湖畔度假酒店", share.getStringExtra("videoTitle"));
		assertEquals("http://www.travel-video.example/play/2001.htm", share.getStringExtra("videoUrl"));
	}
}
