/*
 * Checks that a package whose cached batch result has a package file address but an empty language
 * file address list is still downloaded and installed. A local HTTP server serves the zip and a
 * DownloadUrl answer, and counts the DownloadUrl requests. setUp builds the zip, records its MD5,
 * starts the server and points ServerSetting.KEY at it; tearDown undoes both. The test stores the
 * cached result in shared preferences, starts the download through ResDownUtil, polls until the
 * package is installed, and expects exactly one address request.
 */
package com.jalnoren.gamecore.packagedown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.download.WorldDownloadManager;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.jalnoren.network.util.ServerSetting;
import com.ralbetec.jalnoren.world.GameLaunchTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * A package whose cached batch result names its package file but no language file address (the
 * language file's URL list is empty) is still downloaded: its address is asked for as for a package
 * with no cached result.
 */
@RunWith(RobolectricTestRunner.class)
public class CachedPackageUrlDownloadTest {
    /**
     * Bound to port 0 (see setUp), so the real port is known only after create, and base() must
     * not run before it.
     */
    private HttpServer server;
    /**
     * Lowercase hex MD5 of the served zip, used both in the server's DownloadUrl answer and in the
     * cached result, so both describe the same bytes.
     */
    private String md5;
    /**
     * Incremented on the server's handler thread and read on the test thread, hence atomic.
     */
    private final AtomicInteger urlRequests = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        byte[] zip = GameLaunchTest.zip("shapes/main.js");
        // Signum 1 makes the digest an unsigned number, and %032x pads it to 32 hex digits, so a
        // digest starting with zero bytes keeps its leading zeros.
        md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)));
        // Port 0 lets the system pick a free port; backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = null;
            if (path.equals("/pkg/shapes.zip")) {
                body = zip;
            } else if (path.endsWith("/Package/DownloadUrl")) {
                urlRequests.incrementAndGet();
                // The fileUrl points back at this server, so the follow-up fetch lands in the
                // first branch; fileSize and fileMD5 match the zip so the download checks out.
                body = ("{\"ResultCode\":\"0\",\"Data\":{\"packageID\":\"101\",\"canRetry\":1,\"packageFileInfo\":"
                        + "{\"fileUrl\":\"" + base() + "pkg/shapes.zip\",\"fileSize\":" + zip.length
                        + ",\"fileMD5\":\"" + md5 + "\"}}}").getBytes(StandardCharsets.UTF_8);
            }
            if (body == null) {
                // A length of -1 sends the 404 with no body; every path other than the two above
                // ends here.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Must be set before the download starts so the app's requests reach this server.
        System.setProperty(ServerSetting.KEY, base());
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerSetting.KEY);
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 60 s, running due main-looper tasks each round so callbacks posted to
        // the main thread make progress; on timeout it returns quietly and the caller's assertion
        // reports the failure.
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void cachedResultWithoutLanguageFileAddressStillDownloads() throws Exception {
        // Network and free-storage conditions the download needs.
        GameLaunchTest.onWifiWithFreeStorage();
        KidsNetUtil.updateNet();
        WorldDataManager.getInstance().initDataAsync();
        WorldDownloadManager.get().initData();
        // The batch result cached for this package and language: a package file address, and a
        // language file with no address.
        String lang = UIUtil.getLanguage();
        // Key is "key_batch_" + ident + "_" + language, matching the bean below; the empty
        // fileUrlData under langFileInfo is the case under test.
        SpUtil.getInstance("world_batch_package_preferences").set("key_batch_shapes_" + lang,
                "{\"packageID\":101,\"packageIdent\":\"shapes\",\"packageFileInfo\":{\"fileUrlData\":[{\"fileUrl\":\""
                        + base() + "pkg/shapes.zip\"}],\"fileMD5\":\"" + md5 + "\"},\"langFileInfo\":{\"lang\":\"" + lang
                        + "\",\"fileUrlData\":[]}}");
        GameAndVideoBean bean = new GameAndVideoBean();
        bean.setId("101");
        bean.setIdent("shapes");
        bean.setName("Shapes");
        bean.setType(1);

        // Starts the download as a click would; the outcome is observed only through install state
        // and the request counter.
        ResDownUtil.startDown(new ResDownInfoParam.Builder(bean, "1", 0).setClickPosition("test").create());

        waitFor(() -> WorldGameManager.getInstance().isInstall("shapes"));
        // One request shows the address was fetched from the server even though a cached package
        // file address existed.
        assertEquals("the address is asked for", 1, urlRequests.get());
        assertTrue("installed after download", WorldGameManager.getInstance().isInstall("shapes"));
    }
}
