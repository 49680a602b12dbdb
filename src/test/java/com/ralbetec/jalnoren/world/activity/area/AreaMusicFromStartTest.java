/*
 * Runs the app against a local HTTP server that answers the area-page path with one area whose
 * style names a background sound URL on that same server. Every other path, that sound file
 * included, gets a 404. After Main is started, the test routes to the area-data activity for area
 * 101, builds it from the recorded intent and waits until a MediaPlayer created after launch is
 * playing. The app finds the server through a system property, which the finally block clears
 * before it stops the server.
 */
package com.ralbetec.jalnoren.world.activity.area;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.jalnoren.network.util.ServerSetting;
import com.ralbetec.jalnoren.world.GameLaunchTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * From the start: an area page whose style names its own background sound plays music, even when that sound
 * file cannot be fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaMusicFromStartTest {

    @Test
    public void areaWithSoundTrackPlaysMusicThoughTheTrackCannotBeFetched() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back to build base.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            // The area's own sound file is missing on the server (404).
            byte[] body = !exchange.getRequestURI().getPath().endsWith("/Package/AreaPage") ? new byte[0]
                    : ("{\"ResultCode\":\"0\",\"Data\":{\"areaID\":\"101\",\"moduleCode\":\"CommonArea\",\"style\":{\"headerShow\":1,"
                    + "\"fieldData\":{\"title\":\"Games\",\"bgSoundUrl\":\"" + base + "bgm/area.mp3\"}},\"data\":[]}}").getBytes(StandardCharsets.UTF_8);
            // With the JDK server, a length of -1 means no response body, so the 404 is sent
            // empty; writing the zero-length array afterwards adds nothing.
            exchange.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(ServerSetting.KEY, base);
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        try {
            GameLaunchTest.onWifiWithFreeStorage();
            GameLaunchTest.startMain();
            // Only players made from here on (the area page's) are counted.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
            // The list is copy-on-write so the listener can add players while waitFor's checks
            // stream over it.
            ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
            ARouter.getInstance().build("/kids/activity/world_area_data").withString("areaID", "101").navigation(RuntimeEnvironment.getApplication());
            // ARouter starts the activity from the application context, so the started intent is
            // recorded on the application's shadow.
            Intent area = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Robolectric.buildActivity(WorldAreaDataActivity.class, area).setup();
            GameLaunchTest.waitFor(() -> players.stream().anyMatch(MediaPlayer::isPlaying));
            // Asserting the same condition after waitFor gives the test a clear failure message if
            // no player ever started.
            assertTrue("the area page plays music", players.stream().anyMatch(MediaPlayer::isPlaying));
        } finally {
            System.clearProperty(ServerSetting.KEY);
            server.stop(0);
        }
    }
}
