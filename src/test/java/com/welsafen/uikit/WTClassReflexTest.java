/*
 * Checks WTClassReflex's fallback path: with no tag mapped, Class returns the given default class,
 * and ClassObject builds a new instance of it, using the argument array to pick a constructor. A
 * null default, or a class it cannot construct publicly, yields null rather than an exception.
 */
package com.welsafen.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welsafen.manager.ADManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app has no projectclasse_register resource, so no tag is mapped and every lookup falls
 * back to the default class.
 */
@RunWith(RobolectricTestRunner.class)
public class WTClassReflexTest {

	@Test
	public void anUnregisteredTagGivesTheDefaultClassAndNewInstancesOfIt() {
		assertEquals(WTDownloadItem.class, WTClassReflex.Class("download", WTDownloadItem.class));
		Object first = WTClassReflex.ClassObject("download", WTDownloadItem.class);
		Object second = WTClassReflex.ClassObject(null, WTDownloadItem.class, new Object[] { 7, "黄山云海" });
		assertTrue(first instanceof WTDownloadItem);
		assertTrue(second instanceof WTDownloadItem);
		assertNotSame(first, second);
	}

	@Test
	public void noDefaultOrNoPublicConstructorGivesNull() {
		assertNull(WTClassReflex.Class("download", null));
		assertNull(WTClassReflex.ClassObject("download", null));
		assertNull(WTClassReflex.ClassObject("download", null, new Object[] { 7 }));
		// ADManager is reached through getInstance(), and the lookup finds no public constructor
		// to use.
		assertNull(WTClassReflex.ClassObject("manager", ADManager.class));
	}
}
