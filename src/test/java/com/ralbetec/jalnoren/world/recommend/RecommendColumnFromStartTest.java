/*
 * Runs Main end to end against a local HTTP server that plays the config, page, recommend and
 * download services, and follows the type-9 recommend column through an install and a refresh.
 * setUp starts the server on a free port and points ServerSetting.KEY at it. tearDown clears that
 * property and resets the static phoneLevel the test raises. page, config, recommendAnswer,
 * recommendedNames and phoneLevel are public static so ApiRecommendFirstAnswerTest can reuse them.
 * The view helpers walk the decor view tree depth first, and waitFor pumps the main looper until a
 * condition holds or a minute passes.
 */
package com.ralbetec.jalnoren.world.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnoren.color.utils.UIUtil;
import com.jalnoren.gamecore.WorldGameManager;
import com.ralbetec.jalnoren.network.util.ServerSetting;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.GameLaunchTest;
import com.ralbetec.jalnoren.world.activity.Main;
import com.ralbetec.jalnoren.world.view.WorldNormalColumnView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The recommend column (type 9) from the start: the served config turns it on, AlgorithmRec/OverseasPackages answers
 * the six games of the served page; once Main refreshes (a game installed) the column shows five of them, its
 * refresh button covers no game's name, and a tap on it brings in the game not shown yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class RecommendColumnFromStartTest {
    /**
     * Served in this order: index i yields packageIdent as the lower-cased name and id 10i, so
     * Shapes is shapes with id 100 and Music is music with id 105.
     */
    private static final String[] GAMES = {"Shapes", "Trains", "Boats", "Planes", "Farm", "Music"};
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which base reads back. Backlog 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler on the root answers every path. It picks the two zips by exact path and the
        // services by path suffix, and any other path gets ResultCode 0 with null Data.
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            try {
                // The DownloadUrl answer names package 100, Shapes, and builds each fileInfo from
                // the same zip call that its /pkg path serves, so each described file is paired
                // with the one downloaded.
                body = path.equals("/pkg/shapes.zip") ? GameLaunchTest.zip("shapes/main.js")
                        : path.equals("/pkg/shapes-en.zip") ? GameLaunchTest.zip("en/shapes.mp3")
                        : (path.endsWith("/Package/DownloadUrl") ? "{\"ResultCode\":\"0\",\"Data\":{\"packageID\":\"100\",\"packageFileInfo\":"
                        + GameLaunchTest.fileInfo(base(), "shapes.zip", GameLaunchTest.zip("shapes/main.js")) + ",\"langFileInfo\":"
                        + GameLaunchTest.fileInfo(base(), "shapes-en.zip", GameLaunchTest.zip("en/shapes.mp3")) + "}}"
                        : path.endsWith("/AppConfig/GetConfigPageData") ? config()
                        : path.endsWith("/Package/Recommend") ? page()
                        : path.endsWith("/AlgorithmRec/OverseasPackages") ? recommendAnswer()
                        : "{\"ResultCode\":\"0\",\"Data\":null}").getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                // zip and fileInfo throw checked exceptions, while the handler may only throw
                // IOException, so they are rethrown unchecked.
                throw new IllegalStateException(e);
            }
            // The exact body length is sent as the content length before writing, and closing the
            // stream in the try ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The property is set only after start, so the app's first request finds the server
        // listening.
        System.setProperty(ServerSetting.KEY, base());
    }

    @After
    public void tearDown() throws Exception {
        // phoneLevel is static, so it is set back to 0 to keep the high level out of later tests
        // in the same JVM.
        phoneLevel().set(null, 0);
        System.clearProperty(ServerSetting.KEY);
        server.stop(0);
    }

    /** GAMES' data as the server gives each of them, the i-th with id 10i. */
    private static String fieldData(int i) {
        // Closes with two braces, one for fieldData and one for the item object the caller opened.
        // For example, i = 3 gives Planes, planes and 103.
        return "\"fieldData\":{\"name\":\"" + GAMES[i] + "\",\"title\":\"" + GAMES[i] + "\",\"packageIdent\":\""
                + GAMES[i].toLowerCase() + "\",\"packageID\":\"10" + i + "\"}}";
    }

    /** The served page: an empty recommend area ("For you") above the Games area with GAMES. */
    public static String page() {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < GAMES.length; i++) {
            items.append(i == 0 ? "" : ",").append("{\"id\":\"10").append(i).append("\",\"areaDataID\":1,\"dataCode\":\"PackageInfo\",").append(fieldData(i));
        }
        // areaCount 2 matches the two areas: RecommendArea 202 with no data above CommonArea 201
        // with the six items.
        return "{\"ResultCode\":\"0\",\"Data\":{\"pageID\":\"1\",\"areaCount\":2,\"areaData\":["
                + "{\"areaID\":202,\"moduleCode\":\"RecommendArea\",\"style\":{\"headerShow\":1,\"headerTitle\":\"For you\"},\"data\":[]},"
                + "{\"areaID\":201,\"moduleCode\":\"CommonArea\",\"style\":{\"headerShow\":1,\"headerTitle\":\"Games\"},\"data\":[" + items + "]}]}}";
    }

    /** The switch in the overseas common config and the new (non-old) overseas algorithm config. */
    public static String config() {
        // Each config's data is itself a JSON string, so its inner quotes are escaped once for
        // JSON and once for Java.
        return "{\"ResultCode\":\"0\",\"Data\":{\"configData\":{"
                + "\"overseasCommonConfig\":[{\"configID\":302,\"configVerID\":1,\"data\":\"{\\\"recommendSwitch\\\":1}\"}],"
                + "\"overseasAlgorithmConfig\":[{\"configID\":303,\"configVerID\":1,\"data\":\"{\\\"type\\\":1}\"}]}}}";
    }

    /** The recommend service's answer: GAMES in order. */
    public static String recommendAnswer() {
        StringBuilder packages = new StringBuilder();
        for (int i = 0; i < GAMES.length; i++) {
            packages.append(i == 0 ? "" : ",").append("{\"dataCode\":\"PackageData\",").append(fieldData(i));
        }
        // The same six games as page, in GAMES order, tagged PackageData instead of PackageInfo.
        return "{\"ResultCode\":\"0\",\"Data\":{\"packageList\":[" + packages + "]}}";
    }

    /**
     * Opens UIUtil's private phoneLevel field. Callers write it with set(null, ...), which works
     * because the field is static.
     */
    public static Field phoneLevel() throws Exception {
        Field field = UIUtil.class.getDeclaredField("phoneLevel");
        field.setAccessible(true);
        return field;
    }

    private String base() {
        // The same slash-terminated string serves as ServerSetting.KEY and as the base fileInfo
        // uses for the zip locations.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Test
    public void recommendColumnShowsTheServedGamesAndItsRefreshBringsInTheOneNotShown() throws Exception {
        // A phone of high level (the sandbox reports no memory, and low phones get no recommend column), on Wi-Fi
        // with free storage.
        phoneLevel().set(null, UIUtil.PhoneLevel.LEVEL_HIGHT);
        GameLaunchTest.onWifiWithFreeStorage();
        Activity main = GameLaunchTest.startMain();
        View root = main.getWindow().getDecorView();
        // Waits until the manager reports enabled and some shown TextView reads Shapes, in any
        // area.
        waitFor(() -> RecommendManager.INSTANCE.isEnable() && text(root, "Shapes") != null);

        // A game tapped and installed refreshes Main; the column keeps its five games.
        View shapes = text(root, "Shapes");
        // The title is not itself clickable, so the loop climbs to the first clickable ancestor,
        // the item that takes the tap.
        while (!shapes.isClickable()) {
            shapes = (View) shapes.getParent();
        }
        shapes.performClick();
        // Waits for the install and for exactly five shown titles, since the column keeps five of
        // the six games.
        waitFor(() -> WorldGameManager.getInstance().isInstall("shapes") && recommendedNames(root).size() == 5);
        assertEquals(Arrays.asList("Shapes", "Trains", "Boats", "Planes", "Farm"), recommendedNames(root));

        View refresh = shown(root, R.id.recommend_refresh_iv);
        assertTrue("refresh shown", refresh != null && refresh.getWidth() > 0);
        // Rect.intersect returns true on any overlap and also shrinks the receiver, which is
        // harmless because rect(refresh) builds a new Rect on each pass.
        for (View title : recommendedTitles(root)) {
            assertTrue("refresh covers " + ((TextView) title).getText(), !rect(refresh).intersect(rect(title)));
        }
        refresh.performClick();
        waitFor(() -> recommendedNames(root).contains("Music"));
        // After the refresh, Music comes first and Farm drops out of the five.
        assertEquals(Arrays.asList("Music", "Shapes", "Trains", "Boats", "Planes"), recommendedNames(root));
    }

    private static Rect rect(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // getLocationInWindow puts x in at[0] and y in at[1]: a 40x40 view at (900, 20) gives
        // Rect(900, 20, 940, 60).
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    public static List<String> recommendedNames(View root) {
        List<String> names = new ArrayList<>();
        for (View title : recommendedTitles(root)) {
            names.add(((TextView) title).getText().toString());
        }
        return names;
    }

    /** The game names shown in the type-9 columns, in order. */
    private static List<View> recommendedTitles(View root) {
        List<View> titles = new ArrayList<>();
        // A shown type-9 WorldNormalColumnView is searched only under its classify_content_item,
        // and other ViewGroups are searched child by child, so titles of several such columns join
        // in tree order.
        if (root instanceof WorldNormalColumnView && root.isShown() && ((WorldNormalColumnView) root).getTagInfo().getType() == 9) {
            collect(root.findViewById(R.id.classify_content_item), titles);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                titles.addAll(recommendedTitles(((ViewGroup) root).getChildAt(i)));
            }
        }
        return titles;
    }

    private static void collect(View view, List<View> titles) {
        // A shown world_title is taken without searching inside it, and isShown also requires
        // every ancestor to be visible.
        if (view.getId() == R.id.world_title && view.isShown()) {
            titles.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), titles);
            }
        }
    }

    private static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View text(View root, String text) {
        // contentEquals compares character content, so styled text matches too. The first match in
        // depth-first order wins.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each pass advances the main looper 100 ms and sleeps 20 ms of real time so server and
        // background threads progress. It returns after 60 s even if done never holds, leaving the
        // assertion after it to fail.
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
