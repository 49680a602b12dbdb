/*
 * Calls PreloadImageCacheHandler.preloadImage against a local HttpServer that answers every
 * request with 404 and a short HTML body. The callback stores success or failed in an
 * AtomicReference. The test polls that reference for up to 30 s, running the main looper each
 * round. It then requires the failed result and checks that the file getPreloadFile maps the URL
 * to does not exist.
 */
package com.jalnoren.color.utils.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jalnoren.color.utils.imageloader.preload.PreloadCallback;
import com.ralbetec.android.base.BBModuleManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A preload whose server answers "not found" fails and leaves no file behind, so the error page
 * is not kept as the cached image.
 */
@RunWith(RobolectricTestRunner.class)
public class PreloadImageErrorStatusTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "<html>404 Not Found</html>".getBytes(StandardCharsets.UTF_8);
            // The 404 carries a body of known length, so a client that looked only at the bytes
            // would receive content it could save as the image.
            exchange.sendResponseHeaders(404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void notFoundImageIsReportedFailedAndNotCached() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/cover/missing.png";
        // AtomicReference, because the callback may run on a thread other than the polling test
        // thread.
        AtomicReference<String> result = new AtomicReference<>();
        PreloadImageCacheHandler.getInstance().preloadImage(url, new PreloadCallback() {
            @Override
            public void onSuccess(String u, File file) {
                result.set("success");
            }

            @Override
            public void onFailed(String msg) {
                result.set("failed");
            }
        });
        long end = System.currentTimeMillis() + 30_000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        // A null here would mean that neither callback ran within the 30 s.
        assertEquals("failed", result.get());
        assertFalse(PreloadImageCacheHandler.getInstance().getPreloadFile(url).exists());
    }
}
