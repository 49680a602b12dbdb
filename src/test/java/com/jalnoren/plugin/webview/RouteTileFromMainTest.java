/*
 * Runs the app from SplashAct to Main against a local HTTP server whose home page answer holds one
 * route tile, taps the tile and checks which activity is started. Any other request gets a success
 * answer with null data. The network is faked as Wi-Fi before the splash starts, and both waits
 * poll the main looper in fixed steps for up to 60 s. tearDown clears the server address and stops
 * the server.
 */
package com.jalnoren.plugin.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.plugin.googlesubscribe.activity.SubscribeActivity;
import com.jalnoren.utils.KidsNetUtil;
import com.ralbetec.jalnoren.SplashAct;
import com.ralbetec.jalnoren.network.util.ServerSetting;
import com.ralbetec.jalnoren.world.activity.Main;
import com.ralbetec.jalnoren.world.view.WorldSingleThemeItemView;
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

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * A served route tile on Main (a single-theme area holding one RouteInfo item) whose link is
 * jalnoren://world/gotoSubscribe: the tap goes through the web plugin's world route table and
 * opens the subscribe screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class RouteTileFromMainTest {
    /**
     * One SingleThemeArea area holding a single RouteInfo item whose id is the route link itself,
     * titled Members.
     */
    private static final String PAGE = "{\"ResultCode\":\"0\",\"Data\":{\"pageID\":\"1\",\"areaCount\":1,\"areaData\":[{\"areaID\":401,"
            + "\"moduleCode\":\"SingleThemeArea\",\"style\":{\"headerTitle\":\"Club\",\"fieldData\":{}},\"data\":[{"
            + "\"id\":\"jalnoren://world/gotoSubscribe\",\"areaDataID\":1,\"dataCode\":\"RouteInfo\",\"title\":\"Members\","
            + "\"fieldData\":{\"title\":\"Members\"}}]}]}}";
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, read back when the address is published.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Drains the request body before answering; its content is not used.
            exchange.getRequestBody().readAllBytes();
            // Only paths ending in /Package/Recommend get the tile page; for example
            // /x/Package/Recommend gets PAGE, and any other path gets success with null data.
            byte[] body = (exchange.getRequestURI().getPath().endsWith("/Package/Recommend") ? PAGE
                    : "{\"ResultCode\":\"0\",\"Data\":null}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set after the server starts and before the splash is built, so the app's first requests
        // find it.
        System.setProperty(ServerSetting.KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        // Clearing the property and stopping with no delay keeps this address from reaching the
        // next test.
        System.clearProperty(ServerSetting.KEY);
        server.stop(0);
    }

    @Test
    public void subscribeRouteTileOnMainOpensSubscribeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi with internet capability is set on the active network before
        // KidsNetUtil.updateNet, so it reads this state.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        KidsNetUtil.updateNet();
        Robolectric.buildActivity(SplashAct.class, new Intent(app, SplashAct.class)).setup();
        Intent next = null;
        // Each round moves the main looper on by 500 ms and sleeps 20 ms of real time, then looks
        // for a started activity; after 60 s next stays null and the assertion below fails.
        long end = System.currentTimeMillis() + 60_000;
        while (next == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("splash led on", next);
        // Main is built from the intent the splash started, so it gets whatever extras the splash
        // put on it.
        Main main = Robolectric.buildActivity(Main.class, next).setup().get();

        View tile = null;
        end = System.currentTimeMillis() + 60_000;
        // Polls for the first shown WorldSingleThemeItemView, since the tile appears only after
        // the page answer has been loaded and laid out.
        while (tile == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            tile = find(main.getWindow().getDecorView(), WorldSingleThemeItemView.class);
            Thread.sleep(20);
        }
        assertNotNull("route tile shown on Main", tile);
        tile.performClick();

        // Nothing is idled between the click and this check, so the route has to start the
        // activity while the click is handled.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertNotNull("the tap opened nothing", open);
        assertEquals(SubscribeActivity.class.getName(), open.getComponent().getClassName());
    }

    /**
     * Depth-first search for the first shown view of the given type, or null if there is none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
