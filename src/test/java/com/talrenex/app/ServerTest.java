/*
 * Base class for the app's Robolectric tests. startServer runs before each test class; the first
 * time in the JVM it starts NewsServer and keeps the port. It then routes HTTP and HTTPS through
 * that port as a proxy, with the server's keystore as the trust store. waitFor lets tests wait for
 * the app's background work.
 */
package com.talrenex.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;

import stub.NewsServer;

/** Points the app's HTTP at the server stand-in and waits for its background work. */
public abstract class ServerTest {

	private static int port;

	@BeforeClass
	public static void startServer() throws Exception {
		// port stays 0 until the first start, so later test classes reuse the same running server.
		if (port == 0) {
			port = NewsServer.start(0);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(port));
		System.setProperty("javax.net.ssl.trustStore", "stubs/server/data/server.p12");
		System.setProperty("javax.net.ssl.trustStorePassword", NewsServer.KEYSTORE_PASSWORD);
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 200 rounds of idle plus a 50 ms sleep make up the ten seconds; the condition is checked
		// right after each idle, so results posted to the main looper count at once.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
