/*
 * Drives the favorites screen through Robolectric against the base class's portal server. It
 * covers downloads started from favorites, row rendering, deleting a favorite, writing the list to
 * a data file and reading it back, and back navigation. FavoritesBridge.array,
 * FavoritesActivity.down, FavoritesActivity.type, FavoritesActivity.leftText and
 * WTDownload.mArrayThread are static and shared by the whole JVM, so each test clears them and the
 * saved files before and after it runs. The helpers open the screen with a type, read its first
 * row after draining the main looper and tap that row. favoriteWhilePlaying adds a favorite
 * through the player screen.
 */
package com.welsafen.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welsafen.PortalTestBase;
import com.welsafen.ititv.R;
import com.welsafen.uikit.FavoritesBridge;
import com.welsafen.uikit.WTDownload;
import com.welsafen.uikit.WTDownloadItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The favorites screen and its downloads; landscape for the player the favorites come from. */
@Config(qualifiers = "land")
public class FavoritesActivityTest extends PortalTestBase {

	@Before
	public void noFavorites() {
		// Each test starts with no list, no downloader and no download threads left by an earlier
		// test in the same process.
		FavoritesBridge.array = null;
		FavoritesActivity.down = null;
		WTDownload.mArrayThread = null;
	}

	@After
	public void removeFiles() {
		FavoritesBridge.array = null;
		// Deletes the saved favorites file and every downloaded video, so a later test cannot read
		// back this test's list or files.
		new File(WTDownload.SD_CARD_TEMP_DIR + "ititv_favortess.data").delete();
		File[] files = new File(WTDownload.SD_CARD_TEMP_DIR, "ITITVideo").listFiles();
		// listFiles returns null when the ITITVideo directory was never created, and the loop
		// guard covers that case.
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}

	/**
	 * Builds favorite number n, with its URL-encoded picture path, video path and play page all
	 * derived from n. For example, n = 90 gives video "media%2F2024%2Fv90%2Emp4" and page
	 * .../play/1090.htm. The flag marks whether the item counts as already downloaded.
	 */
	static WTDownloadItem item(int n, boolean downloaded) {
		return new WTDownloadItem(0, "视频" + n, "2024%2Fv" + n + "%2Ejpg", 3, "http://www.travel-video.example/play/" + (1000 + n) + ".htm",
				"02:00", "media%2F2024%2Fv" + n + "%2Emp4", downloaded, false);
	}

	static ActivityController<FavoritesActivity> open(int type) {
		// type and leftText are static fields the activity reads while it is created, so they must
		// be set before setup().
		FavoritesActivity.type = type;
		FavoritesActivity.leftText = "返回";
		ActivityController<FavoritesActivity> controller = Robolectric.buildActivity(FavoritesActivity.class).setup();
		// Runs whatever the creation posted to the main looper, so the list is filled before the
		// caller looks at it.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	static View row(FavoritesActivity activity) {
		// Applies pending adapter updates first. getChildAt(0) is null while the list has no
		// laid-out rows.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.listView.getChildAt(0);
	}

	static void tap(FavoritesActivity activity) {
		// Clicks position 0 with id 0, as a user tapping the first row would.
		activity.listView.performItemClick(row(activity), 0, 0);
	}

	/** Favorites a catalog video on the player screen. */
	static void favoriteWhilePlaying(String title, String video, String page) {
		// Only title, page and video path matter here; the picture "x" and the 0 are filler fields
		// of the item.
		WTDownloadItem item = new WTDownloadItem(0, title, "x", 0, page, "02:00", video, false, false);
		VideoPlayActivity player = VideoPlayActivityTest.play("http://video.example/" + video, video, item);
		// Pressing favorite and then done on the player is what puts the item into
		// FavoritesBridge.array.
		player.findViewById(R.id.favorite_middle_id).performClick();
		player.findViewById(R.id.doneButton).performClick();
	}

	@Test
	public void aFavoriteAddedWhileTheScreenExistsDownloadsAtOnceShowingProgressAndPauses() throws InterruptedException {
		ActivityController<FavoritesActivity> favorites = open(14);
		// The screen exists but is stopped while the favorite is added, so the test checks that
		// the download starts once the screen comes back.
		favorites.pause().stop();
		FavoritesActivity activity = favorites.get();
		// The stand-in server answers under its own lock: holding it keeps the download at its
		// first reply until the row has been tapped.
		synchronized (server) {
			favoriteWhilePlaying("城郊湿地公园", "media%2F2024%2Fv30%2Emp4", "http://www.travel-video.example/play/1030.htm");
			shadowOf(Looper.getMainLooper()).idle();
			favorites.restart().resume();
			// This tap pauses the running download, which the row shows through its stop_id view.
			tap(activity);
			assertEquals(View.VISIBLE, row(activity).findViewById(R.id.stop_id).getVisibility());
		}
		// Keeps the item itself, so its downloaded flag can still be checked after the list's rows
		// are rebuilt.
		WTDownloadItem saved = FavoritesBridge.array.get(0);
		// The total comes from the file's 1029353 bytes: 1029353 / 1048576 = 0.98, formatted as
		// "0.98M". A progress above 0 proves some bytes arrived before the pause.
		waitFor(() -> ((TextView) row(activity).findViewById(R.id.progress_text)).getText().toString().matches("\\d+\\.\\d+M/0\\.98M"));
		assertTrue(((ProgressBar) row(activity).findViewById(R.id.progress)).getProgress() > 0);
		// Paused long enough for the JIT to compile the downloader's wait loop: it must still see the resume.
		Thread.sleep(2000);
		// The flag is still false after the wait, so the paused download did not run on to its
		// end.
		assertFalse(saved.getIsDownloaded());

		// The second tap resumes the download. The test then waits for the flag and the finished
		// row, and checks that the file named after the title holds every byte.
		tap(activity);
		waitFor(() -> saved.getIsDownloaded() && row(activity).findViewById(R.id.video_introduce).getVisibility() == View.VISIBLE);
		assertEquals(1029353, new File(WTDownload.SD_CARD_TEMP_DIR, "ITITVideo/城郊湿地公园.mp4").length());
	}

	@Test
	public void aFavoriteAddedWithoutTheScreenDownloadsWhenItOpensThenPlaysLocallyAndOpensComments() {
		favoriteWhilePlaying("全域旅游工作会议召开", "media%2F2024%2Fv01%2Emp4", VideoPlayActivityTest.PAGE);
		// Right after the favorite is added on the player, it is not yet downloaded.
		assertFalse(FavoritesBridge.array.get(0).getIsDownloaded());
		FavoritesActivity activity = open(14).get();
		// No favorites screen existed when the favorite was added, so opening the screen is what
		// starts the download. A finished row shows video_introduce.
		waitFor(() -> row(activity).findViewById(R.id.video_introduce).getVisibility() == View.VISIBLE);
		View row = row(activity);
		// A finished row hides its progress area and shows the item's duration.
		assertEquals(View.GONE, row.findViewById(R.id.pargress_linear).getVisibility());
		assertEquals("02:00", ((TextView) row.findViewById(R.id.time)).getText().toString());

		tap(activity);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
		String url = play.getStringExtra("url");
		assertTrue(url.startsWith("file://"));
		assertEquals(url, play.getStringExtra("statsUrl"));
		assertEquals(150000, new File(url.substring("file://".length())).length());

		// The row's click view opens the comments, passing the favorite's page as weburl and the
		// id 1001.
		row(activity).findViewById(R.id.click).performClick();
		Intent comments = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoCommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals(VideoPlayActivityTest.PAGE, comments.getStringExtra("weburl"));
		assertEquals("1001", comments.getStringExtra("id"));
	}

	@Test
	public void aVideoSentWithoutALengthDownloadsToItsEnd() {
		// Registers an extra video with the server, of 70000 bytes and marked chunked. The
		// try/finally removes it again, so other tests see the server's data unchanged.
		Map<String, Object> video = new HashMap<String, Object>();
		video.put("videoUrl", "media%2F2024%2Fv90%2Emp4");
		video.put("size", 70000L);
		video.put("chunked", true);
		@SuppressWarnings("unchecked")
		List<Object> videos = (List<Object>) server.data().get("videos");
		videos.add(video);
		try {
			FavoritesBridge.array = new ArrayList<WTDownloadItem>(Arrays.asList(item(90, false)));
			open(14);
			waitFor(() -> FavoritesBridge.array.get(0).getIsDownloaded());
			// Although the reply carries no length, the download still stops at the end of the
			// body: the file has exactly the 70000 bytes sent.
			assertEquals(70000, new File(WTDownload.SD_CARD_TEMP_DIR, "ITITVideo/视频90.mp4").length());
		} finally {
			videos.remove(video);
		}
	}

	@Test
	public void aRowShowsItsProgressInMegabytesAndPercent() {
		WTDownloadItem item = item(99, false);
		// A paused row with 5242880 of 10485760 bytes gives 5242880 / 1048576 = 5.0 and 10485760 /
		// 1048576 = 10.0, hence "5.0M/10.0M". The bar shows 5242880 * 100 / 10485760 = 50.
		item.setIsPaused(true);
		item.setDownSize(5242880);
		item.setVideoLength(10485760);
		FavoritesBridge.array = new ArrayList<WTDownloadItem>(Arrays.asList(item));
		View row = row(open(14).get());
		assertEquals("5.0M/10.0M", ((TextView) row.findViewById(R.id.progress_text)).getText().toString());
		assertEquals(50, ((ProgressBar) row.findViewById(R.id.progress)).getProgress());
		// A paused row shows stop_id and hides start_id.
		assertEquals(View.VISIBLE, row.findViewById(R.id.stop_id).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.start_id).getVisibility());
	}

	@Test
	public void aLongPressOffersTheDeleteAndTheRowGoes() {
		FavoritesBridge.array = new ArrayList<WTDownloadItem>(Arrays.asList(item(2, true)));
		FavoritesActivity activity = open(14).get();
		// Calls the long-click listener directly with the first row, which brings up the delete
		// dialog.
		activity.listView.getOnItemLongClickListener().onItemLongClick(activity.listView, row(activity), 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除收藏", shadowOf(dialog).getTitle().toString());
		assertEquals("删除", shadowOf(dialog).getItems()[0].toString());
		// Choosing the dialog's only item removes the favorite both from the adapter and from
		// FavoritesBridge.array.
		shadowOf(dialog).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, activity.listView.getAdapter().getCount());
		assertTrue(FavoritesBridge.array.isEmpty());
	}

	@Test
	public void closingTheAppWritesTheListAndTheScreenAndThePlayerReadItBackInTheSameProcess() {
		FavoritesBridge.array = new ArrayList<WTDownloadItem>(Arrays.asList(item(3, true)));
		ActivityController<FavoritesActivity> favorites = open(14);
		MainTwoActivity home = Robolectric.buildActivity(MainTwoActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Two back presses in a row on the home screen close the app, and that closing also
		// finishes the favorites screen.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(favorites.get().isFinishing());
		favorites.destroy();
		// Destroying the screen writes the list to the data file and clears the in-memory list.
		assertNull(FavoritesBridge.array);

		// The process lives on: the screen opened again shows the saved list and writes it again.
		ActivityController<FavoritesActivity> again = open(14);
		// Opening the screen again rebuilds the list from the file written at destroy.
		assertEquals(1, again.get().listView.getAdapter().getCount());
		assertEquals("视频3", ((TextView) row(again.get()).findViewById(R.id.title)).getText().toString());
		// With the file deleted, the list the player reads next can only come from this second
		// destroy writing it again.
		new File(WTDownload.SD_CARD_TEMP_DIR + "ititv_favortess.data").delete();
		again.destroy();

		// A favorite on the player joins the saved list.
		favoriteWhilePlaying("全域旅游工作会议召开", "media%2F2024%2Fv01%2Emp4", VideoPlayActivityTest.PAGE);
		// The player read the saved favorite back and appended the new one after it.
		assertEquals(2, FavoritesBridge.array.size());
		assertEquals("视频3", FavoritesBridge.array.get(0).getTitle());
	}

	@Test
	public void savedFavoritesHoldingOtherClassesAreNotRead() throws IOException {
		// Writes a list holding a Date where the favorites belong. FirstReadFile must refuse it
		// and leave array null.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(WTDownload.SD_CARD_TEMP_DIR + "ititv_favortess.data"))) {
			out.writeObject(new ArrayList<Object>(Arrays.asList(new Date())));
		}
		FavoritesBridge.FirstReadFile();
		assertNull(FavoritesBridge.array);
	}

	@Test
	public void backOrTheLeftButtonReturnsToTheScreenNamedByType() {
		FavoritesActivity activity = open(14).get();
		// The left button shows the leftText that open() set.
		assertEquals("返回", ((TextView) activity.findViewById(R.id.leftBtn)).getText().toString());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// With type 14, back opens MainTwoActivity.
		assertEquals(MainTwoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// type is read when the button is pressed, so changing it on a live screen changes where
		// the left button goes.
		FavoritesActivity.type = 11;
		activity.findViewById(R.id.leftBtn).performClick();
		assertEquals(VideoListHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
