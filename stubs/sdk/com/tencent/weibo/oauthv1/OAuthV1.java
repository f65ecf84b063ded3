/*
 * Stand-in for the Tencent Weibo OAuth v1 Android SDK (not served): the OAuth values the app keeps
 * and passes between QQAuthorizeActivity, WTBaseActivity and TAPI.
 */
package com.tencent.weibo.oauthv1;

import java.io.Serializable;

/**
 * Holds the consumer and token values of one OAuth v1 sign-in; travels as an Intent extra.
 */
public class OAuthV1 implements Serializable {
	private static final long serialVersionUID = 1L;

	private String oauthCallback;
	private String oauthConsumerKey;
	private String oauthConsumerSecret;
	private String oauthToken;
	private String oauthTokenSecret;
	private String oauthVerifier;

	public OAuthV1() {
	}

	public OAuthV1(String callback) {
		this.oauthCallback = callback;
	}

	public String getOauthConsumerKey() {
		return oauthConsumerKey;
	}

	public void setOauthConsumerKey(String oauthConsumerKey) {
		this.oauthConsumerKey = oauthConsumerKey;
	}

	public void setOauthConsumerSecret(String oauthConsumerSecret) {
		this.oauthConsumerSecret = oauthConsumerSecret;
	}

	public String getOauthToken() {
		return oauthToken;
	}

	public void setOauthToken(String oauthToken) {
		this.oauthToken = oauthToken;
	}

	public String getOauthTokenSecret() {
		return oauthTokenSecret;
	}

	public void setOauthTokenSecret(String oauthTokenSecret) {
		this.oauthTokenSecret = oauthTokenSecret;
	}

	public String getOauthVerifier() {
		return oauthVerifier;
	}

	public void setOauthVerifier(String oauthVerifier) {
		this.oauthVerifier = oauthVerifier;
	}
}
