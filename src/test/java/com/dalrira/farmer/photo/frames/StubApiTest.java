package com.dalrira.farmer.photo.frames;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalrira.farmer.photo.frames.constants.Store;

import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.StubApiServer;

/** Starts the stub API server on stubs/frames, which the app then reaches as its API host. */
public abstract class StubApiTest {
    /**
     * Each test gets a fresh server on a free port. The proxy properties point the app at it.
     */
    StubApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubApiServer(new File("stubs/frames"));
        // The count is static and would otherwise carry over between tests.
        Store.totalClick = 0;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where HTTP answers, Picasso's images and AsyncTask results arrive, until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // idleFor runs only main-looper tasks. The sleep gives HTTP and Picasso threads time
            // to answer.
            Thread.sleep(20);
        }
    }
}
