/*
 * Boots the app from SplashAct against a local HTTP stub, follows the activity it starts into
 * Main, then sends a reportException URI through the platform protocol entry point as a 2D game
 * would. It checks the JSON reply's status and Robolectric's captured log. The stub's address
 * reaches the app through the ServerSetting system property, set in setUp and cleared in tearDown.
 */
package com.jalnoren.plugin.bugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.ralbetec.jalnoren.MainApplication;
import com.ralbetec.jalnoren.SplashAct;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;
import com.ralbetec.jalnoren.network.util.ServerSetting;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * A game's crash report from the start: once SplashAct has led to Main, bugly/reportException answers success and the
 * exception's name and reason reach the app's log (the crash service is not here; the plugin at the Bugly route logs it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class BuglyProtocolTest {
    /**
     * Created and started for each test, stopped in tearDown.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the real one is read back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request body is read in full before replying; its content is not checked.
            exchange.getRequestBody().readAllBytes();
            // Paths under /aiolos/ get a body with a lower-camel resultCode; every other path gets
            // the ResultCode/ResultMessage/Data envelope. Both carry code "0", so every request
            // the app makes while starting gets a success answer.
            byte[] body = (exchange.getRequestURI().getPath().startsWith("/aiolos/") ? "{\"resultCode\":\"0\"}"
                    : "{\"ResultCode\":\"0\",\"ResultMessage\":\"\",\"Data\":null}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set after start, when the chosen port is known.
        System.setProperty(ServerSetting.KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerSetting.KEY);
        server.stop(0);
    }

    @Test
    public void reportedExceptionAnswersSuccessAndReachesTheLog() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashAct.class).setup();
        Intent next = null;
        // Waits up to 60 s of wall time. Each round runs 500 ms of main-looper time, then sleeps
        // 20 ms of real time so work on other threads can post its results back.
        long end = System.currentTimeMillis() + 60_000;
        while (next == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("splash led on", next);
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        // Main is built from the splash's own intent, so it gets whatever extras the splash passed
        // on.
        Robolectric.buildActivity(Main.class, next).setup();

        // The URI carries the route after the scheme and the JSON arguments after '?'; the second
        // argument marks the caller as the 2D game platform.
        String answer = PlatformSystem.openProtocol("jalnoren://bugly/reportException?{\"type\":6,\"name\":\"GameError\","
                + "\"reason\":\"level 3 art missing\",\"stacktrace\":\"at level3.load\"}", BBRouteConstant.PLATFORM_GAME_2D);
        // The whole answer is the failure message, so a wrong status shows the full reply.
        assertEquals(answer, BBRouteConstant.REQUEST_SUCCESS, new Gson().fromJson(answer, BBRouteResponse.class).status);
        // Passes if any single log entry contains both the name and the reason.
        assertTrue("name and reason in the log", ShadowLog.getLogs().stream()
                .anyMatch(log -> log.msg.contains("GameError") && log.msg.contains("level 3 art missing")));
    }
}
