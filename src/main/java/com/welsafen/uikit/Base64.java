/*
 * Turns bytes into Base64 text with no line breaks, using the Android platform encoder.
 */
package com.welsafen.uikit;

/**
 * Base64 text of bytes, on one line so it can travel in a header.
 */
public class Base64 {

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
