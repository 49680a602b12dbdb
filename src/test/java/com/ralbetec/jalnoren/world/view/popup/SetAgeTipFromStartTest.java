/*
 * Drives the flow with performClick calls rather than touch events and reads toasts back through
 * Robolectric's ShadowToast. The local server, started on a free port and named through the
 * ServerSetting property, fails every request, so Main starts without served data.
 */
package com.ralbetec.jalnoren.world.view.popup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalnoren.color.utils.ToastUtil;
import com.ralbetec.jalnoren.MainApplication;
import com.ralbetec.jalnoren.SplashAct;
import com.ralbetec.jalnoren.network.util.ServerSetting;
import com.ralbetec.jalnoren.plugin.world.R;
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
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

/**
 * From the start: Main's set-age popup tells a user who confirms with no age chosen to choose one (the world's
 * messages go through the colouring kit's ToastUtil, which shows them only while the app is in front), and no
 * message shows once the app is in the back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class SetAgeTipFromStartTest {

    @Test
    public void confirmWithoutAgeOnMainShowsTheTip() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Status 500 with length -1 sends no body; close ends the exchange.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        System.setProperty(ServerSetting.KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            Intent start = new Intent(RuntimeEnvironment.getApplication(), SplashAct.class).putExtra("url", "kids://open?direct=1");
            ActivityController<SplashAct> splash = Robolectric.buildActivity(SplashAct.class, start).setup();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ActivityController<Main> main = Robolectric.buildActivity(Main.class, next).setup();
            // Here Main is set up before the splash is paused and stopped.
            splash.pause().stop();
            long end = System.currentTimeMillis() + 60_000;
            // Polls until Main's set-age view exists, moving the looper 50 ms on and sleeping 20
            // ms each round, for up to 60 s of real time.
            while (main.get().findViewById(R.id.ll_age_set) == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            // No age is chosen before the confirm button below is clicked.
            main.get().findViewById(R.id.ll_age_set).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            main.get().getWindow().getDecorView().findViewById(R.id.btn_tv).performClick();
            ShadowLooper.idleMainLooper();
            // ShadowToast matches the exact text of a toast shown during this test.
            assertTrue(ShadowToast.showedToast(main.get().getString(R.string.age_select_tip)));

            // Pausing and stopping Main puts the app in the back before ToastUtil is called
            // directly below.
            main.pause().stop();
            ShadowLooper.idleMainLooper();
            ToastUtil.toastLong("in the back");
            assertFalse(ShadowToast.showedToast("in the back"));
        } finally {
            System.clearProperty(ServerSetting.KEY);
            server.stop(0);
        }
    }
}
