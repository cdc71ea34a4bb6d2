package com.landeno.bucketdiagram;

import android.os.Looper;

import com.landeno.stubs.contentserver.ContentServer;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: one content server stand-in per test run on a free loopback port, with the app's
 * BaseURL setting pointed at it, and waits for the app's background requests.
 */
public final class TestServer {

    private static final String KEY = "bucketdiagram.baseUrl";

    private TestServer() {
    }

    public static synchronized String start() throws Exception {
        if (System.getProperty(KEY) == null) {
            System.setProperty(KEY, ContentServer.start(0).getBaseUrl());
        }
        return System.getProperty(KEY);
    }

    /** Runs the main looper until the answers of requests in flight have arrived. */
    public static void idle() {
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(60);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, ten seconds at most. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
