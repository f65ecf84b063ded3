/*
 * Stand-in for the Tencent Weibo OAuth v1 Android SDK (not served): the HTTP client handle that
 * OAuthV1Client shares.
 */
package com.tencent.weibo.utils;

/**
 * Holds no connection: TAPI opens and closes its own connection for every post.
 */
public class QHttpClient {

	public QHttpClient() {
	}

	/**
	 * Nothing stays open, so there is nothing to shut down.
	 */
	public void shutdownConnection() {
	}
}
