/*
 * Drives the app from its splash screen to the video screen under Robolectric, against a local
 * HTTP server that answers the home page, album, play-address and report requests with fixed JSON
 * and returns MP4 bytes for any /media/ path. setUp starts the server on a free port, publishes
 * its address under ServerSetting.KEY and records each request in requests, which asked then
 * searches. The test fakes a Wi-Fi network and storage space, then moves SplashAct to Main to
 * IqiyiVideoActivity by taking each started intent and building the next activity from it. Work
 * done on other threads reaches the UI only as the main looper is idled, so waitFor polls for each
 * expected state. tearDown clears the property and stops the server.
 */
package com.jalnoren.plugin.videool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import com.jalnoren.plugin.videool.activity.IqiyiVideoActivity;
import com.jalnoren.plugin.videool.adapter.VideoAdapter;
import com.jalnoren.service.api.video.VideoOlPao;
import com.jalnoren.utils.KidsNetUtil;
import com.ralbetec.jalnoren.MainApplication;
import com.ralbetec.jalnoren.SplashAct;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Video album from the start: Main shows the served video album, a tap opens the video screen with
 * the album's three videos, the first one's play address is asked for and played; at its end the
 * screen goes on to the second, which is locked for this non-VIP user; a tap on the third plays it,
 * back returns to Main. PNGs of Main and of the video screen go to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MainApplication.class, qualifiers = "w960dp-h540dp-land")
public class VideoAlbumFromMainTest {
    /**
     * Home page answer: one CommonArea area holding a single Media_Album item with id 501 and
     * title Cartoons. The test finds the album on Main by this title text, and 501 is the albumID
     * the later AlbumMediaPage request must carry.
     */
    private static final String PAGE = "{\"ResultCode\":\"0\",\"Data\":{\"pageID\":\"1\",\"areaCount\":1,\"areaData\":[{\"areaID\":301,"
            + "\"moduleCode\":\"CommonArea\",\"style\":{\"headerTitle\":\"Videos\",\"headerShow\":1,\"fieldData\":{\"title\":\"Videos\"}},"
            + "\"data\":[{\"id\":\"501\",\"areaDataID\":1,\"dataCode\":\"Media_Album\",\"title\":\"Cartoons\","
            + "\"fieldData\":{\"title\":\"Cartoons\",\"albumName\":\"Cartoons\",\"mediaCount\":\"3\"}}]}]}}";
    /**
     * Album answer with three videos of album 501; the second, the only one with isPay 1, is the
     * one the test expects to find locked, while the first and third are expected to play. The
     * screen lists them as "01 Red Boat", "02 Blue Train" and "03 Green Plane".
     */
    private static final String ALBUM = "{\"ResultCode\":\"0\",\"Data\":{\"albumName\":\"Cartoons\",\"mediaList\":["
            + "{\"mediaID\":1001,\"name\":\"Red Boat\",\"duration\":60,\"albumID\":501,\"isPay\":0},"
            + "{\"mediaID\":1002,\"name\":\"Blue Train\",\"duration\":60,\"albumID\":501,\"isPay\":1},"
            + "{\"mediaID\":1003,\"name\":\"Green Plane\",\"duration\":60,\"albumID\":501,\"isPay\":0}]}}";

    private HttpServer server;
    /**
     * Written by the server's handler threads and read by the test thread, so a copy-on-write list
     * is used. Each entry is path, a question mark and the raw query; a request with no query is
     * recorded with the text null after the mark.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Loaded once in setUp and returned whole for every /media/ request, whatever video number the
     * path names.
     */
    private byte[] mp4;

    @Before
    public void setUp() throws Exception {
        // the app's own launch video stands for the served videos
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open("res/mov/jalnoren_start_en.mp4")) {
            mp4 = in.readAllBytes();
        }
        // A backlog of 0 lets the system choose its default queue length.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Drains the request body before answering; its content is not used.
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            requests.add(path + "?" + query);
            // Media paths get the video bytes with an exact content length, so the player receives
            // a complete file rather than a chunked stream.
            if (path.startsWith("/media/")) {
                exchange.sendResponseHeaders(200, mp4.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(mp4);
                }
                return;
            }
            // Picks the answer by how the path ends. For a PlayUrl request whose query holds
            // videoID=1001, the pattern keeps only those digits and the answer's playUrl becomes
            // base() + "media/1001.mp4", which the /media/ branch above then serves; if the query
            // has no videoID the pattern does not match and the whole query is kept. Any path
            // matching none of these gets a success answer with null data.
            String answer = path.endsWith("/Package/Recommend") ? PAGE
                    : path.endsWith("/Media/AlbumMediaPage") ? ALBUM
                    : path.endsWith("/Media/PlayUrl") ? "{\"ResultCode\":\"0\",\"Data\":{\"playUrl\":\"" + base() + "media/"
                    + query.replaceAll(".*videoID=(\\d+).*", "$1") + ".mp4\"}}"
                    : path.startsWith("/aiolos/") ? "{\"resultCode\":\"0\"}"
                    : "{\"ResultCode\":\"0\",\"ResultMessage\":\"\",\"Data\":null}";
            // The content length is the UTF-8 byte count, not the string length, so any non-ASCII
            // text is still sent in full.
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Published only after the server has started and before any activity is built, so it is
        // in place when the app first sends a request.
        System.setProperty(ServerSetting.KEY, base());
    }

    @After
    public void tearDown() {
        // Clearing the property and stopping with no delay keeps this server's address from
        // reaching the next test.
        System.clearProperty(ServerSetting.KEY);
        server.stop(0);
    }

    /**
     * Ends with a slash, so callers append paths such as "media/" directly.
     */
    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Test
    public void albumFromMainListsItsVideosAndPlaysThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi network with internet capability is set on the active network, and
        // KidsNetUtil.updateNet is called only afterwards so it reads this state.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        KidsNetUtil.updateNet();
        // External storage is given 1 << 20 = 1,048,576 blocks in total, with 1 << 19 = 524,288
        // free and the same number available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);

        // setup runs the splash through create, start and resume; the intent it starts is read at
        // once, with no idling in between.
        ActivityController<SplashAct> splash = Robolectric.buildActivity(SplashAct.class,
                new Intent(app, SplashAct.class).putExtra("url", "kids://open?direct=1")).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("splash started no screen", next);
        // Splash is paused before Main is built and stopped after, the order Android uses when one
        // activity starts another.
        splash.pause();
        ActivityController<Main> main = Robolectric.buildActivity(Main.class, next).setup();
        splash.stop();
        View mainRoot = main.get().getWindow().getDecorView();
        // Polls until a shown TextView reads exactly Cartoons; the lookup is repeated afterwards
        // because the lambda's result is not kept.
        waitFor(() -> viewWithText(mainRoot, "Cartoons") != null);
        View album = viewWithText(mainRoot, "Cartoons");
        assertNotNull("the album shows on Main; requests: " + requests, album);
        save(main.get(), "main");

        // Climbs from the title to the first ancestor that has a click listener, which is the view
        // the tap goes to.
        while (!album.hasOnClickListeners()) {
            album = (View) album.getParent();
        }
        album.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertNotNull("the tap opened nothing", open);
        assertEquals(IqiyiVideoActivity.class.getName(), open.getComponent().getClassName());
        // Same pause, build, stop order as for the splash, now from Main to the video screen.
        main.pause();
        ActivityController<IqiyiVideoActivity> video = Robolectric.buildActivity(IqiyiVideoActivity.class, open).setup();
        main.stop();
        IqiyiVideoActivity screen = video.get();
        View screenRoot = screen.getWindow().getDecorView();
        RecyclerView list = screen.findViewById(R.id.video_rv);
        VideoAdapter adapter = (VideoAdapter) list.getAdapter();
        PlayerView player = screen.findViewById(R.id.player_view);

        // the first video's address reaches the player, which runs it (Robolectric has no decoder
        // to draw its frames) to the end, and the screen goes on with the next one: locked here
        waitFor(() -> asked("videoID=1001") && player.getPlayer().getPlaybackState() != Player.STATE_IDLE);
        assertTrue("album asked for; requests: " + requests, asked("/Media/AlbumMediaPage?albumID=501"));
        assertEquals(3, adapter.getItemCount());
        // Each name carries its two-digit position, so the three rows are checked in their listed
        // order.
        for (String name : new String[]{"01 Red Boat", "02 Blue Train", "03 Green Plane"}) {
            assertNotNull(name + " listed", viewWithText(screenRoot, name));
        }
        // The URI must end with the path the PlayUrl answer built for video 1001, which shows the
        // address came from the server's answer.
        assertTrue("the player got the first video", player.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString()
                .endsWith("/media/1001.mp4"));
        save(screen, "video-list");
        // Index 1 is the second video, reached once the first one has run to its end.
        waitFor(() -> adapter.getCurrentVideoIndex() == 1);
        assertEquals(1, adapter.getCurrentVideoIndex());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lock_view).getVisibility());
        assertFalse("the locked video plays", player.getPlayer().isPlaying());
        // No PlayUrl request was made for 1002, so the lock applies before any address is asked
        // for.
        assertFalse("the locked video's address asked for", asked("videoID=1002"));
        save(screen, "video-locked");

        // getChildAt counts laid-out rows, which match adapter positions 0 to 2 here because all
        // three names were found shown above.
        list.getChildAt(2).performClick();
        // Waits for READY this time, a later state than the not-IDLE check used for the first
        // video.
        waitFor(() -> asked("videoID=1003") && player.getPlayer().getPlaybackState() == Player.STATE_READY);
        assertEquals(2, adapter.getCurrentVideoIndex());
        assertEquals(View.GONE, screen.findViewById(R.id.lock_view).getVisibility());
        assertTrue("the player got the third video", player.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString()
                .endsWith("/media/1003.mp4"));

        // Back finishes the screen and sets VideoOlPao's back-from-video state; the controller is
        // then paused, stopped and destroyed, and Main is restarted and resumed, as Android does
        // on return.
        screen.findViewById(R.id.back_iv).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(VideoOlPao.isBackFromVideo());
        video.pause().stop().destroy();
        main.restart().resume();
        assertTrue(main.get().getWindow().getDecorView().isShown());
    }

    /**
     * True if any recorded request contains the text anywhere in its path or query; "videoID=1001"
     * matches "/x/Media/PlayUrl?videoID=1001&k=v" and would also match "videoID=10010".
     */
    private boolean asked(String part) {
        return requests.stream().anyMatch(r -> r.contains(part));
    }

    /**
     * Idles the main looper for 500 ms first so pending layout and drawing finish. The decor view
     * must already be laid out, since a zero width or height makes createBitmap throw. Files go to
     * target/screens under the working directory and are overwritten on each run.
     */
    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first search returning the first shown TextView whose text equals the given text
     * exactly, or null if there is none; contentEquals compares the characters even when the text
     * is a styled CharSequence.
     */
    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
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

    /**
     * Polls for up to 60 s of real time. Each round moves the main looper's clock on by 100 ms and
     * sleeps 20 ms so other threads can run. On timeout it returns quietly and the caller's next
     * assertion reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
