package com.ralbetec.jalnoren.world.recommend.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.view.View;

import com.jalnoren.color.utils.UIUtil;
import com.jalnoren.utils.KidsNetUtil;
import com.ralbetec.jalnoren.SplashAct;
import com.ralbetec.jalnoren.network.util.ServerSetting;
import com.ralbetec.jalnoren.world.activity.Main;
import com.ralbetec.jalnoren.world.recommend.RecommendColumnFromStartTest;
import com.ralbetec.jalnoren.world.recommend.RecommendManager;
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
    private static final String[] GAMES = {"Shapes", "Trains", "Boats", "Planes", "Farm", "Music"};
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        StringBuilder items = new StringBuilder();
        StringBuilder packages = new StringBuilder();
        for (int i = 0; i < GAMES.length; i++) {
            String data = "\"fieldData\":{\"name\":\"" + GAMES[i] + "\",\"title\":\"" + GAMES[i] + "\",\"packageIdent\":\""
                    + GAMES[i].toLowerCase() + "\",\"packageID\":\"10" + i + "\"}}";
            items.append(i == 0 ? "" : ",").append("{\"id\":\"10").append(i).append("\",\"areaDataID\":1,\"dataCode\":\"PackageInfo\",").append(data);
            packages.append(i == 0 ? "" : ",").append("{\"dataCode\":\"PackageData\",").append(data);
        }
        String page = "{\"ResultCode\":\"0\",\"Data\":{\"pageID\":\"1\",\"areaCount\":2,\"areaData\":["
                + "{\"areaID\":202,\"moduleCode\":\"RecommendArea\",\"style\":{\"headerShow\":1,\"headerTitle\":\"For you\"},\"data\":[]},"
                + "{\"areaID\":201,\"moduleCode\":\"CommonArea\",\"style\":{\"headerShow\":1,\"headerTitle\":\"Games\"},\"data\":[" + items + "]}]}}";
        String config = "{\"ResultCode\":\"0\",\"Data\":{\"configData\":{"
                + "\"overseasCommonConfig\":[{\"configID\":302,\"configVerID\":1,\"data\":\"{\\\"recommendSwitch\\\":1}\"}],"
                + "\"overseasAlgorithmConfig\":[{\"configID\":303,\"configVerID\":1,\"data\":\"{\\\"type\\\":1}\"}]}}}";
        String answer = "{\"ResultCode\":\"0\",\"Data\":{\"packageList\":[" + packages + "]}}";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            byte[] body = (path.endsWith("/AppConfig/GetConfigPageData") ? config
                    : path.endsWith("/Package/Recommend") ? page
                    : path.endsWith("/AlgorithmRec/OverseasPackages") ? answer
                    : "{\"ResultCode\":\"0\",\"Data\":null}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(ServerSetting.KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() throws Exception {
        RecommendColumnFromStartTest.phoneLevel().set(null, 0);
        System.clearProperty(ServerSetting.KEY);
        server.stop(0);
    }

    @Test
    public void firstAnswerShowsTheRecommendColumn() throws Exception {
        // A phone of high level (low phones get no recommend column), on Wi-Fi with free storage.
        RecommendColumnFromStartTest.phoneLevel().set(null, UIUtil.PhoneLevel.LEVEL_HIGHT);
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
        View root = main.getWindow().getDecorView();
        waitFor(() -> RecommendManager.INSTANCE.isEnable() && RecommendColumnFromStartTest.recommendedNames(root).size() == 5);
        assertEquals(Arrays.asList("Shapes", "Trains", "Boats", "Planes", "Farm"), RecommendColumnFromStartTest.recommendedNames(root));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
