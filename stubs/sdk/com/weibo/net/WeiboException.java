/*
 * Stand-in for Sina Weibo's old Android SDK, com.weibo.net (not served): a failure with the
 * server's status code.
 */
package com.weibo.net;

/**
 * A refused sign-in or a request answered with a status other than 200.
 */
public class WeiboException extends Exception {
	private static final long serialVersionUID = 1L;

	private int statusCode;

	public WeiboException(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
