/*
 * Wraps one private SharedPreferences file behind typed getters and setters. Every accessor goes
 * through get or put with a fixed key, and a key never set reads as null. The authorization checks
 * read the stored tokens back, so their answer changes as soon as a setter writes or clears a
 * token. The static fields hold the portal's base address, from which the ad address is built.
 */
package com.welsafen.uikit;

import android.content.Context;
import android.content.SharedPreferences;

import com.welsafen.activitys.WelsaFenApplication;

/**
 * Settings kept in the application's SharedPreferences: the weibo tokens, the cached home reply
 * and the ad flag. The static urls name the portal.
 */
public class WTSettings {

	public static String DEF_URL = "http://www.travel-video.example/";
	/**
	 * Built once when the class loads, so a later change to DEF_URL does not change it.
	 */
	public static String AD_URL = DEF_URL + "ad.htm";

	private static final String PREFS_NAME = "wtsettings";

	private static WTSettings instance;

	public static WTSettings instance() {
		// Created on the first call; it holds no fields of its own, because every accessor reads
		// the preferences anew.
		if (instance == null) {
			instance = new WTSettings();
		}
		return instance;
	}

	/**
	 * The application's string for the given resource id.
	 */
	public static String getString(int resId) {
		return WelsaFenApplication.getInstance().getString(resId);
	}

	// Looked up on each use, so the settings always belong to the running application.
	private SharedPreferences prefs() {
		return WelsaFenApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private String get(String key) {
		return prefs().getString(key, null);
	}

	/**
	 * A null value removes the key.
	 */
	private void put(String key, String value) {
		// commit writes synchronously, so the value is stored by the time the setter returns.
		prefs().edit().putString(key, value).commit();
	}

	/**
	 * The last home reply as JSON text, or null before the first one.
	 */
	public String homeRecommendData() {
		return get("homeRecommendData");
	}

	public void setHomeRecommendData(String data) {
		put("homeRecommendData", data);
	}

	public String sinaAuthToken() {
		return get("sinaAuthToken");
	}

	public void setSinaAuthToken(String token) {
		put("sinaAuthToken", token);
	}

	/**
	 * The token's expires_in, stored under the key sinaTokenSecret.
	 */
	public String sinaExpiresIn() {
		return get("sinaTokenSecret");
	}

	public void setSinaExpiresIn(String expiresIn) {
		put("sinaTokenSecret", expiresIn);
	}

	public void setSinaUid(String uid) {
		put("sinaUid", uid);
	}

	public String qqTokenKey() {
		return get("qqTokenKey");
	}

	public void setQQTokenKey(String key) {
		put("qqTokenKey", key);
	}

	public String qqTokenSecret() {
		return get("qqTokenSecret");
	}

	public void setQQTokenSecret(String secret) {
		put("qqTokenSecret", secret);
	}

	public String qqVerifier() {
		return get("qqVerifier");
	}

	public void setQQVerifier(String verifier) {
		put("qqVerifier", verifier);
	}

	/**
	 * True while a Sina token is stored.
	 */
	public boolean isSinaAuthorized() {
		return !WTToolkit.isEmptyIsNull(sinaAuthToken());
	}

	/**
	 * True while both QQ token key and secret are stored.
	 */
	public boolean isTencentAuthorized() {
		// Both parts are needed; a key without its secret counts as not authorized.
		return !WTToolkit.isEmptyIsNull(qqTokenKey()) && !WTToolkit.isEmptyIsNull(qqTokenSecret());
	}

	public void saveIsAd(boolean isAd) {
		// Stored as a boolean under the key isAd, unlike the string settings.
		prefs().edit().putBoolean("isAd", isAd).commit();
	}
}
