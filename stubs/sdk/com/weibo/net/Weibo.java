/*
 * Stand-in for Sina Weibo's old Android SDK, com.weibo.net (not served): holds the app's consumer
 * config and access token; SERVER names the stand-in API server; the sign-in service cannot be had
 * here, so authorize() refuses through the listener.
 */
package com.weibo.net;

import android.app.Activity;

/**
 * The shared Sina Weibo settings.
 */
public class Weibo {
	/** Base URL of the API; posts go to SERVER + "statuses/update.json" or "statuses/upload.json". */
	public static String SERVER = "http://api.weibo.example/2/";

	/** Status code given to the refused sign-in. */
	private static final int SIGN_IN_REFUSED = 503;

	private static Weibo instance = null;

	private String appKey;
	private String appSecret;
	private String redirectUrl;
	private AccessToken accessToken = null;

	public static synchronized Weibo getInstance() {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	public void setupConsumerConfig(String appKey, String appSecret) {
		this.appKey = appKey;
		this.appSecret = appSecret;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public void setAccessToken(AccessToken token) {
		this.accessToken = token;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	/**
	 * Refuses at once, on the caller's thread: the listener's onWeiboException gets a
	 * WeiboException with SIGN_IN_REFUSED, as a failed sign-in.
	 */
	public void authorize(Activity activity, WeiboDialogListener listener) {
		listener.onWeiboException(new WeiboException(
				"Sina Weibo sign-in service is not available here", SIGN_IN_REFUSED));
	}
}
