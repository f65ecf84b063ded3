/*
 * Drives VideoListActivity under Robolectric against the server data that PortalTestBase supplies,
 * and compares what the list adapter renders with an expected list built independently from the
 * server's catalog. open starts the activity and blocks until its reply has arrived. titles
 * recomputes the expected order by filtering and sorting the catalog, and shown renders each
 * adapter row to read its title. The tests then click the more button, a row and the share
 * buttons, and read each started intent from the activity's shadow in order.
 */
package com.welsafen.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welsafen.PortalTestBase;
import com.welsafen.ititv.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The video list of a sub-forum or of the home tabs (VideoListActivity), on the stand-in server's
 * data.
 */
public class VideoListActivityTest extends PortalTestBase {

	/**
	 * setup runs the lifecycle through resume so the first request is sent; the reply arrives
	 * asynchronously, so the wait on resData keeps the assertions from seeing an empty adapter.
	 */
	private VideoListActivity open(Intent intent) {
		final VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
		waitFor(() -> list.resData != null);
		return list;
	}

	/** The catalog's videos of one sub-forum (0: all), newest first. */
	@SuppressWarnings("unchecked")
	private static List<String> titles(int forum, int subType) {
		// A zero forum or subType matches every video, so titles(0, 0) is the whole catalog and
		// titles(6, 601) only the videos whose forum is 6 and subType 601.
		List<Map<String, Object>> videos = new ArrayList<Map<String, Object>>();
		for (Object v : (List<Object>) server.data().get("videos")) {
			Map<String, Object> video = (Map<String, Object>) v;
			if ((forum == 0 || ((Number) video.get("forum")).intValue() == forum)
					&& (subType == 0 || ((Number) video.get("subType")).intValue() == subType)) {
				videos.add(video);
			}
		}
		// Comparing b to a sorts descending by the date strings, so the newest comes first as long
		// as the dates compare correctly as plain text.
		videos.sort((a, b) -> b.get("date").toString().compareTo(a.get("date").toString()));
		List<String> titles = new ArrayList<String>();
		for (Map<String, Object> video : videos) {
			titles.add(video.get("title").toString());
		}
		return titles;
	}

	private static List<String> shown(VideoListActivity list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.adapter.getCount(); i++) {
			// A null convertView makes the adapter inflate and bind a fresh row, so the title
			// comes from the adapter's binding rather than from laid-out ListView children.
			View row = list.adapter.getView(i, null, list.listView);
			titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
		}
		return titles;
	}

	private static Intent subForum(int type, int subType) {
		// type is the forum, subType the sub-forum within it, and title the text shown for the
		// list.
		return new Intent().putExtra("type", type).putExtra("subType", subType).putExtra("title", "目的地");
	}

	@Test
	public void moreAppendsTheNextPageAndTheFooterGoesAfterTheLast() {
		final VideoListActivity list = open(subForum(6, 601));
		List<String> all = titles(6, 601);
		// 12 catalog videos in 6/601 means the first page shows 10 and the more click must fetch
		// the remaining 2.
		assertEquals(12, all.size());
		assertEquals(all.subList(0, 10), shown(list));
		// A sub-forum list hides its own title bar, unlike a home-tab list opened with leftText.
		assertEquals(View.GONE, list.findViewById(R.id.title).getVisibility());
		assertEquals(View.VISIBLE, list.footLayout.getVisibility());
		assertEquals(View.VISIBLE, list.more.getVisibility());

		list.more.performClick();
		// The second page is requested asynchronously; once all 12 are shown, the footer is
		// expected to be removed because nothing is left to load.
		waitFor(() -> list.getRecords().size() > 10);
		assertEquals(all, shown(list));
		assertEquals(0, list.listView.getFooterViewsCount());
	}

	@Test
	public void aHomeTabListKeepsItsTitleBar() {
		// Type 11 is the first home tab; its list covers the whole catalog, so the first page is
		// the 10 newest videos of titles(0, 0).
		VideoListActivity list = open(new Intent().putExtra("type", 11).putExtra("title", "最新").putExtra("leftText", "目的地"));
		assertEquals(View.VISIBLE, list.findViewById(R.id.title).getVisibility());
		assertEquals("最新", ((TextView) list.findViewById(R.id.TitleText)).getText().toString());
		assertEquals("目的地", ((TextView) list.findViewById(R.id.leftBtn)).getText().toString());
		assertEquals(titles(0, 0).subList(0, 10), shown(list));
	}

	@Test
	public void aFailedReplyIsShown() {
		// Type 99 is not a known list type, so the failed reply is expected to surface as a toast;
		// the toast is polled because the reply is asynchronous.
		Robolectric.buildActivity(VideoListActivity.class, new Intent().putExtra("type", 99)).setup();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("未知的类型"));
	}

	@Test
	public void aRowOpensThePlayerWithTheDecodedUrl() {
		VideoListActivity list = open(subForum(6, 601));
		Map<String, Object> first = list.getRecords().get(0);
		// The expected url is the fixed host plus the record's videoUrl with %2F and %2E decoded,
		// e.g. "media%2F2024%2Fv01%2Emp4" gives ".../media/2024/v01.mp4".
		shadowOf(list.listView).performItemClick(0);
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("http://video.scenicmedia.example/" + first.get("videoUrl").toString().replace("%2F", "/").replace("%2E", "."),
				play.getStringExtra("url"));
		assertEquals(first.get("title"), play.getStringExtra("title"));
	}

	@Test
	public void theShareRowOpensWeiboWeixinSmsAndComments() {
		VideoListActivity list = open(subForum(6, 601));
		Map<String, Object> second = list.getRecords().get(1);
		String title = second.get("title").toString();
		String page = second.get("htmlUrl").toString();
		// Each click below must start exactly one activity, because getNextStartedActivity
		// consumes the started intents in order.
		View row = list.adapter.getView(1, null, list.listView);

		row.findViewById(R.id.fenxiang).performClick();
		Intent weibo = shadowOf(list).getNextStartedActivity();
		assertEquals(WeiboSynchActivity.class.getName(), weibo.getComponent().getClassName());
		assertEquals(title, weibo.getStringExtra("videoTitle"));
		assertEquals(page, weibo.getStringExtra("videoUrl"));

		row.findViewById(R.id.weixin).performClick();
		Intent weixin = shadowOf(list).getNextStartedActivity();
		assertEquals(WeiXinSynchActivity.class.getName(), weixin.getComponent().getClassName());
		assertEquals(page, weixin.getStringExtra("videoUrl"));

		row.findViewById(R.id.message).performClick();
		Intent sms = shadowOf(list).getNextStartedActivity();
		// The SMS goes out through ACTION_SENDTO with an empty smsto: recipient; the body only has
		// to start with the title and end with the page link.
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		String body = sms.getStringExtra("sms_body");
		assertTrue(body, body.startsWith(title) && body.endsWith(page));

		row.findViewById(R.id.click).performClick();
		Intent comments = shadowOf(list).getNextStartedActivity();
		assertEquals(VideoCommentActivity.class.getName(), comments.getComponent().getClassName());
		// The comment id is the htmlUrl segment between /play/ and .htm, e.g. ".../play/1001.htm"
		// gives "1001".
		assertEquals(page.replaceAll(".*/play/(\\w+)\\.htm", "$1"), comments.getStringExtra("id"));
		assertEquals(R.layout.video_comment_layout, comments.getIntExtra("layout", 0));
	}
}
