/*
 * Runs under Robolectric against a JDK HttpServer on a random loopback port. Each request body
 * sent to a path ending in /aiolos/data/upload is queued in uploads and answered with the current
 * resultCode; other paths get "1". setUp points Aiolos at that server before each test. Each test
 * calls UploadManager.upload(), takes the posted body from the queue (waiting up to 60 s), and
 * checks event fields and what readEventCache leaves behind.
 */
package com.jalnoren.aiolos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnoren.aiolos.report.EventLogic;
import com.jalnoren.aiolos.report.UploadManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Events recorded through Aiolos reach the analytics server (a local stand-in) and leave the cache
 * only when the server accepts them.
 */
@RunWith(RobolectricTestRunner.class)
public class AiolosUploadTest {
    /**
     * A new server is created for each test and stopped in tearDown.
     */
    private HttpServer server;
    /**
     * Filled on the server's handler thread and drained by the test thread; poll waits for a body
     * to arrive.
     */
    private final LinkedBlockingQueue<String> uploads = new LinkedBlockingQueue<>();
    /**
     * Volatile because the handler thread reads it while tests change it.
     */
    private volatile String resultCode = "0";

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when the domain is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = read(exchange.getRequestBody());
            boolean upload = exchange.getRequestURI().getPath().endsWith("/aiolos/data/upload");
            if (upload) {
                uploads.add(body);
            }
            // With resultCode "500", uploads get {"resultCode":"500"}. The HTTP status is always
            // 200, so acceptance depends only on resultCode.
            byte[] answer = ("{\"resultCode\":\"" + (upload ? resultCode : "1") + "\"}").getBytes(StandardCharsets.UTF_8);
            // The fixed length is the byte count of the UTF-8 answer, so the body must be written
            // in full before the stream closes.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(answer);
            }
        });
        server.start();
        AiolosConfigBuild config = new AiolosConfigBuild();
        config.setAppKey("test-app");
        config.setChannel("test");
        config.setEnableToInit(false);
        config.setDisableAntiDebug(true);
        // The domain carries the runtime port, so Aiolos's requests reach this server.
        config.setDomainInfo("http://127.0.0.1:" + server.getAddress().getPort());
        Aiolos.getInstance().startup(config);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void recordedEventIsUploadedAndCacheCleared() throws Exception {
        // Records an event with an id and two attributes, which are expected back as ea1 and ea2.
        Aiolos.getInstance().recordEvent("evt-open", "home", "button");

        UploadManager.getInstance().upload();

        // Waits up to 60 s for the posted body; find fails with the whole array if the id is
        // missing.
        JSONArray events = new JSONObject(uploads.poll(60, TimeUnit.SECONDS)).getJSONArray("event");
        JSONObject event = find(events, "evt-open");
        assertEquals("home", event.getString("ea1"));
        assertEquals("button", event.getString("ea2"));
        // The cache is read only after uploading ends, so the check sees the state after the
        // success reply was handled.
        waitUntilNotUploading();
        List<String> left = EventLogic.getInstance().readEventCache();
        // Either null or an empty list counts as cleared.
        assertTrue(left == null || left.isEmpty());
    }

    @Test
    public void refusedUploadKeepsEventsForNextTime() throws Exception {
        // Set before the upload so the server refuses it; the event must still appear in the body.
        resultCode = "500";
        Aiolos.getInstance().recordEvent("evt-kept");

        UploadManager.getInstance().upload();
        find(new JSONObject(uploads.poll(60, TimeUnit.SECONDS)).getJSONArray("event"), "evt-kept");
        waitUntilNotUploading();

        // After the refusal the event is still cached.
        assertFalse(EventLogic.getInstance().readEventCache().isEmpty());
        // Accepting the second upload and finding evt-kept in it shows the kept event is sent
        // again.
        resultCode = "0";
        UploadManager.getInstance().upload();
        find(new JSONObject(uploads.poll(60, TimeUnit.SECONDS)).getJSONArray("event"), "evt-kept");
    }

    @Test
    public void countedEventsAddUpIntoOneEvent() throws Exception {
        // Three identical calls are expected to merge into one uploaded event with eex "3" and etp
        // "20".
        Aiolos.getInstance().calculateEvent("evt-count", "level");
        Aiolos.getInstance().calculateEvent("evt-count", "level");
        Aiolos.getInstance().calculateEvent("evt-count", "level");

        UploadManager.getInstance().upload();

        JSONArray events = new JSONObject(uploads.poll(60, TimeUnit.SECONDS)).getJSONArray("event");
        int found = 0;
        for (int i = 0; i < events.length(); i++) {
            if ("evt-count".equals(events.getJSONObject(i).optString("eid"))) {
                found++;
                assertEquals("3", events.getJSONObject(i).getString("eex"));
                assertEquals("20", events.getJSONObject(i).getString("etp"));
            }
        }
        // Counting matches makes a duplicate entry fail the test even if both carry the right
        // values.
        assertEquals(1, found);
    }

    /**
     * Linear search by eid; the first match is returned.
     */
    private static JSONObject find(JSONArray events, String id) throws Exception {
        for (int i = 0; i < events.length(); i++) {
            if (id.equals(events.getJSONObject(i).optString("eid"))) {
                return events.getJSONObject(i);
            }
        }
        throw new AssertionError(id + " not uploaded: " + events);
    }

    /**
     * Polls for at most 60 s. idleMainLooper runs tasks posted to the Robolectric main looper so
     * that upload completion can proceed. On timeout it returns silently and leaves the later
     * asserts to fail.
     */
    private static void waitUntilNotUploading() throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (UploadManager.getInstance().isUploading() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /**
     * Reads in 4096-byte chunks until read returns -1, then decodes the bytes as UTF-8.
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
