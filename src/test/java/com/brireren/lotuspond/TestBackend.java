package com.brireren.lotuspond;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.BackendServer;
import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

/** Starts the backend replacement once and points the app's settings at it. */
public final class TestBackend {
    private static BackendServer server;

    private TestBackend() {
    }

    /** Call from @BeforeClass, before the Application (and its OkHttp client) is created. */
    public static synchronized BackendServer start() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("backend.url", server.baseUrl());
            System.setProperty("rsa.public.key", server.publicKeyBase64());
        }
        return server;
    }

    /** The backend replacement's seed, which it reads on each request; a test that changes it puts it back. */
    public static JsonObject seed() throws Exception {
        Field seed = Store.class.getDeclaredField("seed");
        seed.setAccessible(true);
        return (JsonObject) seed.get(server.store());
    }

    /** Runs the main looper until the condition holds (answers arrive on OkHttp's threads). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        if (!waitUntil(condition, 10000)) {
            throw new AssertionError("timed out waiting");
        }
    }

    /** As above for at most the given time; tells whether the condition came to hold. */
    public static boolean waitUntil(Callable<Boolean> condition, long millis) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            looper.idle();
            Thread.sleep(20);
        }
        looper.idle();
        return true;
    }
}
