/*
 * Runs the app twice from SplashAct against a local server to check the act006 trial popups. The
 * server counts config-page requests and answers them with CONFIG, which grants 3 trial days. The
 * first run waits for the popup, taps it and waits until it is gone, then destroys Main; clearing
 * the once-tag stands for a new process. The second run expects the remaining-days popup with its
 * text, and a tap on its OK removes it. start(), touch() and waitFor() are the shared steps.
 */
package com.jalnoren.plugin.act005;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.plugin.act006.R;
import com.ralbetec.jalnoren.MainApplication;
import com.ralbetec.jalnoren.SplashAct;
import com.ralbetec.jalnoren.network.util.ServerSetting;
import com.ralbetec.jalnoren.world.activity.Main;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import jonathanfinerty.once.KidsOnce;

/**
 * From the start: the served act006Config's popup is tapped (a 3-day trial is unlocked); on the next start Main
 * shows the remaining-days popup, and a touch on its OK closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w960dp-h540dp-land")
public class Act006RemainPopupFromStartTest {
    /**
     * The entry's data is itself a JSON string, so its quotes are escaped twice: once for Java,
     * once for the outer JSON.
     */
    private static final String CONFIG = "{\"ResultCode\":\"0\",\"Data\":{\"configData\":{\"act006Config\":[{\"configID\":606,"
            + "\"configVerID\":1,\"data\":\"{\\\"trialDays\\\":3}\"}]}}}";
    /**
     * Written on the server thread, read by start() on the test thread.
     */
    private final AtomicInteger configsServed = new AtomicInteger();

    @Test
    public void nextStartShowsTheDaysLeftAndOkClosesIt() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request body is read fully before answering.
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/AppConfig/GetConfigPageData")) {
                configsServed.incrementAndGet();
            }
            // Config path gets CONFIG; paths under /aiolos/ get a lowercase resultCode of 0; any
            // other path gets ResultCode 0 with null Data. Every answer is 200.
            byte[] body = (path.endsWith("/AppConfig/GetConfigPageData") ? CONFIG : path.startsWith("/aiolos/")
                    ? "{\"resultCode\":\"0\"}" : "{\"ResultCode\":\"0\",\"Data\":null}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(ServerSetting.KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            ActivityController<Main> main = start();
            View first = main.get().getWindow().getDecorView();
            // The popup is looked up in the first Main's window and must exist before it can be
            // tapped.
            waitFor(() -> first.findViewById(R.id.popup_content_layout) != null);
            touch(first, first.findViewById(R.id.popup_content_layout));
            waitFor(() -> first.findViewById(R.id.popup_content_layout) == null);
            // The first Main goes through its full teardown before the second start.
            main.pause().stop().destroy();
            // the next start is a new process: Main's once-per-process popups run again, the unlock stays stored
            KidsOnce.clearDone("world.main.started");

            View root = start().get().getWindow().getDecorView();
            waitFor(() -> root.findViewById(R.id.cancel_tv) != null);
            assertNotNull("the remaining-days popup shows", root.findViewById(R.id.cancel_tv));
            // The 3 comes from trialDays in CONFIG.
            assertEquals("3 days of free trial left", ((TextView) root.findViewById(R.id.content_tv)).getText().toString());
            // A second of looper time before and after the tap lets delayed main-thread work run.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            touch(root, root.findViewById(R.id.cancel_tv));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertNull("OK closes the popup", root.findViewById(R.id.cancel_tv));
        } finally {
            System.clearProperty(ServerSetting.KEY);
            server.stop(0);
        }
    }

    /**
     * Builds SplashAct with a direct-open url extra, keeps the last activity it started, waits for
     * at least one config request, then pauses the splash, sets up Main from that intent and stops
     * the splash. The counter is never reset, so on the second start the wait passes at once.
     */
    private ActivityController<Main> start() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SplashAct> splash = Robolectric.buildActivity(SplashAct.class,
                new Intent(app, SplashAct.class).putExtra("url", "kids://open?direct=1")).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Drains the started-activity queue and keeps the last intent; if none was started, next
        // stays null.
        for (Intent later = next; later != null; later = shadowOf(app).getNextStartedActivity()) {
            next = later;
        }
        // the config is fetched once, on the first start
        waitFor(() -> configsServed.get() > 0);
        splash.pause();
        ActivityController<Main> main = Robolectric.buildActivity(Main.class, next).setup();
        splash.stop();
        return main;
    }

    /**
     * Sends a down and an up event at the target's centre in window coordinates through the root
     * view, so the tap goes through normal touch dispatch; a view at (100, 200) sized 80 by 40 is
     * tapped at (140, 220).
     */
    private static void touch(View root, View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events share one down time; the up event is stamped 50 ms later.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Polls up to 60 s, advancing the main looper 100 ms each round; on timeout it returns quietly
     * and the caller's check decides.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
