/*
 * Starts the stub server once per test class, before any of its tests, and keeps it in a static
 * field that subclasses read. waitFor alternates main-looper idles with short real sleeps until a
 * condition holds.
 */
package com.welsafen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welsafen.stubs.StubServer;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a test class under Robolectric with the stand-in server started and the JVM's proxy pointed
 * at it, so the app's own URLs reach it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTestBase {

	protected static StubServer server;

	@BeforeClass
	public static void startServer() {
		server = StubServer.start();
	}

	/**
	 * Runs the main looper until the condition holds, while the app's background requests answer.
	 */
	protected static void waitFor(BooleanSupplier done) {
		// Gives up after 15 s of wall-clock time. Each round idles, checks, then sleeps 20 ms so
		// background threads can answer.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait quietly, without failing the test.
				return;
			}
		}
		fail("condition not reached in time");
	}
}
