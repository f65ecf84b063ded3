/*
 * Runs VideoPlayActivity in landscape with Robolectric's ShadowMediaPlayer and a hand-driven
 * surface. play registers the media for a URL, starts the activity with the extras the lists send,
 * then calls every surface callback's surfaceCreated, which is what makes the VideoPlayer load the
 * video. mediaPlayer reaches that player through the first surface callback. The tests check play
 * and pause, hiding the bars, favorites, counting a view once on the server, reloading on a new
 * surface, the ending of the player's timer threads, and the different handling of a downloaded
 * file.
 */
package com.welsafen.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.welsafen.PortalTestBase;
import com.welsafen.ititv.R;
import com.welsafen.uikit.FavoritesBridge;
import com.welsafen.uikit.VideoPlayer;
import com.welsafen.uikit.WTDownloadItem;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The player screen in landscape, the only orientation where it sets up its player. */
@Config(qualifiers = "land")
public class VideoPlayActivityTest extends PortalTestBase {

	/**
	 * VIDEO is the encoded path as stored in the catalog and also the key under which the server
	 * counts clicks; URL is its decoded form under the video host.
	 */
	static final String VIDEO = "media%2F2024%2Fv01%2Emp4";
	static final String URL = "http://video.scenicmedia.example/media/2024/v01.mp4";
	static final String PAGE = "http://www.travel-video.example/play/1001.htm";

	/**
	 * FavoritesBridge.array and FavoritesActivity.down are static, so they are reset before each
	 * test to keep earlier favorites from carrying over.
	 */
	@Before
	public void noFavorites() {
		FavoritesBridge.array = null;
		FavoritesActivity.down = null;
	}

	static WTDownloadItem item() {
		return new WTDownloadItem(0, "全域旅游工作会议召开", "2024%2Fv01%2Ejpg", 0, PAGE, "02:00", VIDEO, false, false);
	}

	/** Starts the screen as the lists do, then lets the surface be created as the window would. */
	static VideoPlayActivity play(String url, String statsUrl, WTDownloadItem item) {
		// The shadow player needs media info registered for the exact data source; here the
		// duration is 120000 ms, with 0 as the second value.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(120000, 0));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("title", "t")
				.putExtra("weburl", PAGE).putExtra("url", url).putExtra("item", item).putExtra("statsUrl", statsUrl)
				.putExtra("useLandScape", true);
		VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
		// Robolectric creates no real surface, so the callbacks are called by hand as the window
		// would call them.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.videoView)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return activity;
	}

	static MediaPlayer mediaPlayer(VideoPlayActivity activity) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.videoView)).getFakeSurfaceHolder();
		// Assumes the first registered callback is the VideoPlayer, whose mediaPlayer field holds
		// the player in use.
		return ((VideoPlayer) holder.getCallbacks().iterator().next()).mediaPlayer;
	}

	@Test
	public void playsTheUrlCountsOnceFavoritesAndOpensTheComments() {
		// Clicks are counted on the shared server, so the test compares against this baseline
		// rather than against zero.
		int clicks = server.clicks(VIDEO);
		VideoPlayActivity activity = play(URL, VIDEO, item());
		// The wait cursor is hidden once the player has prepared the video.
		waitFor(() -> activity.findViewById(R.id.waitCursor).getVisibility() == View.GONE);
		MediaPlayer player = mediaPlayer(activity);
		assertEquals(DataSource.toDataSource(URL), shadowOf(player).getDataSource());

		View play = activity.findViewById(R.id.videoPlay);
		play.performClick();
		assertTrue(player.isPlaying());
		assertEquals(R.drawable.v_pause_button, shadowOf(play.getBackground()).getCreatedFromResId());
		play.performClick();
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.v_play_button, shadowOf(play.getBackground()).getCreatedFromResId());
		// A touch on the video slides the bars in; 4 s later they slide out and stay out.
		activity.findViewById(R.id.videoView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(activity.findViewById(R.id.headerView).getAnimation().getFillAfter());

		View favorite = activity.findViewById(R.id.favorite_middle_id);
		favorite.performClick();
		assertEquals("收藏此视频", ShadowToast.getTextOfLatestToast());
		assertEquals(1, FavoritesBridge.array.size());
		// A second click finds the video already in the array and adds nothing, so the size stays
		// 1.
		favorite.performClick();
		assertEquals("已经收藏此视频", ShadowToast.getTextOfLatestToast());
		assertEquals(1, FavoritesBridge.array.size());

		// The view is counted by an asynchronous post; the count is checked again at the end so
		// that opening the comments does not count it a second time.
		waitFor(() -> server.clicks(VIDEO) == clicks + 1);
		activity.findViewById(R.id.comment_middle_id).performClick();
		Intent comments = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoCommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals(PAGE, comments.getStringExtra("weburl"));
		assertEquals("1001", comments.getStringExtra("id"));
		assertTrue(activity.isFinishing());
		assertEquals(clicks + 1, server.clicks(VIDEO));
	}

	@Test
	public void aNewSurfaceLoadsTheVideoAgainAndTheTicksEndWithTheSurface() {
		// Threads that exist before the test are excluded, so only Timer- threads started by this
		// player are awaited below.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		VideoPlayActivity activity = play(URL, VIDEO, item());
		View waitCursor = activity.findViewById(R.id.waitCursor);
		waitFor(() -> waitCursor.getVisibility() == View.GONE);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.videoView)).getFakeSurfaceHolder();
		SurfaceHolder.Callback player = holder.getCallbacks().iterator().next();

		// Nothing was played, so the next surface starts at 0 and shows the wait cursor again.
		player.surfaceDestroyed(holder);
		player.surfaceCreated(holder);
		waitFor(() -> mediaPlayer(activity) != null && shadowOf(mediaPlayer(activity)).getDataSource() != null
				&& waitCursor.getVisibility() == View.GONE);
		assertEquals(DataSource.toDataSource(URL), shadowOf(mediaPlayer(activity)).getDataSource());

		player.surfaceDestroyed(holder);
		// After the last surfaceDestroyed, every Timer- thread started during the test must end.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> !before.contains(t) && t.getName().startsWith("Timer-")));
	}

	@Test
	public void aDownloadedFileIsNotCountedNorFavoritedAndDoneCloses() throws InterruptedException {
		// Listed for this test, so that a post of this file would be counted.
		String file = "file:///sdcard/ITITVideo/x.mp4";
		Map<String, Object> local = new HashMap<String, Object>();
		local.put("videoUrl", file);
		@SuppressWarnings("unchecked")
		List<Object> videos = (List<Object>) server.data().get("videos");
		// The file is added to the catalog so that a post for it would be counted; finally removes
		// it so other tests see the catalog unchanged.
		videos.add(local);
		try {
			WTDownloadItem item = item();
			item.setIsDownloaded(true);
			VideoPlayActivity activity = play(file, file, item);
			// A missing post cannot be awaited, so the test sleeps for a real second, runs
			// whatever reached the main looper, and then expects zero clicks.
			Thread.sleep(1000);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(0, server.clicks(file));
			assertFalse(activity.findViewById(R.id.favorite_middle_id).isEnabled());
			activity.findViewById(R.id.doneButton).performClick();
			assertTrue(activity.isFinishing());
		} finally {
			videos.remove(local);
		}
	}
}
