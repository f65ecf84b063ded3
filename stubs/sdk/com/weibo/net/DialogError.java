/*
 * Stand-in for Sina Weibo's old Android SDK, com.weibo.net (not served): the error type of
 * WeiboDialogListener.onError; nothing in these stand-ins raises it.
 */
package com.weibo.net;

/**
 * An error of the sign-in dialog.
 */
public class DialogError extends Throwable {
	private static final long serialVersionUID = 1L;
}
