/*
 * Counts activities created minus activities destroyed, using lifecycle callbacks registered in
 * onCreate, and calls onClose once that count drops to zero on an activity that is finishing.
 */
package com.norraria;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Application base with an onClose() hook, run when the last open activity finishes (e.g. left
 * with BACK). Activities destroyed for a configuration change don't count as closing.
 */
public class DroidFuApplication extends Application {

	/**
	 * Counts activities created minus activities destroyed. Only the lifecycle callbacks change
	 * it, and they run on the main thread.
	 */
	private int openActivities = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				openActivities++;
			}

			public void onActivityDestroyed(Activity activity) {
				openActivities--;
				// A rotation destroys the last activity with isFinishing() false, so the count
				// briefly reaches zero without closing the application; the recreated activity
				// brings it back to one.
				if (openActivities == 0 && activity.isFinishing()) {
					onClose();
				}
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityResumed(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/**
	 * Invoked when the application is about to close. Does nothing by default.
	 */
	public void onClose() {
	}
}
