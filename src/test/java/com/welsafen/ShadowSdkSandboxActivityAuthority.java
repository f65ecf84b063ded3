/*
 * Replaces the static check on SdkSandboxActivityAuthority with one that always answers false, so
 * every intent counts as an ordinary activity intent.
 */
package com.welsafen;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Mends a gap of the test host, not of the app: under Robolectric on SDK 35,
 * LocalActivityManager.startActivity (the ActivityGroups of the category screens) asks
 * SdkSandboxActivityAuthority whether the intent is an SDK sandbox activity, which fails there.
 * No intent of this app is one.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	/**
	 * Because the method is static, no real instance of the class is needed.
	 */
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
