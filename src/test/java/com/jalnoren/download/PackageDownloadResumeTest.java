/*
 * Sets up an interrupted download by hand and resumes it through PackageDownloadManager against a
 * local server. The cache file that getCacheFileName gives for the target holds the first 5 bytes.
 * A PackageDownloadInfo with progress 5 and total 20 is put into the manager's map under the URL
 * before download is called. The callback keeps only the file passed to onFinish. The test polls
 * the main looper for that file for up to 30 s, then compares its bytes with the full body.
 */
package com.jalnoren.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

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
import java.nio.file.Files;

/**
 * A download that resumes from a partial cache file ends with the package as the server sent it.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageDownloadResumeTest {
    /**
     * 20 bytes, of which the partial cache holds the first 5. Appending the whole reply after them
     * would give 25 bytes, 012340123456789abcdefghij, and the final comparison would fail.
     */
    private final byte[] body = "0123456789abcdefghij".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // This server ignores the range header and always sends the whole file.
        server.createContext("/", exchange -> {
            // Status 200 rather than 206, with the full length: under HTTP this reply is the whole
            // file, not the part after byte 5.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void resumedDownloadAnsweredInFullKeepsTheFileWhole() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.zip";
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "game.zip");
        // An earlier run stopped after the first 5 bytes.
        Files.write(new File(PackageDownloadManager.getCacheFileName(target.getAbsolutePath())).toPath(),
                "01234".getBytes(StandardCharsets.UTF_8));
        PackageDownloadInfo earlier = new PackageDownloadInfo(url);
        earlier.setTargetUrl(target.getAbsolutePath());
        earlier.setProgress(5);
        earlier.setTotal(body.length);
        PackageDownloadManager manager = PackageDownloadManager.getInstance();
        // The entry goes into the manager's map before download runs, so the 5-byte state is
        // already recorded for this URL.
        manager.getDownloadInfos().put(url, earlier);

        // A one-element array lets the anonymous callback set a value that the test thread reads.
        final File[] finished = new File[1];
        manager.download(url, target.getAbsolutePath(), new PackageDownloadCallback() {
            public void onFailure(String msg, int httpCode) {
            }

            public void onProgress(long current, long expected) {
            }

            public void onFinish(PackageDownloadInfo resInfo, File file) {
                finished[0] = file;
            }

            public void onPause(PackageDownloadInfo resInfo) {
            }

            public void onCancel(PackageDownloadInfo resInfo) {
            }
        });
        long end = System.currentTimeMillis() + 30_000;
        while (finished[0] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertNotNull(finished[0]);
        assertArrayEquals(body, Files.readAllBytes(finished[0].toPath()));
    }
}
