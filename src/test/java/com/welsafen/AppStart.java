/*
 * Follows the app's start-up chain. Each activity is built and set up from the intent that started
 * it, and the loop moves on to whatever activity it starts next. The chain ends when an activity
 * starts nothing within the wait. The last activity's decor view is then walked for visible texts
 * and drawn into a bitmap at a fixed size.
 */
package com.welsafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's host harness (not a test): launches the manifest's launcher activity against
 * the stand-in server, follows the activities the app starts, then prints the screen it ends on and
 * writes it to target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends PortalTestBase {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = null;
		while (intent != null) {
			// The class comes from the intent's component, so only intents naming an explicit
			// component can be followed.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			System.out.println("start: " + type.getName());
			activity = Robolectric.buildActivity(type, intent).setup().get();
			intent = null;
			// Up to 60 rounds of 100 ms of looper time, about 6 s in all, each with a 50 ms real
			// sleep, so background threads can finish and start the next activity.
			for (int i = 0; i < 60 && intent == null; i++) {
				shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(50);
				intent = shadowOf(activity).getNextStartedActivity();
			}
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("screen: " + activity.getClass().getName());
		printTexts(root);
		// A decor view that was never given a size reports 0; 480 by 800 px is used then.
		int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
		// Measured and laid out again at exactly that size, so the drawing uses it.
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: written to target/start-screen.png");
	}

	private static void printTexts(View view) {
		// A hidden or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
