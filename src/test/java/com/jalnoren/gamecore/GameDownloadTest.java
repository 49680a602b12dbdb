/*
 * Runs a local HttpServer that answers the package-info request with a small zip it also serves,
 * sets the app's server base to it, and drives the download through ResDownUtil while polling the
 * main looper. The first test holds the unzip thread to check that a finished download waiting for
 * its unzip asks for package info only once. It then releases the thread and waits for the
 * install. The second test checks the local game info for a bundle folder without any network. The
 * fields below are written by the server thread and read by the test thread.
 */
package com.jalnoren.gamecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;

import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.bean.LocalGameInfo;
import com.jalnoren.gamecore.download.WorldDownloadManager;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.gamecore.packagedown.ResDownInfoParam;
import com.jalnoren.gamecore.packagedown.ResDownUtil;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.ralbetec.jalnoren.network.util.ServerSetting;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Game download: ResDownUtil asks the stand-in server on this machine for the package's file info,
 * then the package it names is downloaded, unzipped into the game's folder and becomes a local
 * (installed) game.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadTest {
    private HttpServer server;
    private byte[] zip;
    /**
     * Query string of the last package-info request; volatile because the server's handler thread
     * writes it.
     */
    private volatile String urlQuery;
    /**
     * Counts package-info requests, so a retry while unzipping shows up as a second one.
     */
    private final AtomicInteger urlRequests = new AtomicInteger();
    /**
     * Set once the zip has been sent, which is the point the first test waits for.
     */
    private volatile boolean zipServed;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            // A package holds one folder named after the game's ident.
            out.putNextEntry(new ZipEntry("shapes/main.js"));
            out.write("start();".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        zip = bytes.toByteArray();
        // Lowercase hex MD5 of the zip; %032x pads with zeros, so a digest whose first byte is
        // 0x00 still prints as 32 digits.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)));
        // Port 0 lets the system pick a free port, which base() reads back; the second 0 keeps the
        // default backlog.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = null;
            // Only these two paths answer; any other request gets 404 with no body (length -1).
            if (path.equals("/pkg/shapes.zip")) {
                body = zip;
                zipServed = true;
            } else if (path.endsWith("/Package/DownloadUrl")) {
                urlQuery = exchange.getRequestURI().getQuery();
                urlRequests.incrementAndGet();
                // The reply names the zip on this same server and carries its byte length and MD5;
                // base() ends in "/", so the URL reads base() + "pkg/shapes.zip".
                body = ("{\"ResultCode\":\"0\",\"Data\":{\"packageID\":\"101\",\"canRetry\":1,\"packageFileInfo\":"
                        + "{\"fileUrl\":\"" + base() + "pkg/shapes.zip\",\"fileSize\":" + zip.length
                        + ",\"fileMD5\":\"" + md5 + "\"}}}").getBytes(StandardCharsets.UTF_8);
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // Sending the exact length gives the client a fixed-length body.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set only after start, because base() needs the bound port.
        System.setProperty(ServerSetting.KEY, base());
    }

    @After
    public void tearDown() {
        // Cleared so the base URL does not carry over into later tests.
        System.clearProperty(ServerSetting.KEY);
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Polls every 50 ms for up to 60 seconds, running pending main looper tasks each time so
     * callbacks posted there can set the condition; on timeout it just returns, and the next
     * assertion reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void downloadedGameIsUnzippedAndInstalled() throws Exception {
        // A device on Wi-Fi (no parental verify for mobile data) with free storage.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capabilities are in place before KidsNetUtil.updateNet runs, so it sees Wi-Fi with
        // internet.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        KidsNetUtil.updateNet();
        // Robolectric's StatFs reports 1<<20 = 1048576 blocks for external storage, with 524288
        // free and available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        WorldDataManager.getInstance().initDataAsync();
        WorldDownloadManager.get().initData();
        GameAndVideoBean bean = new GameAndVideoBean();
        bean.setId("101");
        bean.setIdent("shapes");
        bean.setName("Shapes");
        bean.setType(1);

        // The unzip thread is held first, so the download ends while its package is still unzipping.
        CountDownLatch unzipHeld = new CountDownLatch(1);
        // Queued on the GAME_UNZIP tag before the download starts, and blocked for up to 60
        // seconds on the latch.
        KidsThreadUtil.executeSingle(KidsThreadUtil.SingleTag.GAME_UNZIP, () -> {
            try {
                unzipHeld.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });

        ResDownUtil.startDown(new ResDownInfoParam.Builder(bean, "1", 0).setClickPosition("test").create());

        waitFor(() -> zipServed);
        // After the zip is served, the main looper keeps running for 2 more seconds, so a second
        // package-info request has time to arrive before the count is checked.
        long ticks = System.currentTimeMillis() + 2_000;
        while (System.currentTimeMillis() < ticks) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNotNull("package file info asked for", urlQuery);
        assertTrue(urlQuery, urlQuery.contains("packageID=101"));
        // A retry while the package waits for its unzip would make this 2.
        assertEquals("no retry while the package unzips", 1, urlRequests.get());
        // Releasing the latch lets the held GAME_UNZIP task finish.
        unzipHeld.countDown();
        waitFor(() -> WorldGameManager.getInstance().isInstall("shapes"));
        assertTrue("installed after download", WorldGameManager.getInstance().isInstall("shapes"));
        LocalGameInfo local = WorldGameManager.getInstance().getLocalGameInfo("shapes");
        assertNotNull(local);
        // The zip entry shapes/main.js ends up as main.js directly in the game's resource path.
        assertTrue("unzipped into the game folder", new File(local.getResourcePath(), "main.js").isFile());
    }

    @Test
    public void bundleGameKeepsItsFolderModifyTime() throws Exception {
        // A Bundle package (download type 1) is unpacked straight into its root folder.
        WorldDataManager.getInstance().initDataAsync();
        // This test waits for init before using WorldDataManager, while the first test only starts
        // it.
        waitFor(() -> WorldDataManager.getInstance().hasInit());
        // mkdirs returns false when the folder already exists, so this also needs a fresh files
        // directory.
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bundle/puzzle");
        assertTrue(root.mkdirs());
        // A fixed timestamp in milliseconds; the final check compares against exactly this number.
        assertTrue(root.setLastModified(1_600_000_000_000L));
        GameAndVideoBean bean = new GameAndVideoBean();
        bean.setIdent("puzzle");
        bean.setType(1);
        GameDownloadInfo info = new GameDownloadInfo(bean, null, 1);
        // rootPath points at the prepared folder, whose modify time is set above.
        info.rootPath = root.getPath();

        assertTrue(WorldDataManager.getInstance().updateDownloadGameInfo(info));
        // The local info takes the folder's modify time as set above.
        assertEquals(1_600_000_000_000L, WorldGameManager.getInstance().getLocalGameInfo("puzzle").resourceLastModifyTime);
    }
}
