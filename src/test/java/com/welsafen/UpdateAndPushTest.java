/*
 * Runs UpdateManager against the stub server's update data and replays the push-opened broadcast,
 * then checks what the app shows and starts. The update tests record each balloon callback as one
 * string and wait on the looper for dialogs or started activities. The push test builds the home
 * activity from the intent the broadcast started and reads the activity it starts in turn.
 */
package com.welsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ProgressBar;

import cn.jpush.android.api.JPushInterface;

import com.welsafen.activitys.MainTwoActivity;
import com.welsafen.activitys.VideoPlayActivity;
import com.welsafen.ititv.R;
import com.welsafen.uikit.UpdateManager;
import com.welsafen.uikit.WTDownloadItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The update notice of update.htm, and a pushed notification opened by the user.
 */
public class UpdateAndPushTest extends PortalTestBase {
	/**
	 * Each balloon callback is stored as show, title and url joined by spaces, in call order.
	 */
	private List<String> ballons = new ArrayList<String>();

	private UpdateManager.IBallonAction recorder = new UpdateManager.IBallonAction() {
		@Override
		public void ballonAction(boolean show, String title, String url) {
			ballons.add(show + " " + title + " " + url);
		}
	};

	@SuppressWarnings("unchecked")
	private static Map<String, Object> update() {
		// The server's live update map, so a value changed here is seen by its next answer.
		return (Map<String, Object>) server.data().get("update");
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() {
		final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// versionCode 2 makes the server offer a newer version. The finally block restores 1 even
		// if the wait fails, because theSameVersionOffersNothing needs the server's version to
		// match the app's.
		update().put("versionCode", 2);
		try {
			new UpdateManager(host, true, recorder);
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		} finally {
			update().put("versionCode", 1);
		}
		final AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		// Accepting the notice starts the download, and the progress dialog replaces the notice as
		// the latest dialog.
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != notice);
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		// The end of the download shows as an activity start: the install intent.
		waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);

		Intent install = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The saved package on disk must be 300000 bytes long.
		assertEquals(300000, new File(install.getData().getPath()).length());
		assertEquals(100, ((ProgressBar) progress.findViewById(R.id.down_progress)).getProgress());
		// The progress bar reached 100 and the dialog was dismissed before the installer started.
		assertFalse(progress.isShowing());
		assertEquals("[true 秋季旅游节开幕啦 http://www.travel-video.example/activity/regular1.htm]", ballons.toString());
	}

	@Test
	public void theSameVersionOffersNothing() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		new UpdateManager(host, true, recorder);
		// Even with no newer version, one balloon callback arrives and no dialog is shown.
		waitFor(() -> ballons.size() == 1);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void anOpenedNotificationLandsOnTheHomeScreenWhichPlaysThePushedVideo() {
		// The video and image fields are percent-encoded; the url extra asserted below shows
		// videoUrl decoded and joined to the video host.
		String msg = "{\"videoUrl\":\"media%2F2024%2Fv17%2Emp4\",\"title\":\"黄山云海\",\"imgUrl\":\"2024%2Fv17%2Ejpg\","
				+ "\"htmlUrl\":\"http://www.travel-video.example/play/1017.htm\"}";
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_EXTRA, msg));
		// A condition that is already true idles the main looper once, which delivers the
		// broadcast.
		waitFor(() -> true);
		Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainTwoActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(msg, home.getStringExtra("push_msg"));
		// The intent is started from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// The home screen reads push_msg during setup and starts the player straight away.
		ActivityController<MainTwoActivity> controller = Robolectric.buildActivity(MainTwoActivity.class, home).setup();
		MainTwoActivity screen = controller.get();
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("http://video.example/media/2024/v17.mp4", play.getStringExtra("url"));
		assertEquals("黄山云海", play.getStringExtra("title"));
		assertEquals("http://www.travel-video.example/play/1017.htm", play.getStringExtra("weburl"));
		assertEquals("黄山云海", ((WTDownloadItem) play.getSerializableExtra("item")).getTitle());
		// onStop takes the balloon window down again.
		controller.pause().stop();
	}
}
