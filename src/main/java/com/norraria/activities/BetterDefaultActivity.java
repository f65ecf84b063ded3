/*
 * Activity base whose only addition is context(), which returns the activity itself.
 */
package com.norraria.activities;

import android.app.Activity;
import android.content.Context;

/**
 * Base activity of every screen; context() hands out this activity as a Context, e.g. for
 * request handlers built inside inner classes.
 */
public class BetterDefaultActivity extends Activity {

	public Context context() {
		return this;
	}
}
