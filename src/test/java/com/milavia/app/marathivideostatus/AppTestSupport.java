package com.milavia.app.marathivideostatus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Starts the content server stand-in for a test class and points the app at it. */
public abstract class AppTestSupport {
    static HttpServer server;
    static String host;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServer.start(0);
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("api.host", host);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        System.clearProperty("api.host");
    }

    /** Runs the main looper, as the app's requests come back, until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
