/*
 * Drives the app's start under Robolectric against a local HTTP server that answers every request
 * with status 500. setUp points ServerSetting.KEY at that server so the app's requests fail.
 * tearDown clears the property, stops the server and resets SchemeManager's schemeLink to null, so
 * a link left by one test cannot satisfy another test's wait. Work done off the main thread is
 * awaited by idling the main looper in short steps until a 60-second wall-clock deadline.
 */
package com.ralbetec.jalnoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.gamecore.manager.ProcessController;
import com.jalnoren.managers.SchemeManager;
import com.jalnoren.plugin.graft.bean.GraftDownloadList;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.ralbetec.jalnoren.network.util.ServerSetting;
import com.ralbetec.jalnoren.world.R;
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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The start: the application starts, the splash screen hands on to the world main screen, which
 * shows the areas of the bundled default page when the server fails; the launch video's end leads
 * on and the splash's delayed tasks still run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class SplashStartTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 binds a free loopback port, and backlog 0 takes the system default; the port
        // actually bound is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends headers with no response body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        System.setProperty(ServerSetting.KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ServerSetting.KEY);
        server.stop(0);
        // schemeLink is an instance field of the SchemeManager singleton, reached by reflection.
        pendingLink().set(SchemeManager.getInstance(), null);
    }

    private static Field pendingLink() throws Exception {
        Field field = SchemeManager.class.getDeclaredField("schemeLink");
        field.setAccessible(true);
        return field;
    }

    /**
     * Depth-first, pre-order search that returns the first TextView whose text equals the given
     * string, or null; contentEquals compares characters, so styled text still matches.
     */
    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void launchVideoEndLeadsToMainAndTheSplashStillTakesTheLink() throws Exception {
        // a fresh start (an earlier test may have finished the start flow in this process)
        Field hasInit = ProcessController.class.getDeclaredField("hasInit");
        hasInit.setAccessible(true);
        // hasInit is static, so it is reset to make the start flow run again in this process; the
        // main activity is cleared for the same reason.
        hasInit.set(null, false);
        ActivityManager.getDefault().setMainActivity(null);
        // the shipped launch video plays for one second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        String link = SchemeManager.SCHEME + "://" + SchemeManager.HOST + "/open?from=test";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClass(RuntimeEnvironment.getApplication(), SplashAct.class);
        Robolectric.buildActivity(SplashAct.class, intent).setup();
        // Right after setup no activity has started, because the splash waits for its video to
        // end.
        assertNull("splash left before its video ended", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // 1200 ms of looper time passes the video's 1000 ms end.
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the video's end started no screen", next);
        assertEquals(Main.class.getName(), next.getComponent().getClassName());

        // the splash's delayed UI task (2 s after the video started) still hands the link on
        long end = System.currentTimeMillis() + 60_000;
        // Each round advances the looper 50 ms, then sleeps 20 ms of real time so other threads
        // can post work; the loop ends when the link appears or the deadline passes.
        while (pendingLink().get(SchemeManager.getInstance()) == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(link, pendingLink().get(SchemeManager.getInstance()));
    }

    @Test
    public void splashLeadsToWorldMainWithAreas() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashAct.class)
                .putExtra("url", "kids://open?direct=1");
        // With this url extra the splash starts Main during setup, with no video wait, as the next
        // check expects.
        Robolectric.buildActivity(SplashAct.class, intent).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("splash started no screen", next);
        assertEquals(Main.class.getName(), next.getComponent().getClassName());

        // Main is built from the started intent, so it receives the same extras the splash passed
        // on.
        Main main = Robolectric.buildActivity(Main.class, next).setup().get();
        RecyclerView areas = main.findViewById(R.id.main_recyclerview);
        long end = System.currentTimeMillis() + 60_000;
        // Waits for an adapter holding at least two areas; with the server failing, these come
        // from the bundled default page.
        while ((areas.getAdapter() == null || areas.getAdapter().getItemCount() < 2) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("areas of the default page shown", areas.getAdapter().getItemCount() >= 2);

        // "Colors" of the default page opens the colouring app: its graft package download starts
        List<String> graftDownloads = new CopyOnWriteArrayList<>();
        Object owner = new Object();
        // The owner object keys this subscription, so unregisterAll in the finally block removes
        // it even when an assertion fails.
        KidsRxBus.register(owner, KidsEvent.GRAFT_DOWNLOAD_INFO,
                (GraftDownloadList info) -> graftDownloads.add(info.getGraftType()));
        try {
            View colors = viewWithText(main.getWindow().getDecorView(), "Colors");
            // The text view itself may not be clickable, so the search climbs to the first
            // ancestor that has a click listener.
            while (colors != null && !colors.hasOnClickListeners()) {
                colors = (View) colors.getParent();
            }
            assertNotNull("no Colors item on the main screen", colors);
            colors.performClick();
            end = System.currentTimeMillis() + 60_000;
            while (graftDownloads.isEmpty() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            // An empty list maps to null, so a missing download fails with null as the actual
            // value.
            assertEquals("GRAFT_PRINCESS", graftDownloads.isEmpty() ? null : graftDownloads.get(0));
        } finally {
            KidsRxBus.unregisterAll(owner);
        }
    }
}
