package com.jalnoren.plugin.gamefix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.network.util.ServerSetting;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Game hot fix: the patch list from the server is downloaded and unzipped, and the game engine's
 * patch path then points at the unzipped 2D patch.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFixTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("fix.js"));
            out.write("fix();".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        byte[] zip = bytes.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/Patch/GetPatchList", exchange -> {
            byte[] body = ("{\"ResultCode\":\"0\",\"Data\":[{\"patchType\":1,\"downloadUrl\":\"" + base
                    + "p.zip\",\"patchHash\":\"abc123\"}]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/p.zip", exchange -> {
            exchange.sendResponseHeaders(200, zip.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(zip);
            }
        });
        server.start();
        System.setProperty(ServerSetting.KEY, base);
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerSetting.KEY);
        server.stop(0);
    }

    @Test
    public void fetchedPatchBecomesGamePatchPath() {
        PatchManger.get().startRequestServiceHotFixInfo();
        String path = new PluginGameFix().getGamePatchPath();
        assertEquals(PatchManger.GAME2D_RELEASE_PATCH_PATH + "abc123/", path);
        assertTrue(new File(path, "fix.js").isFile());
    }
}
