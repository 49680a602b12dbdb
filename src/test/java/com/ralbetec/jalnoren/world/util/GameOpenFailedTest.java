package com.ralbetec.jalnoren.world.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalnoren.gamecore.WorldGameManager;
import com.ralbetec.jalnoren.network.util.ServerSetting;
import com.ralbetec.jalnoren.world.GameLaunchTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * A game's open results as the game process reports them: a failure, then a success, then one
 * more failure leave the installed game in place; only two failures in a row remove it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class GameOpenFailedTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // The teardown clears the server property and stops this server.
        server = GameLaunchTest.serveShapes();
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerSetting.KEY);
        server.stop(0);
    }

    @Test
    public void failureAfterASuccessKeepsTheGameAndTwoFailuresInARowRemoveIt() throws Exception {
        GameLaunchTest.onWifiWithFreeStorage();
        Activity main = GameLaunchTest.startMain();
        waitFor(() -> GameLaunchTest.shapesItem(main) != null);
        GameLaunchTest.shapesItem(main).performClick();
        // Waits for the download to finish as well, not just for the game to count as installed.
        waitFor(() -> WorldGameManager.getInstance().isInstall("shapes") && !WorldGameManager.getInstance().isDownloading("shapes"));
        assertTrue("game installed by the tap", WorldGameManager.getInstance().isInstall("shapes"));

        // It fails to open once, opens the next time, and fails once more some time later.
        WorldUtil.gameOpenFailed("shapes");
        // A success between two failures breaks the run, so the next failure counts as the first
        // again.
        WorldUtil.gameOpenSuccess("shapes");
        WorldUtil.gameOpenFailed("shapes");
        // No condition can show that a removal did not happen, so this idles for a fixed time
        // instead of waiting.
        settle();
        assertTrue("game kept after an isolated failure", WorldGameManager.getInstance().isInstall("shapes"));

        // A second failure in a row removes the damaged game.
        WorldUtil.gameOpenFailed("shapes");
        waitFor(() -> !WorldGameManager.getInstance().isInstall("shapes"));
        assertFalse("game removed after two failures in a row", WorldGameManager.getInstance().isInstall("shapes"));
    }

    /** Lets the asynchronous removal run, if one was started. */
    private static void settle() throws InterruptedException {
        // Always runs the full 3 s, unlike waitFor, which stops as soon as its condition holds.
        long end = System.currentTimeMillis() + 3_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Allows 60 s because the game's download runs within this wait; on timeout the following
        // assertion fails.
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
