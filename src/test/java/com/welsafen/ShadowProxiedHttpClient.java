/*
 * Replaces the route planner that AbstractHttpClient creates, so every client routes through the
 * JVM's default ProxySelector using its own scheme registry.
 */
package com.welsafen;

import java.net.ProxySelector;

import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Mends the test host, not the app: a plain DefaultHttpClient ignores the JVM proxy settings that
 * lead the tests to the stand-in server, and the stand-in's host names don't resolve here. This
 * shadow gives every such client a route planner that follows the JVM's proxy selector, as a
 * network would route the app's request. Use it on a test class with
 * {@code @Config(instrumentedPackages = "org.apache.http.impl.client", shadows = ShadowProxiedHttpClient.class)}.
 */
@Implements(value = AbstractHttpClient.class, isInAndroidSdk = false)
public class ShadowProxiedHttpClient {
	/**
	 * The client instance this shadow is attached to, injected by Robolectric.
	 */
	@RealObject
	private AbstractHttpClient client;

	@Implementation
	protected HttpRoutePlanner createHttpRoutePlanner() {
		// ProxySelector.getDefault() is read once, when the planner is created, so a default
		// selector installed later is not seen by this client.
		return new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(),
				ProxySelector.getDefault());
	}
}
