/*
 * Checks ADManager's ad picture download: the fetched picture is kept in memory, saved as
 * <hash>.png in the app cache directory, and flagged with isAd in the wtsettings preferences.
 * restart() clears the singleton between phases, so a fresh instance has to read the file back.
 * finish() drains the download executor before anything is checked. Failed downloads must leave
 * memory, files and the flag untouched.
 */
package com.welsafen.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welsafen.PortalTestBase;
import com.welsafen.ShadowProxiedHttpClient;
import com.welsafen.uikit.WTSettings;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Nothing in the app calls downloadAD or getADBitmap, so they are called directly, with the
 * picture ad.htm names; the key is the url's hash, as downloadAD stores it.
 */
@Config(instrumentedPackages = "org.apache.http.impl.client", shadows = ShadowProxiedHttpClient.class)
public class ADManagerTest extends PortalTestBase {
	static final String AD = WTSettings.DEF_URL + "photo/ad/ad1.png";

	/** A new ADManager with an empty memory, as after a restart of the app. */
	@Before
	public void restart() throws Exception {
		Field instance = ADManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		// mInstance is a static field, hence the null target; the next getInstance() builds a new
		// manager while the cache files stay on disk.
		instance.set(null, null);
	}

	/** Waits until the downloads asked for so far have ended. */
	private static void finish(ADManager ads) throws Exception {
		Field executor = ADManager.class.getDeclaredField("mExecutor");
		executor.setAccessible(true);
		((ExecutorService) executor.get(ads)).shutdown();
		assertTrue(((ExecutorService) executor.get(ads)).awaitTermination(20, TimeUnit.SECONDS));
	}

	private static boolean adFlag() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("wtsettings", 0).getBoolean("isAd", false);
	}

	@Test
	public void downloadKeepsThePictureInMemoryAndInTheCacheForTheNextStart() throws Exception {
		ADManager ads = ADManager.getInstance();
		ads.downloadAD(AD);
		finish(ads);
		// downloadAD keys by the url's String hash, so the same url always maps to the same memory
		// entry and file name.
		String key = AD.hashCode() + "";
		Bitmap served;
		try (InputStream in = new URL(AD).openStream()) {
			served = BitmapFactory.decodeStream(in);
		}
		// The file is read back as RGB_565, so an equal ARGB_8888 bitmap comes from memory.
		assertTrue(ads.getADBitmap(key).sameAs(served));
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), key + ".png");
		assertTrue(file.exists());
		assertTrue(adFlag());

		restart();
		Bitmap cached = ADManager.getInstance().getADBitmap(key);
		assertEquals(Bitmap.Config.RGB_565, cached.getConfig());
		assertEquals(served.getWidth(), cached.getWidth());
		// 0xF8F8F8 keeps the top 5 bits of each 8-bit channel, which survive the RGB_565 round
		// trip (green keeps 6, so 5 is the common floor).
		assertEquals(served.getPixel(5, 5) & 0xF8F8F8, cached.getPixel(5, 5) & 0xF8F8F8);

		restart();
		assertTrue(file.delete());
		// The new instance has nothing in memory and the file is gone, so the lookup gives null.
		assertNull(ADManager.getInstance().getADBitmap(key));
	}

	@Test
	public void aFailedOrNon200DownloadChangesNothing() throws Exception {
		ADManager ads = ADManager.getInstance();
		String missing = WTSettings.DEF_URL + "photo/ad/none.png";
		String unreachable = "https://www.travel-video.example/photo/ad/ad1.png";
		ads.downloadAD(missing);
		ads.downloadAD(unreachable);
		finish(ads);
		assertNull(ads.getADBitmap(missing.hashCode() + ""));
		assertNull(ads.getADBitmap(unreachable.hashCode() + ""));
		assertEquals(0, RuntimeEnvironment.getApplication().getCacheDir().list((dir, name) -> name.endsWith(".png")).length);
		assertFalse(adFlag());
	}
}
