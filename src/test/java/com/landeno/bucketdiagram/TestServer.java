package com.landeno.bucketdiagram;

import android.app.Activity;
import android.os.Looper;

import com.landeno.stubs.contentserver.ContentServer;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: one content server stand-in per test run on a free loopback port, with the app's
 * BaseURL setting pointed at it, waits for the app's background requests, and can answer them all
 * from a proxy instead.
 */
public final class TestServer {

    private static final String KEY = "bucketdiagram.baseUrl";

    private static final ProxySelector DIRECT = ProxySelector.getDefault();
    private static HttpServer proxy;
    private static final List<ActivityController<?>> started = new ArrayList<>();

    private TestServer() {
    }

    public static synchronized String start() throws Exception {
        if (System.getProperty(KEY) == null) {
            System.setProperty(KEY, ContentServer.start(0).getBaseUrl());
        }
        return System.getProperty(KEY);
    }

    /**
     * Runs the main looper until the answers of requests in flight have arrived (the app logs each
     * request and answer under "lgs"), ten seconds at most.
     */
    public static void idle() {
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(60);
            quiet = inFlight() <= 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds and starts the activity; finish() destroys it. */
    public static <T extends Activity> ActivityController<T> setup(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        started.add(controller);
        return controller;
    }

    /**
     * Ends a test: sends requests direct again, waits for the answers in flight, then destroys the
     * activities that setup() started, so that their banner timers and popups do not reach the next
     * test's main looper.
     */
    public static void finish() {
        direct();
        idle();
        for (ActivityController<?> controller : started) {
            controller.close();
        }
        started.clear();
    }

    /**
     * Until direct(), the app's requests go through a proxy that answers each with answer, or
     * through one that can't be reached (null).
     */
    public static void answerEveryRequest(String answer) throws IOException {
        direct();
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        proxy.start();
        InetSocketAddress at = proxy.getAddress();
        if (answer == null) {
            direct();
        }
        ProxySelector.setDefault(ProxySelector.of(at));
    }

    public static void direct() {
        ProxySelector.setDefault(DIRECT);
        if (proxy != null) {
            proxy.stop(0);
            proxy = null;
        }
    }

    private static int inFlight() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("lgs")) {
            if (item.msg.startsWith("--> GET ")) {
                count++;
            } else if (item.msg.matches("<-- (\\d|HTTP FAILED).*")) {
                count--;
            }
        }
        return count;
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
