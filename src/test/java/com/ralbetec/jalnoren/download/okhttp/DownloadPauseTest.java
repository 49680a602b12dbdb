/*
 * Runs a download through OkHttpDownloadManager against a local HttpServer. The server's first
 * answer sends 4096 of 8192 bytes and then stalls, and every later answer sends all 8192. The test
 * pauses once the first 4096 bytes are reported and expects a paused event and PAUSED status. It
 * then resumes and expects completion with an 8192-byte file. Latches carry listener callbacks
 * from download threads to the test thread, and tearDown releases the stalled answer before
 * stopping the server.
 */
package com.ralbetec.jalnoren.download.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * A download paused while its data streams in is reported paused, not failed, and a resume
 * starts it again until it completes.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadPauseTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    /**
     * Holds back the rest of the first answer until tearDown counts it down or the handler gives
     * up after 10 s.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * The handler threads increment this, and only the first request stalls.
     */
    private int requests;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress to build the
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean first = ++requests == 1;
            // The declared length is 8192, so the stalled first answer is a partial body rather
            // than a complete one.
            exchange.sendResponseHeaders(200, 8192);
            OutputStream out = exchange.getResponseBody();
            out.write(new byte[4096]);
            out.flush();
            if (first) {
                // The rest of the first answer stalls until the test ends.
                try {
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            } else {
                // Every later request gets all 8192 bytes, whatever part of the file it asks for.
                out.write(new byte[4096]);
            }
            exchange.close();
        });
        // A cached pool lets the resumed request be served while the first handler is still
        // blocked.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    @After
    public void tearDown() {
        release.countDown();
        server.stop(0);
    }

    @Test
    public void pausedDownloadResumesToCompletion() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pack.zip";
        File file = new File(folder.getRoot(), "pack.zip");
        // Synchronized because the callbacks run on download threads while the test thread reads
        // the list.
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch streaming = new CountDownLatch(1);
        CountDownLatch paused = new CountDownLatch(1);
        CountDownLatch completed = new CountDownLatch(1);
        DownloadTask task = OkHttpDownloadManager.getInstance().startDownload(url, file.getPath(), new OkHttpDownloadListener() {
            @Override public void onDownloadStarted(String u) { }
            // The pause is sent only once exactly 4096 bytes are reported, the amount the first
            // answer sends before it stalls.
            @Override public void onProgressUpdate(String u, long bytesRead, long totalBytes) { if (bytesRead == 4096) streaming.countDown(); }
            @Override public void onDownloadCompleted(String u, String path) { events.add("completed"); completed.countDown(); }
            @Override public void onDownloadPaused(String u) { events.add("paused"); paused.countDown(); }
            @Override public void onDownloadCanceled(String u) { events.add("canceled"); }
            // A failure also releases the paused latch, so it shows up at once as "failed" in the
            // events check instead of as a timeout.
            @Override public void onDownloadFailed(String u, int code, String msg) { events.add("failed"); paused.countDown(); }
        });

        assertTrue(streaming.await(10, TimeUnit.SECONDS));
        task.pause();
        assertTrue(paused.await(10, TimeUnit.SECONDS));
        // Only the paused event has arrived by now: no failure and no cancel.
        assertEquals("[paused]", events.toString());
        assertEquals(DownloadStatus.PAUSED, task.getDownloadStatus());

        task.resume();
        assertTrue(completed.await(10, TimeUnit.SECONDS));
        assertEquals("[paused, completed]", events.toString());
        // After the resume, the file holds all 8192 bytes.
        assertEquals(8192, file.length());
    }
}
