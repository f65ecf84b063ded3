/*
 * Keeps one static ProgressDialog. show first dismisses any current one, then opens a new one on
 * the root activity; dismiss clears the field, so a later show starts fresh.
 */
package com.welsafen.uikit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared loading dialog: show replaces the one shown, dismiss is safe when none is shown.
 */
public class WTProgressDialog {

	private static ProgressDialog dialog;

	/**
	 * The context must be an activity. An embedded one's window is refused, so the dialog goes on
	 * the activity at the top of its embedding chain.
	 */
	public static void show(Context context) {
		dismiss();
		// A context that is not an activity fails this cast with a ClassCastException.
		Activity activity = (Activity) context;
		while (activity.getParent() != null) {
			activity = activity.getParent();
		}
		dialog = ProgressDialog.show(activity, null, "加载中...");
	}

	public static void dismiss() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
