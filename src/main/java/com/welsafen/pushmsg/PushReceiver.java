/*
 * onReceive reacts only to the notification-opened broadcast and forwards the push's extra string
 * to MainTwoActivity. showPushedVideo parses that string as a JSON video record and starts
 * VideoPlayActivity with the fields the player reads. A missing required field or malformed JSON
 * is caught and logged, and no player starts.
 */
package com.welsafen.pushmsg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.welsafen.activitys.MainTwoActivity;
import com.welsafen.activitys.VideoPlayActivity;
import com.welsafen.uikit.WTDownloadItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives JPush's broadcasts. A notification the user opens starts the home screen with the
 * message in "push_msg"; the home screen then plays the video it names through showPushedVideo.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every other JPush broadcast, such as a received message, is ignored.
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// A receiver has no task of its own, so the home screen gets a new one.
			context.startActivity(new Intent(context, MainTwoActivity.class)
					.putExtra("push_msg", intent.getStringExtra(JPushInterface.EXTRA_EXTRA))
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	/**
	 * The message is a video record as JSON (videoUrl, title, imgUrl, htmlUrl); the player gets
	 * the same extras as a tap on the home screen gives. newTask is for a context that is not an
	 * activity. A message that is not such a record plays nothing.
	 */
	public static void showPushedVideo(Context context, String pushMsg, boolean newTask) {
		try {
			JSONObject video = new JSONObject(pushMsg);
			// Only %2F and %2E are unescaped, as on the home screens.
			String url = ("http://video.example/" + video.getString("videoUrl"))
					.replace("%2F", "/").replace("%2E", ".");
			// comment and timeLen are optional: optInt gives 0 and optString gives null when they
			// are absent, while each getString call throws JSONException on a missing key.
			WTDownloadItem item = new WTDownloadItem(0, video.getString("title"),
					video.getString("imgUrl"), video.optInt("comment"), video.getString("htmlUrl"),
					video.optString("timeLen", null), video.getString("videoUrl"), false, false);
			// title, imgUrl and htmlUrl go in unchanged; only url is unescaped, and statsUrl keeps
			// the raw videoUrl.
			Intent intent = new Intent(context, VideoPlayActivity.class)
					.putExtra("title", video.getString("title"))
					.putExtra("imgurl", video.getString("imgUrl"))
					.putExtra("url", url).putExtra("weburl", video.getString("htmlUrl"))
					.putExtra("item", item)
					.putExtra("statsUrl", video.getString("videoUrl"))
					.putExtra("useLandScape", true);
			// Starting an activity from a receiver or application context fails without this flag.
			if (newTask) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} catch (JSONException e) {
			Log.e("PushReceiver", "not a video: " + pushMsg, e);
		}
	}
}
