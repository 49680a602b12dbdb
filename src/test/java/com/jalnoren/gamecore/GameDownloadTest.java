package com.jalnoren.gamecore;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.LocalGameInfo;
import com.jalnoren.gamecore.download.WorldDownloadManager;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.ralbetec.jalnoren.network.util.ServerSetting;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Game download: a game package served by a stand-in server on this machine is downloaded,
 * unzipped into the game's folder and becomes a local (installed) game.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadTest {
    private HttpServer server;
    private byte[] zip;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("main.js"));
            out.write("start();".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        zip = bytes.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pkg/shapes.zip", exchange -> {
            exchange.sendResponseHeaders(200, zip.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(zip);
            }
        });
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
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
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void downloadedGameIsUnzippedAndInstalled() throws Exception {
        WorldDataManager.getInstance().initDataAsync();
        WorldDownloadManager.get().initData();
        GameAndVideoBean bean = new GameAndVideoBean();
        bean.setIdent("shapes");
        bean.setName("Shapes");
        bean.setType(1);
        bean.setUrl(base() + "pkg/shapes.zip");
        bean.setFileSize(zip.length);
        bean.setMd5Hash(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip))));

        int[] state = {WorldDownloadManager.ReturnState.UNKNOWN};
        waitFor(() -> (state[0] = WorldDownloadManager.get().download(bean, new HashMap<>(), false))
                != WorldDownloadManager.ReturnState.UNKNOWN);
        assertNotEquals(WorldDownloadManager.ReturnState.UNKNOWN, state[0]);

        waitFor(() -> WorldGameManager.getInstance().isInstall("shapes"));
        assertTrue("installed after download", WorldGameManager.getInstance().isInstall("shapes"));
        LocalGameInfo local = WorldGameManager.getInstance().getLocalGameInfo("shapes");
        assertNotNull(local);
        assertTrue("unzipped into the game folder", new File(local.rootPath, "main.js").isFile());
    }
}
