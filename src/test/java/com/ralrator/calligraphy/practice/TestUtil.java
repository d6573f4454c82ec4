/*
 * Robolectric's paused main looper runs only when a test drives it, so every wait here drives it.
 * settle drives it for a span of real time, and waitFor until a condition holds.
 */
package com.ralrator.calligraphy.practice;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared by the tests: points the app at the stub server and waits for async replies. */
public final class TestUtil {
    private TestUtil() {
    }

    /** Starts the stub server once and points the app's base URLs at it; call before the app starts. */
    public static StubServer server() {
        StubServer server = StubServer.shared();
        // Both properties are set again on every call, so they hold the stub's address at app
        // start. AppInitializer reads outside.base.url on each request.
        System.setProperty("api.base.url", server.baseUrl());
        System.setProperty("outside.base.url", server.baseUrl());
        return server;
    }

    /** Runs the main looper, as waitFor does, for the given time, so that what is posted in it runs. */
    public static void settle(long millis) {
        long until = System.currentTimeMillis() + millis;
        // The end is wall-clock time. settle(300) takes about 15 rounds of roughly 20 ms, so the
        // looper clock moves on about 750 ms.
        waitFor(() -> System.currentTimeMillis() > until);
    }

    /**
     * Runs the main looper, moving its clock on 50 ms a round so delayed posts run too, and waits
     * (at most 10 s) until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The condition is checked after idling, so work posted before the call has already
            // run. A post delayed by 120 ms runs in the third round, when the clock has moved 150
            // ms.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                // The short sleep gives work on other threads, such as requests or font loading,
                // real time to finish between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
