package com.welsafen.uikit;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared loading dialog: show replaces the one shown, dismiss is safe when none is shown.
 */
public class WTProgressDialog {

	private static ProgressDialog dialog;

	/**
	 * The context must be an activity.
	 */
	public static void show(Context context) {
		dismiss();
		dialog = ProgressDialog.show(context, null, "加载中...");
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
