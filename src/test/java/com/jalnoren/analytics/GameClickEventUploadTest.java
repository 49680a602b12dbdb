/*
 * Runs the app from SplashAct to Main against a local HttpServer, whose address goes into the
 * app.server.url system property before any activity starts. The server keeps the body of each
 * request whose path ends in aiolos/data/upload and answers every request with 404. The test polls
 * the main looper until the splash starts Main, then until a BaseItemView is found. It taps that
 * view and pauses and stops Main. It then scans the kept bodies, decrypted by readable where
 * possible, for an event whose eid is GAMEPACKAGE_LOGO_CLICK.
 */
package com.jalnoren.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.aiolos.crypto.AesUtil;
import com.jalnoren.gamecore.analytics.WorldCommonAnalyticsManager;
import com.ralbetec.jalnoren.SplashAct;
import com.ralbetec.jalnoren.world.activity.Main;
import com.ralbetec.jalnoren.world.view.BaseItemView;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** A tap on a game icon of the world main screen is recorded, and uploaded with its fields to the analytics server when the user leaves the app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class GameClickEventUploadTest {
    private HttpServer server;
    /**
     * CopyOnWriteArrayList because the server's handler thread adds to it while the test thread
     * iterates it; each loop runs over a snapshot, so it cannot throw
     * ConcurrentModificationException.
     */
    private final List<String> uploads = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the bound port is read back from getAddress
        // when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            // Only upload requests are kept; every other request the app makes gets the same empty
            // 404.
            if (exchange.getRequestURI().getPath().endsWith("aiolos/data/upload")) {
                uploads.add(body.toString(StandardCharsets.UTF_8));
            }
            // A length of -1 means no response body is sent.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("app.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Cleared so the local address does not carry over into later tests in the same JVM.
        System.clearProperty("app.server.url");
    }

    /**
     * Depth-first search in child order. It returns the view itself if it is a BaseItemView,
     * otherwise the first match among its descendants, otherwise null, for example while no item
     * has been added yet.
     */
    private static BaseItemView firstGame(View view) {
        if (view instanceof BaseItemView) {
            return (BaseItemView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BaseItemView found = firstGame(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the decrypted text when AesUtil.decrypt gives a non-null result. Otherwise, and also
     * when decrypt throws, it returns the body as received, so both encrypted and plain bodies
     * reach the JSON parser.
     */
    private static String readable(String body) {
        try {
            String plain = AesUtil.decrypt(body);
            return plain == null ? body : plain;
        } catch (Exception e) {
            return body;
        }
    }

    @Test
    public void gameClickReachesTheServer() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).setComponent(
                new ComponentName(RuntimeEnvironment.getApplication(), SplashAct.class));
        ActivityController<SplashAct> splashController = Robolectric.buildActivity(SplashAct.class, launch).setup();
        Activity splash = splashController.get();
        Intent next = null;
        // Polls for up to 60 s of wall time. Each round runs main-looper tasks due within 500 ms,
        // sleeps 20 ms so background threads can progress, then checks whether the splash has
        // started another activity.
        long end = System.currentTimeMillis() + 60_000;
        while (next == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        // Main is built from the intent the splash started, so it receives whatever extras the
        // splash put on it.
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class, next).setup();
        Main main = controller.get();
        // the splash screen has finished itself: Android stops it once the main screen shows
        splashController.pause().stop().destroy();
        BaseItemView game = null;
        end = System.currentTimeMillis() + 60_000;
        // Items may appear only after later looper work, so the decor view is searched again on
        // each round.
        while (game == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            game = firstGame(main.getWindow().getDecorView());
        }
        assertNotNull(game);

        game.performClick();
        // Runs two seconds of queued main-looper work, so the click is handled before Main is
        // paused.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // the user leaves the app: the recorded events are uploaded
        controller.pause().stop();
        JSONObject click = null;
        end = System.currentTimeMillis() + 60_000;
        while (click == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(20);
            // Every kept body is scanned on each round; a later matching event overwrites an
            // earlier one in click.
            for (String body : uploads) {
                JSONArray events = new JSONObject(readable(body)).optJSONArray("event");
                // optJSONArray gives null when a body has no event array, and the null check skips
                // such bodies.
                for (int e = 0; events != null && e < events.length(); e++) {
                    if (WorldCommonAnalyticsManager.GAMEPACKAGE_LOGO_CLICK.equals(events.getJSONObject(e).optString("eid"))) {
                        click = events.getJSONObject(e);
                    }
                }
            }
        }

        // The message gives the upload count, which tells apart no upload at all from uploads that
        // lack the click.
        assertNotNull("uploads seen: " + uploads.size(), click);
        assertFalse("the game's ident", click.getString("ea1").isEmpty());
        // ea1 only has to be non-empty, while ea2 must equal this exact label.
        assertEquals("图标", click.getString("ea2"));
    }
}
