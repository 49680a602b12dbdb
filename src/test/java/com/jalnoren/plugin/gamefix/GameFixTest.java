package com.jalnoren.plugin.gamefix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.SpUtil;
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
 * patch path then points at the unzipped 2D patch; a patch whose file is not a zip is not recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFixTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        // Builds an in-memory zip with one entry, fix.js, which the test later expects in the
        // unzipped patch folder.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("fix.js"));
            out.write("fix();".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        byte[] zip = bytes.toByteArray();
        // Port 0 lets the system pick a free port. The base URL is built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/Patch/GetPatchList", exchange -> {
            // A 2D patch that is a zip and a 3D patch whose file is not a zip.
            byte[] body = ("{\"ResultCode\":\"0\",\"Data\":[{\"patchType\":1,\"downloadUrl\":\"" + base
                    + "p.zip\",\"patchHash\":\"abc123\"},{\"patchType\":2,\"downloadUrl\":\"" + base
                    + "bad.zip\",\"patchHash\":\"bad456\"}]}").getBytes(StandardCharsets.UTF_8);
            // The content length is the exact body size. Closing the stream ends the exchange.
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
        server.createContext("/bad.zip", exchange -> {
            // This is served with status 200, so the download succeeds and only the unzip fails.
            byte[] page = "<html>not found</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
        // Points the app's server setting at the local server. tearDown clears it so it does not
        // leak into other tests.
        System.setProperty(ServerSetting.KEY, base);
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerSetting.KEY);
        server.stop(0);
    }

    @Test
    public void fetchedPatchBecomesGamePatchPath() {
        // The lines below read the result at once, so this test relies on the request, download
        // and unzip being finished when this call returns.
        PatchManger.get().startRequestServiceHotFixInfo();
        String path = new PluginGameFix().getGamePatchPath();
        // The path is the 2D release path plus the patchHash and a slash, for example "abc123/".
        assertEquals(PatchManger.GAME2D_RELEASE_PATCH_PATH + "abc123/", path);
        assertTrue(new File(path, "fix.js").isFile());
        // The 3D patch did not unzip: it is not recorded, and the engine keeps no 3D patch.
        assertEquals("", SpUtil.getInstance("Cocos2dxPrefsFile").get("patch_game3d_md5_config", ""));
    }
}
