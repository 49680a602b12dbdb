/*
 * Drives one served game from Main's page through download, install and launch, against a local
 * HTTP server that answers the page, download-URL and package requests. The public static helpers
 * here (serveShapes, onWifiWithFreeStorage, startMain, waitFor, find, shapesItem) are also used by
 * PhoneWalkTest. Progress is awaited by polling: looper idles plus short real sleeps let download
 * threads and posted UI work finish, each poll capped at 60 seconds. Robolectric only queues the
 * activities and services the app starts, so the test reads each queued intent, builds the
 * component from it, and moves lifecycles by hand to copy a switch from Main to the game screen
 * and back.
 */
package com.ralbetec.jalnoren.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.utils.KidsNetUtil;
import com.ralbetec.jalnoren.SplashAct;
import com.ralbetec.jalnoren.network.util.ServerSetting;
import com.ralbetec.jalnoren.world.activity.GameActivity;
import com.ralbetec.jalnoren.world.activity.GameSubActivity;
import com.ralbetec.jalnoren.world.activity.Main;
import com.ralbetec.jalnoren.world.service.GameStartUpService;
import com.ralbetec.jalnoren.world.service.GameStartUpSubServer;
import com.ralbetec.jalnoren.world.view.loading.GameLoadingView;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Game download and launch from the start: a tap on a game on Main that is not installed yet
 * downloads its package and language file from the local server and installs it, and Main shows
 * its local games; a second tap starts the game start-up service, which then has the main process
 * open the game activity for that game; the game screen shows the game engine's view. The engine
 * reports the game's start, so the loading popup over Main closes, and Main shows none when the
 * user comes back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class GameLaunchTest {
    /**
     * Main's page reply: one area holding one PackageInfo item titled Shapes, with packageIdent
     * shapes, the name the install checks below use.
     */
    private static final String PAGE = "{\"ResultCode\":\"0\",\"Data\":{\"pageID\":\"1\",\"areaCount\":1,\"areaData\":[{\"areaID\":201,"
            + "\"moduleCode\":\"CommonArea\",\"style\":{\"headerShow\":1,\"fieldData\":{\"title\":\"Games\"}},\"data\":[{\"id\":\"101\","
            + "\"areaDataID\":1,\"dataCode\":\"PackageInfo\",\"title\":\"Shapes\",\"fieldData\":{\"title\":\"Shapes\",\"name\":\"Shapes\","
            + "\"packageIdent\":\"shapes\",\"packageID\":\"101\"}}]}]}}";
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server on a new port, stopped again in tearDown.
        server = serveShapes();
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerSetting.KEY);
        server.stop(0);
    }

    /**
     * Starts the local server behind the server setting: a page with one game, Shapes, not installed, and its
     * package and language file (every package has one; the tap on Main reads both).
     */
    public static HttpServer serveShapes() throws Exception {
        byte[] zip = zip("shapes/main.js");
        byte[] lang = zip("en/shapes.mp3");
        // Port 0 lets the system choose a free port, read back on the next line to build the base
        // URL; a backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            // The request body is drained before replying, although its content is never used.
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            // Routes by path: the two zip paths get raw bytes, a path ending in /Package/Recommend
            // gets the page, one ending in /Package/DownloadUrl gets file info for both zips, and
            // any other path gets a success code with null data.
            byte[] body = path.equals("/pkg/shapes.zip") ? zip : path.equals("/pkg/shapes-en.zip") ? lang
                    : (path.endsWith("/Package/Recommend") ? PAGE
                    : path.endsWith("/Package/DownloadUrl") ? "{\"ResultCode\":\"0\",\"Data\":{\"packageID\":\"101\","
                    + "\"packageFileInfo\":" + fileInfo(base, "shapes.zip", zip) + ",\"langFileInfo\":" + fileInfo(base, "shapes-en.zip", lang) + "}}"
                    : "{\"ResultCode\":\"0\",\"Data\":null}").getBytes(StandardCharsets.UTF_8);
            // The length is the exact body size, so the client reads a fixed-length reply.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set only after start, so the address the setting points at is already listening.
        System.setProperty(ServerSetting.KEY, base);
        return server;
    }

    /** A device on Wi-Fi with free storage. */
    public static void onWifiWithFreeStorage() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        // Wi-Fi transport with internet capability is set on the active network, so
        // ConnectivityManager reports a Wi-Fi connection with internet.
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        // External storage reports 1<<20 blocks in all, with 1<<19 (524,288) free and available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
    }

    /** The app started as the launcher starts it: the splash screen, then Main, which it leads to. */
    public static Activity startMain() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashAct.class, new Intent(app, SplashAct.class)).setup();
        Intent next = null;
        long end = System.currentTimeMillis() + 60_000;
        // The splash screen leads on after its own work, so each round idles 500 ms of looper time
        // and sleeps 20 ms of real time until an activity is queued, for at most 60 seconds.
        while (next == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            next = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("splash led on", next);
        // Main is built from the queued intent, so it gets whatever extras the splash put in.
        Activity main = Robolectric.buildActivity(Main.class, next).setup().get();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        KidsNetUtil.updateNet();
        return main;
    }

    /** A game package zip with one entry (also served by OwnInterstitialFromServedConfigTest). */
    public static byte[] zip(String entry) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(entry));
            // Each entry holds the text start(); the archive only has to be a valid zip whose MD5
            // the server can state.
            out.write("start();".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return bytes.toByteArray();
    }

    public static String fileInfo(String base, String name, byte[] file) {
        try {
            // The digest is read as a positive BigInteger and padded to 32 hex digits, so a digest
            // with leading zero bytes keeps its full width.
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(file)));
            // The URL is base plus pkg/ plus name, so name shapes.zip meets the server's
            // /pkg/shapes.zip route.
            return "{\"fileUrl\":\"" + base + "pkg/" + name + "\",\"fileSize\":" + file.length + ",\"fileMD5\":\"" + md5 + "\",\"lang\":\"en\"}";
        } catch (Exception e) {
            // Every Java platform must provide MD5, so the checked exception is wrapped rather
            // than declared.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void tapOnGameDownloadsAndInstallsItThenTapOpensGameActivityAndMainComesBackWithoutLoadingPopup() throws Exception {
        onWifiWithFreeStorage();
        Application app = RuntimeEnvironment.getApplication();

        // The splash controller is kept so it can be paused before Main is built and stopped
        // after, the order a real switch gives.
        ActivityController<SplashAct> splash = Robolectric.buildActivity(SplashAct.class, new Intent(app, SplashAct.class)).setup();
        Intent next = null;
        long end = System.currentTimeMillis() + 60_000;
        while (next == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            next = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("splash led on", next);
        splash.pause();
        ActivityController<Main> main = Robolectric.buildActivity(Main.class, next).setup();
        splash.stop();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        KidsNetUtil.updateNet();
        // The served game is not installed yet: a tap on its icon downloads and installs it.
        waitFor(() -> shapesItem(main.get()) != null);
        assertTrue("game not installed yet", !WorldGameManager.getInstance().isInstall("shapes"));
        // performClick runs the click directly, without any check that a touch would reach the
        // view.
        shapesItem(main.get()).performClick();
        // Waits for installed and no longer downloading, so the second tap does not land while the
        // download is still running.
        waitFor(() -> WorldGameManager.getInstance().isInstall("shapes") && !WorldGameManager.getInstance().isDownloading("shapes"));
        assertTrue("game installed by the tap", WorldGameManager.getInstance().isInstall("shapes"));
        // Main refreshes with the local games area ("My games") once the game is installed.
        waitFor(() -> text(main.get().getWindow().getDecorView(), "My games") != null);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // The screenshot lays nothing out again; the search runs on the same root it drew.
        assertNotNull("local games shown on Main", text(shot(main.get(), "game-installed-Main"), "My games"));

        // A second tap opens it.
        shapesItem(main.get()).performClick();
        Intent service = null;
        end = System.currentTimeMillis() + 60_000;
        while (service == null && System.currentTimeMillis() < end) {
            // The no-argument idle runs only what is due now, so each round moves the looper
            // little and relies on the 20 ms sleep for background threads.
            ShadowLooper.idleMainLooper();
            service = shadowOf(app).getNextStartedService();
            Thread.sleep(20);
        }
        assertNotNull("start-up service started", service);
        assertNotNull("loading popup over Main", find(main.get().getWindow().getDecorView(), GameLoadingView.class));
        // Either start-up service may be the one started; the test builds whichever it is and then
        // expects the matching game activity.
        boolean sub = service.getComponent().getClassName().equals(GameStartUpSubServer.class.getName());
        if (!sub) {
            assertEquals(GameStartUpService.class.getName(), service.getComponent().getClassName());
            // Flags 0 and start id 1 copy a first plain start of the service.
            Robolectric.buildService(GameStartUpService.class, service).create().startCommand(0, 1);
        } else {
            Robolectric.buildService(GameStartUpSubServer.class, service).create().startCommand(0, 1);
        }
        ShadowLooper.idleMainLooper();

        Intent gameIntent = shadowOf(app).getNextStartedActivity();
        assertNotNull("game activity started", gameIntent);
        Class<? extends Activity> screenClass = sub ? GameSubActivity.class : GameActivity.class;
        assertEquals(screenClass.getName(), gameIntent.getComponent().getClassName());
        // The game screen is started with its configuration in the startGameConfig extra.
        assertNotNull(gameIntent.getStringExtra("startGameConfig"));
        // Main is paused before the game screen is built and stopped after, as on a real switch.
        main.pause();
        // The game screen hosts the engine's view (the route "/BBCocos2dx_v3/Cocos2dx") with the
        // game's GL surface.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(screenClass, gameIntent).setup();
        main.stop();
        assertNotNull("engine view with its game surface shown",
                find(screen.get().getWindow().getDecorView(), Cocos2dxGLSurfaceView.class));
        assertTrue("game screen running", !screen.get().isFinishing());
        // The engine's start report closes the popup; this wait ends when it is gone or after 60
        // seconds, and the end of the test checks its absence.
        waitFor(() -> find(main.get().getWindow().getDecorView(), GameLoadingView.class) == null);

        // The user goes back to Main.
        screen.get().onBackPressed();
        screen.pause();
        // Main comes back to the front before the game screen is stopped and destroyed, the order
        // Android uses when going back.
        main.restart().start().resume();
        screen.stop().destroy();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        View root = shot(main.get(), "game-return-Main");
        assertNull("no loading popup over Main after the game", find(root, GameLoadingView.class));
    }

    private static View shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the view must already be measured; a
        // size of zero would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // Creates the folder on first use; the pictures are only kept for viewing, and nothing in
        // the test reads them back.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return root;
    }

    public static View shapesItem(Activity main) {
        View view = text(main.getWindow().getDecorView(), "Shapes");
        // Climbs from the Shapes label to the first clickable view above it, the one a tap should
        // go to; a missing label gives null.
        while (view != null && !view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View text(View view, String text) {
        // The whole text must match exactly; contentEquals takes any CharSequence, so styled text
        // matches as well.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched depth-first in their own order, so the first match in drawing
            // order wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        // On timeout it returns quietly, so each caller asserts its condition afterwards.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    public static View find(View view, Class<?> type) {
        // Only the match itself must be VISIBLE; groups are searched whatever their visibility, so
        // a visible child under a hidden parent can still be returned.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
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
