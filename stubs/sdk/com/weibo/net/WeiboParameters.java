/*
 * Stand-in for Sina Weibo's old Android SDK, com.weibo.net (not served): the request parameters
 * AsyncWeiboRunner sends.
 */
package com.weibo.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Name/value pairs kept in the order they were added.
 */
public class WeiboParameters {
	private Map<String, String> params = new LinkedHashMap<String, String>();

	public void add(String key, String value) {
		params.put(key, value);
	}

	Map<String, String> asMap() {
		return params;
	}
}
