/*
 * Drives the app from SplashAct against a local server that serves a one-game page, the game's
 * download address and files, and an encrypted ad config whose interstitial placement 21 lists an
 * SDK unit and then an own-ad unit. The single test waits for the config and a loaded
 * interstitial, records analytics events through a proxy module, then checks three show paths in
 * order: Main coming back to the foreground, the world/showInterstitialAd protocol, and
 * ad/showInterstitial from a newly started game, which first answers 0 and, after the wait, 1.
 * Before each path it waits for the interstitial to be loaded again.
 */
package com.jalnoren.plugin.adbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.analytics.WorldCommonAnalyticsManager;
import com.jalnoren.plugin.adbase.interstitial.activity.AdBridgeActivity;
import com.jalnoren.utils.KidsNetUtil;
import com.ralbetec.android.analysis.BBAnalysis;
import com.ralbetec.android.analysis.interfaces.IBBAiolosAnalysis;
import com.ralbetec.jalnoren.SplashAct;
import com.ralbetec.jalnoren.ad.core.bean.AdAllPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdFormat;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.world.GameLaunchTest;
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

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The app asks the server for its ad config; the served interstitial placement gives an SDK unit
 * (the stand-in answers no fill) and then an own ad, which fills. One run from the start: when the
 * app comes back to the foreground the own interstitial is drawn over its bridge page (recorded as
 * from "YouTube视频"), a game's world/showInterstitialAd shows it too, and a game just started from
 * Main for the first time (a tap downloads it, a second tap starts it) has its ad/showInterstitial
 * held back for the configured first seconds (10 by default), then shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class OwnInterstitialFromServedConfigTest {
    // Main's page: one game, not installed yet (as GameLaunchTest serves it)
    private static final String PAGE = "{\"ResultCode\":\"0\",\"Data\":{\"pageID\":\"1\",\"areaCount\":1,\"areaData\":[{\"areaID\":201,"
            + "\"moduleCode\":\"CommonArea\",\"style\":{\"headerShow\":1,\"fieldData\":{\"title\":\"Games\"}},\"data\":[{\"id\":\"101\","
            + "\"areaDataID\":1,\"dataCode\":\"PackageInfo\",\"title\":\"Shapes\",\"fieldData\":{\"title\":\"Shapes\",\"name\":\"Shapes\","
            + "\"packageIdent\":\"shapes\",\"packageID\":\"101\"}}]}]}}";
    /**
     * Recreated for each test in setUp and stopped in tearDown.
     */
    private HttpServer server;
    private byte[] zip;
    private byte[] lang;
    /**
     * Every request path in arrival order; copy-on-write because the server thread appends while
     * the test thread streams over it.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    /**
     * Query of the latest ad places request; volatile so the test thread sees the server thread's
     * write.
     */
    private volatile String placesQuery;

    @Before
    public void setUp() throws Exception {
        // The game's package zip and its English language zip, served from the /pkg/ branch.
        zip = GameLaunchTest.zip("shapes/main.js");
        lang = GameLaunchTest.zip("en/shapes.mp3");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            paths.add(path);
            byte[] body = new byte[0];
            int code = 404;
            // Built from the bound port on each request so the download address answer points back
            // at this server.
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            if (path.endsWith("/Package/Recommend")) {
                code = 200;
                body = PAGE.getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith("/Package/DownloadUrl")) {
                code = 200;
                // The package and language file infos are named shapes.zip and shapes-en.zip; the
                // /pkg/ branch below serves lang for any path ending in -en.zip and zip for every
                // other path under /pkg/.
                body = ("{\"ResultCode\":\"0\",\"Data\":{\"packageID\":\"101\",\"packageFileInfo\":" + GameLaunchTest.fileInfo(base, "shapes.zip", zip)
                        + ",\"langFileInfo\":" + GameLaunchTest.fileInfo(base, "shapes-en.zip", lang) + "}}").getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/pkg/")) {
                code = 200;
                body = path.endsWith("-en.zip") ? lang : zip;
            } else if (path.endsWith("api/ad/places")) {
                placesQuery = exchange.getRequestURI().getQuery();
                code = 200;
                body = adConfig().getBytes(StandardCharsets.UTF_8);
            }
            // An empty body is sent with length -1, meaning no body; unmatched paths get 404 this
            // way.
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("app.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("app.server.url");
    }



    /**
     * Builds placement 21 as an interstitial whose unit list puts the SDK unit (priority 10)
     * before the own unit (priority 1), wraps it as resultCode and data JSON, and encrypts the
     * text with AES through EncryptHelper; a failure becomes an IllegalStateException.
     */
    private static String adConfig() {
        AdPlacement.AdUnit sdk = new AdPlacement.AdUnit();
        sdk.setAdVertiserID(AdProviderType.INMOBI.getIndex());
        sdk.setUnitId("1740000000001");
        sdk.setAppId("inmobi-account");
        sdk.setPriority(10);
        AdPlacement.AdUnit.AdOwnData own = new AdPlacement.AdUnit.AdOwnData();
        own.adID = 7;
        own.title = "Puzzle world";
        own.picType = 1;
        own.weight = 1;
        // The window runs from one hour before to 24 hours after each call (3,600,000 ms and
        // 86,400,000 ms), so the own ad is current whenever the config is served.
        own.startDate = System.currentTimeMillis() - 3_600_000L;
        own.endDate = System.currentTimeMillis() + 86_400_000L;
        AdPlacement.AdUnit ownUnit = new AdPlacement.AdUnit();
        ownUnit.setAdVertiserID(AdProviderType.OWN.getIndex());
        ownUnit.setPriority(1);
        ownUnit.setAdOwnDataList(new ArrayList<>(Arrays.asList(own)));
        AdPlacement interstitial = new AdPlacement();
        interstitial.setPlacementId("21");
        interstitial.setFormat(AdFormat.INTERSTITIAL);
        interstitial.setAdUnitList(Arrays.asList(sdk, ownUnit));
        AdAllPlacement all = new AdAllPlacement();
        all.setPlaces(new ArrayList<>(Arrays.asList(interstitial)));
        Gson gson = new Gson();
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", "0");
        answer.add("data", gson.toJsonTree(all));
        try {
            return EncryptHelper.encryptWith(EncryptTypeEnum.AES, "", answer.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Polls up to 60 s, advancing the main looper 500 ms each round; returns quietly on timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    @Test
    public void ownInterstitialShowsFromServedConfig() throws Exception {
        // a device on Wi-Fi with free storage (for the game's download)
        Application app = RuntimeEnvironment.getApplication();
        // Wi-Fi with internet capability is set as the active network's capabilities.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        // Registers 1<<20 total blocks with 1<<19 free and 1<<19 available for external storage.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        Intent launch = new Intent(Intent.ACTION_MAIN).setComponent(
                new ComponentName(RuntimeEnvironment.getApplication(), SplashAct.class));
        ActivityController<SplashAct> splashController = Robolectric.buildActivity(SplashAct.class, launch).setup();
        Activity splash = splashController.get();
        Intent next = null;
        long end = System.currentTimeMillis() + 60_000;
        // Polls until the splash starts its next activity.
        while (next == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        // Pause the splash, set up Main, then stop the splash: the order of a real hand-off.
        splashController.pause();
        ActivityController<Main> mainController = Robolectric.buildActivity(Main.class, next).setup();
        splashController.stop();
        // Refreshes the app's network state after the capabilities were changed.
        KidsNetUtil.updateNet();

        // Waits both for the request and for placement 21's config to be in use.
        await(() -> paths.stream().anyMatch(p -> p.endsWith("api/ad/places"))
                && AdBaseManager.INSTANCE.getBPlacementConfig(21) != null);
        assertTrue("the ad config request carries the build's product ID",
                Arrays.asList(placesQuery.split("&")).contains("ProductID=4017"));
        assertNotNull("the served config is in use", AdBaseManager.INSTANCE.getBPlacementConfig(21));
        await(InterstitialHelp_isLoaded());
        assertTrue("the own ad filled after the SDK's no fill", InterstitialHelp_isLoaded().getAsBoolean());

        List<String> events = new CopyOnWriteArrayList<>();
        // Installs a proxy as the aiolos analysis module: each eventPot call is recorded as its
        // arguments without the last one, in Arrays.toString form such as "[a, b]"; other methods
        // return false when boolean and null otherwise.
        BBAnalysis.getInstance().addModuleInfo("analysis_aiolos", (IBBAiolosAnalysis) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IBBAiolosAnalysis.class}, (p, m, a) -> {
                    if (m.getName().equals("eventPot")) {
                        events.add(Arrays.toString(Arrays.copyOf(a, a.length - 1)));
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));

        // the app goes to the background and comes back
        mainController.pause().stop();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        shadowOf(app).clearNextStartedActivities();
        mainController.restart().resume();
        Intent bridge = shadowOf(mainController.get()).getNextStartedActivity();
        assertNotNull("no interstitial on the return to the foreground", bridge);
        assertEquals(AdBridgeActivity.class.getName(), bridge.getComponent().getClassName());
        AdBridgeActivity host = Robolectric.buildActivity(AdBridgeActivity.class, bridge).setup().get();
        end = System.currentTimeMillis() + 60_000;
        // Polls until the bridge page has the ad container.
        while (host.findViewById(R.id.ad_container) == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        assertNotNull("the own ad's view is over the page", host.findViewById(R.id.ad_container));
        assertTrue(host.findViewById(R.id.iv_close).isShown());
        // The expected event is the first two arguments: INTERSTITIAL_FROM and the recorded source
        // name.
        String youtube = "[" + WorldCommonAnalyticsManager.INTERSTITIAL_FROM + ", YouTube视频]";
        await(() -> events.contains(youtube));
        assertTrue(events.toString(), events.contains(youtube));

        // a game asks for it with world/showInterstitialAd
        await(InterstitialHelp_isLoaded());
        // The test expects status 1 when the protocol shows an ad and 0 when it holds it back.
        assertEquals(1, new JSONObject(PlatformSystem.openProtocol("jalnoren://world/showInterstitialAd")).getInt("status"));
        bridge = shadowOf(app).getNextStartedActivity();
        assertNotNull("no interstitial from world/showInterstitialAd", bridge);
        assertEquals(AdBridgeActivity.class.getName(), bridge.getComponent().getClassName());

        // a game started from Main for the first time: a tap downloads it, a second one starts it
        await(InterstitialHelp_isLoaded());
        // First tap on the game item starts its download.
        GameLaunchTest.shapesItem(mainController.get()).performClick();
        await(() -> WorldGameManager.getInstance().isInstall("shapes") && !WorldGameManager.getInstance().isDownloading("shapes"));
        realWait(2500); // the download's own open attempt holds WorldUtil.openGame's 2 s window
        GameLaunchTest.shapesItem(mainController.get()).performClick();
        // The second tap starts a service; the test builds that service by class name and runs
        // startCommand, which starts the game's activity.
        await(() -> shadowOf(app).peekNextStartedService() != null);
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                .create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        Intent game = shadowOf(app).getNextStartedActivity();
        mainController.pause();
        // Main is paused before the game screen is set up and stopped after, the same hand-off
        // order as at launch.
        Robolectric.buildActivity(Class.forName(game.getComponent().getClassName()).asSubclass(Activity.class), game).setup();
        mainController.stop();
        await(() -> events.stream().anyMatch(e -> e.endsWith("下载, 成功]"))); // the game screen reported its start

        // in its first seconds the game's ad/showInterstitial shows nothing; after them it shows
        assertEquals(0, new JSONObject(PlatformSystem.openProtocol("jalnoren://ad/showInterstitial")).getInt("status"));
        // Half a second later still nothing may have been started.
        realWait(500);
        assertNull("shown in the game's first seconds", shadowOf(app).getNextStartedActivity());
        // Waits past the default 10 s hold; with the 500 ms above, 10.5 s have passed since the
        // first call.
        realWait(10_000);
        assertEquals(1, new JSONObject(PlatformSystem.openProtocol("jalnoren://ad/showInterstitial")).getInt("status"));
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        bridge = shadowOf(app).getNextStartedActivity();
        assertNotNull("not shown after the game's first seconds", bridge);
        assertEquals(AdBridgeActivity.class.getName(), bridge.getComponent().getClassName());
    }


    /**
     * Waits by wall-clock time via nanoTime, running due main-looper tasks every 50 ms; unlike
     * await it never stops early, so 2500 ms is about 50 rounds.
     */
    private static void realWait(long ms) throws InterruptedException {
        for (long end = System.nanoTime() + ms * 1_000_000; System.nanoTime() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Each use builds a supplier that reads InterstitialHelp's loaded state at the moment it is
     * asked.
     */
    private static BooleanSupplier InterstitialHelp_isLoaded() {
        return () -> com.jalnoren.plugin.adbase.interstitial.InterstitialHelp.INSTANCE.isLoaded();
    }
}
