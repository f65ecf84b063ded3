/*
 * Stand-in for JPush's Android client (push service, not served): no push connection is made here;
 * the calls only record their settings and log them.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Entry points the application calls at start-up.
 */
public class JPushInterface {
	/** The broadcast the push client sends when the user opens one of its notifications. */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	/** The notification's extra fields, as JSON text. */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final String TAG = "JPush";

	private static boolean debugMode = false;
	private static boolean inited = false;
	private static int latestNotificationNumber = 0;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
		Log.i(TAG, "debug mode " + debug);
	}

	/**
	 * Marks the client as started; no push service is contacted.
	 */
	public static void init(Context context) {
		inited = true;
		if (debugMode) {
			Log.i(TAG, "init for " + context.getPackageName() + " (no push service here)");
		}
	}

	public static void setLatestNotificationNumber(Context context, int number) {
		// This stub only stores and logs the number, while real JPush uses it to cap how many of
		// its notifications stay in the notification bar.
		latestNotificationNumber = number;
		if (debugMode) {
			Log.i(TAG, "latest notification number " + number + ", inited " + inited);
		}
	}
}
