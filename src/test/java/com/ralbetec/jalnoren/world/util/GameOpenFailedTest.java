package com.ralbetec.jalnoren.world.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;

import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.utils.KidsNetUtil;
import com.ralbetec.jalnoren.SplashAct;
import com.ralbetec.jalnoren.network.util.ServerSetting;
import com.ralbetec.jalnoren.world.GameLaunchTest;
import com.ralbetec.jalnoren.world.activity.Main;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * A game's open results as the game process reports them: a failure, then a success, then one
 * more failure leave the installed game in place; only two failures in a row remove it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class GameOpenFailedTest {
    private static final String PAGE = "{\"ResultCode\":\"0\",\"Data\":{\"pageID\":\"1\",\"areaCount\":1,\"areaData\":[{\"areaID\":201,"
            + "\"moduleCode\":\"CommonArea\",\"style\":{\"headerShow\":1,\"fieldData\":{\"title\":\"Games\"}},\"data\":[{\"id\":\"101\","
            + "\"areaDataID\":1,\"dataCode\":\"PackageInfo\",\"title\":\"Shapes\",\"fieldData\":{\"title\":\"Shapes\",\"name\":\"Shapes\","
            + "\"packageIdent\":\"shapes\",\"packageID\":\"101\"}}]}]}}";
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        byte[] zip = GameLaunchTest.zip("shapes/main.js");
        byte[] lang = GameLaunchTest.zip("en/shapes.mp3");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.equals("/pkg/shapes.zip") ? zip : path.equals("/pkg/shapes-en.zip") ? lang
                    : (path.endsWith("/Package/Recommend") ? PAGE
                    : path.endsWith("/Package/DownloadUrl") ? "{\"ResultCode\":\"0\",\"Data\":{\"packageID\":\"101\",\"packageFileInfo\":"
                    + GameLaunchTest.fileInfo(base(), "shapes.zip", zip) + ",\"langFileInfo\":" + GameLaunchTest.fileInfo(base(), "shapes-en.zip", lang) + "}}"
                    : "{\"ResultCode\":\"0\",\"Data\":null}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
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

    @Test
    public void failureAfterASuccessKeepsTheGameAndTwoFailuresInARowRemoveIt() throws Exception {
        // A device on Wi-Fi with free storage.
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);

        Robolectric.buildActivity(SplashAct.class, new Intent(app, SplashAct.class)).setup();
        Intent next = null;
        long end = System.currentTimeMillis() + 60_000;
        while (next == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            next = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("splash led on", next);
        Activity main = Robolectric.buildActivity(Main.class, next).setup().get();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        KidsNetUtil.updateNet();
        waitFor(() -> GameLaunchTest.shapesItem(main) != null);
        GameLaunchTest.shapesItem(main).performClick();
        waitFor(() -> WorldGameManager.getInstance().isInstall("shapes") && !WorldGameManager.getInstance().isDownloading("shapes"));
        assertTrue("game installed by the tap", WorldGameManager.getInstance().isInstall("shapes"));

        // It fails to open once, opens the next time, and fails once more some time later.
        WorldUtil.gameOpenFailed("shapes");
        WorldUtil.gameOpenSuccess("shapes");
        WorldUtil.gameOpenFailed("shapes");
        settle();
        assertTrue("game kept after an isolated failure", WorldGameManager.getInstance().isInstall("shapes"));

        // A second failure in a row removes the damaged game.
        WorldUtil.gameOpenFailed("shapes");
        waitFor(() -> !WorldGameManager.getInstance().isInstall("shapes"));
        assertFalse("game removed after two failures in a row", WorldGameManager.getInstance().isInstall("shapes"));
    }

    /** Lets the asynchronous removal run, if one was started. */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 3_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
