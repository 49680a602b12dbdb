/*
 * Starts Main against a local HTTP server serving only the config, page and recommend data built
 * by RecommendColumnFromStartTest, and checks that the recommend column fills with five games with
 * nothing tapped or installed. setUp points ServerSetting.KEY at the server before the test starts
 * Main, and tearDown clears it and resets the static phone level the test raises.
 */
package com.ralbetec.jalnoren.world.recommend.impl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.jalnoren.color.utils.UIUtil;
import com.ralbetec.jalnoren.network.util.ServerSetting;
import com.ralbetec.jalnoren.world.GameLaunchTest;
import com.ralbetec.jalnoren.world.activity.Main;
import com.ralbetec.jalnoren.world.recommend.RecommendColumnFromStartTest;
import com.ralbetec.jalnoren.world.recommend.RecommendManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The first AlgorithmRec/OverseasPackages answer, with no list cached before, reloads Main: the recommend column
 * shows the served games without waiting for any other refresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class ApiRecommendFirstAnswerTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            // Any other path gets ResultCode 0 with null Data, and no /pkg zips are served, so no
            // game downloads here.
            byte[] body = (path.endsWith("/AppConfig/GetConfigPageData") ? RecommendColumnFromStartTest.config()
                    : path.endsWith("/Package/Recommend") ? RecommendColumnFromStartTest.page()
                    : path.endsWith("/AlgorithmRec/OverseasPackages") ? RecommendColumnFromStartTest.recommendAnswer()
                    : "{\"ResultCode\":\"0\",\"Data\":null}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Uses the port the system picked for port 0, with a trailing slash.
        System.setProperty(ServerSetting.KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() throws Exception {
        // phoneLevel is static, so it is set back to 0 to keep the raised level out of later
        // tests.
        RecommendColumnFromStartTest.phoneLevel().set(null, 0);
        System.clearProperty(ServerSetting.KEY);
        server.stop(0);
    }

    @Test
    public void firstAnswerShowsTheRecommendColumn() throws Exception {
        // A phone of high level (low phones get no recommend column), on Wi-Fi with free storage.
        RecommendColumnFromStartTest.phoneLevel().set(null, UIUtil.PhoneLevel.LEVEL_HIGHT);
        GameLaunchTest.onWifiWithFreeStorage();
        Activity main = GameLaunchTest.startMain();
        View root = main.getWindow().getDecorView();
        // Nothing is tapped, so the five titles must come from the first recommend answer alone.
        waitFor(() -> RecommendManager.INSTANCE.isEnable() && RecommendColumnFromStartTest.recommendedNames(root).size() == 5);
        // The first five of the six served games, in served order.
        assertEquals(Arrays.asList("Shapes", "Trains", "Boats", "Planes", "Farm"), RecommendColumnFromStartTest.recommendedNames(root));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Half the minute RecommendColumnFromStartTest allows, since no download has to finish. It
        // returns on timeout without failing, leaving the assertion to report it.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
