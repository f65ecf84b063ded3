/*
 * Stand-in for the Tencent Weibo OAuth v1 Android SDK (not served): the sign-in service cannot be
 * had here, so both token requests refuse by throwing.
 */
package com.tencent.weibo.oauthv1;

import com.tencent.weibo.utils.QHttpClient;

/**
 * Static token requests of the OAuth v1 sign-in, and the shared HTTP client.
 */
public class OAuthV1Client {
	private static QHttpClient qHttpClient = new QHttpClient();

	public static QHttpClient getQHttpClient() {
		return qHttpClient;
	}

	public static void setQHttpClient(QHttpClient client) {
		qHttpClient = client;
	}

	/**
	 * Always throws: the Tencent sign-in service is not available here.
	 */
	public static OAuthV1 requestToken(OAuthV1 oAuth) throws Exception {
		throw new Exception("Tencent Weibo sign-in service is not available here (request token refused)");
	}

	/**
	 * Always throws: the Tencent sign-in service is not available here.
	 */
	public static OAuthV1 accessToken(OAuthV1 oAuth) throws Exception {
		throw new Exception("Tencent Weibo sign-in service is not available here (access token refused)");
	}
}
