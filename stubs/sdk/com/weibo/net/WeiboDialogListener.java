/*
 * Stand-in for Sina Weibo's old Android SDK, com.weibo.net (not served): the callbacks of
 * Weibo.authorize().
 */
package com.weibo.net;

import android.os.Bundle;

/**
 * Receives the outcome of a sign-in.
 */
public interface WeiboDialogListener {
	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onError(DialogError e);

	void onCancel();
}
