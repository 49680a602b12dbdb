/*
 * Runs one test through three phases in a fixed order, since the app keeps its started state
 * across them: a deep link, a web page's protocol calls, then a game download and start. A local
 * HTTP server answers album, home page, download address, play address and report requests with
 * JSON and serves video bytes, two small zip archives and a plain HTML page. setUp builds the
 * archives, starts the server, publishes its address under ServerSetting.KEY and fakes Wi-Fi and
 * storage space. start, nextActivity and waitFor poll the main looper in real time, and requests
 * records what the app asked for so asked can check it.
 */
package com.jalnoren.plugin.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.plugin.videool.R;
import com.jalnoren.plugin.videool.activity.IqiyiVideoActivity;
import com.jalnoren.plugin.videool.adapter.VideoAdapter;
import com.jalnoren.plugin.webview.activity.BaseWebViewActivity;
import com.jalnoren.service.api.webview.WebViewManager;
import com.jalnoren.utils.KidsNetUtil;
import com.ralbetec.jalnoren.MainApplication;
import com.ralbetec.jalnoren.SplashAct;
import com.ralbetec.jalnoren.network.util.ServerSetting;
import com.ralbetec.jalnoren.world.activity.GameDownloadActivity;
import com.ralbetec.jalnoren.world.activity.Main;
import com.sun.net.httpserver.HttpServer;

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
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Web protocols reach the web plugin's route tables, in one run from the start (the app keeps its
 * started state for the whole class): a deep link carrying world/openVideoAlbum starts the app and
 * opens the video screen on the album and video it names; a web page opened from Main answers
 * util/hidePageLoading with status 1 and an unknown name with 404; for the served game, which is not
 * installed, world/openGame opens the download page, and once it is installed world/openDownloadGame
 * starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w960dp-h540dp-land")
public class WebProtocolRoutesTest {
    /**
     * Album 601 with three free videos; the deep link names 2004, the second entry, so the screen
     * is expected at index 1.
     */
    private static final String ALBUM = "{\"ResultCode\":\"0\",\"Data\":{\"albumName\":\"Animals\",\"mediaList\":["
            + "{\"mediaID\":2003,\"name\":\"Lion\",\"duration\":60,\"albumID\":601,\"isPay\":0},"
            + "{\"mediaID\":2004,\"name\":\"Zebra\",\"duration\":60,\"albumID\":601,\"isPay\":0},"
            + "{\"mediaID\":2005,\"name\":\"Panda\",\"duration\":60,\"albumID\":601,\"isPay\":0}]}}";

    /**
     * Home page with a single PackageInfo item, the game identified as shapes with package id 101.
     */
    private static final String PAGE = "{\"ResultCode\":\"0\",\"Data\":{\"pageID\":\"1\",\"areaCount\":1,\"areaData\":[{\"areaID\":201,"
            + "\"moduleCode\":\"CommonArea\",\"style\":{\"headerShow\":1,\"fieldData\":{\"title\":\"Games\"}},\"data\":[{\"id\":\"101\","
            + "\"areaDataID\":1,\"dataCode\":\"PackageInfo\",\"title\":\"Shapes\",\"fieldData\":{\"title\":\"Shapes\",\"name\":\"Shapes\","
            + "\"packageIdent\":\"shapes\",\"packageID\":\"101\"}}]}]}}";

    private HttpServer server;
    /**
     * Written by server threads and read by the test thread, hence a copy-on-write list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Set in setUp and used by the helpers to read started activities and services.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        byte[] mp4;
        try (InputStream in = app.getAssets().open("res/mov/jalnoren_start_en.mp4")) {
            mp4 = in.readAllBytes();
        }
        // The game archive holds shapes/main.js and the language archive holds en/shapes.mp3, each
        // built in memory with the same short content.
        byte[] zip = zip("shapes/main.js");
        byte[] lang = zip("en/shapes.mp3");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            requests.add(path + "?" + query);
            // Picks the body by path: /media/ gets the video, the two /pkg/ paths get their
            // archives by exact match, and /page.html gets a minimal page. A DownloadUrl answer
            // describes both archives with fileInfo, so the download fetches them from this server
            // and can check their size and MD5. A PlayUrl query with videoID=2004 gets base() +
            // "media/2004.mp4".
            byte[] body = path.startsWith("/media/") ? mp4 : path.equals("/pkg/shapes.zip") ? zip : path.equals("/pkg/shapes-en.zip") ? lang
                    : (path.equals("/page.html") ? "<html><body>Hello</body></html>"
                    : path.endsWith("/Media/AlbumMediaPage") ? ALBUM
                    : path.endsWith("/Package/Recommend") ? PAGE
                    : path.endsWith("/Package/DownloadUrl") ? "{\"ResultCode\":\"0\",\"Data\":{\"packageID\":\"101\","
                    + "\"packageFileInfo\":" + fileInfo("shapes.zip", zip) + ",\"langFileInfo\":" + fileInfo("shapes-en.zip", lang) + "}}"
                    : path.endsWith("/Media/PlayUrl") ? "{\"ResultCode\":\"0\",\"Data\":{\"playUrl\":\"" + base() + "media/"
                    + query.replaceAll(".*videoID=(\\d+).*", "$1") + ".mp4\"}}"
                    : path.startsWith("/aiolos/") ? "{\"resultCode\":\"0\"}"
                    : "{\"ResultCode\":\"0\",\"ResultMessage\":\"\",\"Data\":null}").getBytes(StandardCharsets.UTF_8);
            // The length is the byte count of whichever body was chosen, binary or text.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Published before any activity is built, so the app's first request finds this server.
        System.setProperty(ServerSetting.KEY, base());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        KidsNetUtil.updateNet();
        // 1 << 20 = 1,048,576 blocks in total with 1 << 19 = 524,288 free and available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerSetting.KEY);
        server.stop(0);
    }

    /**
     * Ends with a slash, so "media/" and "pkg/" are appended directly.
     */
    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Builds a zip with one entry of the given name holding the text start();. The stream is
     * closed by the try block before toByteArray, because closing writes the archive's central
     * directory; reading earlier would give an incomplete zip.
     */
    private static byte[] zip(String entry) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(entry));
            out.write("start();".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return bytes.toByteArray();
    }

    private String fileInfo(String name, byte[] file) {
        try {
            // Signum 1 makes the digest a positive number, and %032x pads it to 32 lowercase hex
            // digits; a digest whose first byte is 0x00 would otherwise print with only 30 digits.
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(file)));
            // File size and MD5 come from the same bytes the server returns for the /pkg/ path, so
            // the two always agree.
            return "{\"fileUrl\":\"" + base() + "pkg/" + name + "\",\"fileSize\":" + file.length + ",\"fileMD5\":\"" + md5 + "\",\"lang\":\"en\"}";
        } catch (Exception e) {
            // MD5 is required on every Java platform, so this wraps a checked exception that is
            // not expected here.
            throw new IllegalStateException(e);
        }
    }

    /** Starts the app with this intent: the splash screen plays and leads on to Main. */
    private ActivityController<Main> start(Intent intent) throws Exception {
        // The intent's data and extras reach the splash unchanged; setup runs it through create,
        // start and resume.
        ActivityController<SplashAct> splash = Robolectric.buildActivity(SplashAct.class, intent).setup();
        Intent next = null;
        // Polls in 500 ms looper steps with a 20 ms real sleep until the splash starts something,
        // for up to 60 s.
        long end = System.currentTimeMillis() + 60_000;
        while (next == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("splash led on", next);
        // The splash must lead to Main; a deep link that opened another screen directly would fail
        // here.
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        // Splash is paused before Main is built and stopped after, the order Android uses when one
        // activity starts another.
        splash.pause();
        ActivityController<Main> main = Robolectric.buildActivity(Main.class, next).setup();
        splash.stop();
        return main;
    }

    @Test
    public void protocolsFromDeepLinkAndWebPageReachTheirHandlers() throws Exception {
        // a) The deep link starts the app and opens the video screen on album 601 at video 2004.
        String protocol = "jalnoren://world/openVideoAlbum?{\"albumId\":601,\"videoId\":2004}";
        // The protocol, with its JSON, is URI-encoded as the protocol query parameter of the deep
        // link, so its braces and quotes survive the trip through Uri.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jalnoren://kids-world.example/open?protocol=" + Uri.encode(protocol)));
        // Resolution uses the manifest's intent filters, so this checks that the deep link itself
        // lands on SplashAct.
        ResolveInfo handler = app.getPackageManager().resolveActivity(link, 0);
        assertNotNull("the manifest takes the deep link", handler);
        assertEquals(SplashAct.class.getName(), handler.activityInfo.name);
        // setClassName makes the intent explicit with the same data, so buildActivity can run the
        // activity that was resolved.
        ActivityController<Main> main = start(link.setClassName(app, handler.activityInfo.name));
        // The video screen is started after Main is up, so it is polled for separately from the
        // Main intent that start consumed.
        Intent open = nextActivity();
        assertNotNull("the deep link opened nothing; requests: " + requests, open);
        assertEquals(IqiyiVideoActivity.class.getName(), open.getComponent().getClassName());
        main.pause();
        ActivityController<IqiyiVideoActivity> video = Robolectric.buildActivity(IqiyiVideoActivity.class, open).setup();
        main.stop();
        IqiyiVideoActivity screen = video.get();
        VideoAdapter adapter = (VideoAdapter) ((RecyclerView) screen.findViewById(R.id.video_rv)).getAdapter();
        // The PlayUrl request for 2004 shows the screen started on that video.
        waitFor(() -> asked("videoID=2004"));
        assertTrue("album 601 asked for; requests: " + requests, asked("/Media/AlbumMediaPage?albumID=601"));
        assertEquals(3, adapter.getItemCount());
        // 2004 is the second entry of ALBUM, hence index 1.
        assertEquals("the screen is on video 2004", 1, adapter.getCurrentVideoIndex());
        // Back, then the video screen is torn down and Main restarted and resumed, so the next
        // phase starts from Main.
        screen.findViewById(R.id.back_iv).performClick();
        video.pause().stop().destroy();
        main.restart().resume();

        // c) A web page opened from Main: its openProtocol answers a known name with status 1, an unknown one with 404.
        WebViewManager.get().openPbcBrowser(base() + "page.html", false);
        open = shadowOf(app).getNextStartedActivity();
        assertNotNull("no web page opened", open);
        main.pause();
        // asSubclass throws if the started class is not an Activity.
        ActivityController<? extends Activity> web = Robolectric.buildActivity(
                Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup();
        main.stop();
        // This find has no visibility check, so the web view is found even before it is shown.
        WebView webView = find(web.get().getWindow().getDecorView(), WebView.class);
        assertNotNull("the page shows a web view", webView);
        // The object registered on the web view under the name activity; its openProtocol returns
        // a JSON string with a status field.
        BaseWebViewActivity.JsOperation page = (BaseWebViewActivity.JsOperation) shadowOf(webView).getJavascriptInterface("activity");
        assertEquals(1, new JSONObject(page.openProtocol("jalnoren://util/hidePageLoading")).getInt("status"));
        assertEquals(404, new JSONObject(page.openProtocol("jalnoren://world/noSuchThing")).getInt("status"));

        // b) The served game is not installed: world/openGame opens its download page, which installs it. Then
        // world/openDownloadGame (it picks among installed games, here the first by download time) starts it.
        assertEquals(1, new JSONObject(page.openProtocol("jalnoren://world/openGame?{\"ident\":\"shapes\"}")).getInt("status"));
        open = nextActivity();
        assertNotNull("no download page opened; requests: " + requests, open);
        assertEquals(GameDownloadActivity.class.getName(), open.getComponent().getClassName());
        // The download page's Param extra must name the game.
        assertTrue(open.getStringExtra("Param").contains("shapes"));
        // Installed and no longer downloading means both archives were fetched, their MD5s matched
        // and the files were unpacked.
        waitFor(() -> WorldGameManager.getInstance().isInstall("shapes") && !WorldGameManager.getInstance().isDownloading("shapes"));
        // the download's own open attempt holds WorldUtil.openGame's 2 s window (real time)
        for (int i = 0; i < 25; i++) {
            // 25 rounds of 100 ms of looper time and 100 ms of real sleep come to 2.5 s of real
            // time, past the 2 s window.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        // Type 0 asks for the first installed game by download time, which is shapes, the only
        // installed one.
        assertEquals(1, new JSONObject(page.openProtocol("jalnoren://world/openDownloadGame?{\"type\":0}")).getInt("status"));
        // peek leaves the service intent in place, so getNextStartedService below still returns
        // it.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull("openDownloadGame started no game", service);
        assertTrue(service.getComponent().getClassName().contains("GameStartUp"));
    }

    /**
     * Polls in 100 ms looper steps with a 20 ms real sleep for up to 60 s; returns null on timeout
     * and leaves the failure to the caller's assertion.
     */
    private Intent nextActivity() throws InterruptedException {
        Intent open = null;
        long end = System.currentTimeMillis() + 60_000;
        while (open == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            open = shadowOf(app).getNextStartedActivity();
        }
        return open;
    }

    /**
     * True if any recorded request contains the text anywhere; "videoID=2004" also matches a
     * longer id such as 20040.
     */
    private boolean asked(String part) {
        return requests.stream().anyMatch(r -> r.contains(part));
    }

    /**
     * Depth-first search for the first view of the given type, shown or not, cast with type.cast;
     * null if there is none.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls for up to 60 s of real time, each round moving the main looper on by 100 ms and
     * sleeping 50 ms; on timeout it returns quietly and the caller's assertions report the
     * failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }
}
