package com.jalnoren.plugin.adbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalnoren.plugin.adbase.interstitial.activity.AdBridgeActivity;
import com.jalnoren.service.api.ad.AdBasePao;
import com.ralbetec.jalnoren.SplashAct;
import com.ralbetec.jalnoren.ad.core.bean.AdAllPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdFormat;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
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
 * (the stand-in answers no fill) and then an own ad, which fills. Shown as the world's screens show
 * it back from a game, the own interstitial is drawn over its bridge page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class OwnInterstitialFromServedConfigTest {
    private HttpServer server;
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private volatile String placesQuery;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            paths.add(path);
            byte[] body = new byte[0];
            int code = 404;
            if (path.endsWith("api/ad/places")) {
                placesQuery = exchange.getRequestURI().getQuery();
                code = 200;
                body = adConfig().getBytes(StandardCharsets.UTF_8);
            }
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

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    @Test
    public void ownInterstitialShowsFromServedConfig() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).setComponent(
                new ComponentName(RuntimeEnvironment.getApplication(), SplashAct.class));
        Activity splash = Robolectric.buildActivity(SplashAct.class, launch).setup().get();
        Intent next = null;
        for (int i = 0; i < 60 && next == null; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        ActivityController<Main> mainController = Robolectric.buildActivity(Main.class, next).setup();

        await(() -> paths.stream().anyMatch(p -> p.endsWith("api/ad/places"))
                && AdBaseManager.INSTANCE.getBPlacementConfig(21) != null);
        assertTrue("the ad config request carries the build's product ID",
                Arrays.asList(placesQuery.split("&")).contains("ProductID=4017"));
        assertNotNull("the served config is in use", AdBaseManager.INSTANCE.getBPlacementConfig(21));
        await(InterstitialHelp_isLoaded());
        assertTrue("the own ad filled after the SDK's no fill", InterstitialHelp_isLoaded().getAsBoolean());

        // what the world's screens call back from a game (AdManager.showInterstitial)
        AdBasePao.showInterstitial();
        Intent bridge = shadowOf(mainController.get()).getNextStartedActivity();
        assertNotNull(bridge);
        assertEquals(AdBridgeActivity.class.getName(), bridge.getComponent().getClassName());
        AdBridgeActivity host = Robolectric.buildActivity(AdBridgeActivity.class, bridge).setup().get();
        for (int i = 0; i < 4 && host.findViewById(R.id.ad_container) == null; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }

        assertNotNull("the own ad's view is over the page", host.findViewById(R.id.ad_container));
        assertTrue(host.findViewById(R.id.iv_close).isShown());
    }

    private static BooleanSupplier InterstitialHelp_isLoaded() {
        return () -> com.jalnoren.plugin.adbase.interstitial.InterstitialHelp.INSTANCE.isLoaded();
    }
}
