/*
 * Serves a config page with one act005 entry from a local HTTP server and stores an unlock end
 * time an hour ahead. It starts Main and waits for the HomeAct005Menu timer to show a countdown
 * such as "59:58". It then detaches the HomeView singleton from its parent, overwrites the timer
 * with "-" and idles for 1500 ms to show that no tick rewrote it. After the view is added back,
 * the countdown must return on a shown timer. The server address goes through a system property,
 * which is cleared in finally.
 */
package com.ralbetec.jalnoren.world.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyAct;
import com.ralbetec.jalnoren.network.util.ServerSetting;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.GameLaunchTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The Act005 entry on Main counts down while the unlock runs; taken off the window with its home page (as the
 * next Main takes the page), it stops ticking, and it ticks again once the page is back on a window.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAct005MenuTest {
    /**
     * configData carries one act005Config item whose data field is itself a JSON string, hence the
     * escaped quotes around entryIcon and dynamicEntryIcon.
     */
    private static final String CONFIG = "{\"ResultCode\":\"0\",\"Data\":{\"configData\":{\"act005Config\":[{\"configID\":505,"
            + "\"configVerID\":1,\"data\":\"{\\\"entryIcon\\\":\\\"e.png\\\",\\\"dynamicEntryIcon\\\":\\\"d.png\\\"}\"}]}}}";

    @Test
    public void countdownStopsOffTheWindowAndGoesOnWhenBack() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The posted body is drained and ignored; only the path chooses the reply.
            exchange.getRequestBody().readAllBytes();
            // Any other path gets a success code with null data.
            byte[] body = (exchange.getRequestURI().getPath().endsWith("/AppConfig/GetConfigPageData") ? CONFIG
                    : "{\"ResultCode\":\"0\",\"Data\":null}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(ServerSetting.KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            // the reward was watched: the unlock runs one more hour, as the 005 popup stores it
            KidsSpUtil.set(SpKeyAct.EndTime, System.currentTimeMillis() + 3_600_000L);
            View root = GameLaunchTest.startMain().getWindow().getDecorView();
            GameLaunchTest.waitFor(() -> GameLaunchTest.find(root, HomeAct005Menu.class) != null);
            View menu = GameLaunchTest.find(root, HomeAct005Menu.class);
            assertNotNull("the 005 entry shows", menu);
            TextView timer = menu.findViewById(R.id.timer_tv);
            // The pattern needs digits, a colon and two digits, so any countdown text matches,
            // while the "-" set later does not.
            GameLaunchTest.waitFor(() -> timer.getText().toString().matches("\\d+:\\d\\d"));

            HomeView home = HomeView.getInstance();
            ViewGroup parent = (ViewGroup) home.getParent();
            // Removing HomeView from its parent takes it, and the menu inside it, off the window.
            parent.removeView(home);
            // A tick would replace the "-" with countdown text, which the assertion below would
            // catch.
            timer.setText("-");
            idle(1500);
            assertEquals("no tick while off the window", "-", timer.getText().toString());

            parent.addView(home);
            GameLaunchTest.waitFor(() -> timer.getText().toString().matches("\\d+:\\d\\d"));
            // isShown is true only when the timer and every ancestor are visible and attached, so
            // it also confirms the page is back on a window.
            assertTrue("ticks again: " + timer.getText(), timer.isShown() && timer.getText().toString().matches("\\d+:\\d\\d"));
        } finally {
            System.clearProperty(ServerSetting.KEY);
            server.stop(0);
        }
    }

    /**
     * Runs whatever is due on the main looper, then sleeps 50 ms, until ms of wall-clock time have
     * passed; for 1500 that is about 30 passes.
     */
    private static void idle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
    }
}
