/*
 * Stand-in for Sina Weibo's old Android SDK, com.weibo.net (not served): the access token the
 * posts carry.
 */
package com.weibo.net;

/**
 * A token with its secret and expiry, as stored by the app.
 */
public class AccessToken {
	private String token;
	private String secret;
	private String expiresIn;

	public AccessToken(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	public String getToken() {
		return token;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}
}
