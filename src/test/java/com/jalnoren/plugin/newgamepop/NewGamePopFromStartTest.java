/*
 * Drives a first start against a local HTTP server that serves the config, the recommended page,
 * game details and icon images, then checks the new game pop on Main. The test sets up Wi-Fi, free
 * storage and a normal phone level, and runs the splash until both icons were fetched. It then
 * builds Main, waits for the pop, finds the first game's row and taps its button. The download
 * request that follows is checked for that game's packageID. tearDown restores the phone level,
 * removes the server property and stops the server.
 */
package com.jalnoren.plugin.newgamepop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalnoren.plugin.newgamepop.ui.popup.BaseNewGamePopup;
import com.jalnoren.color.utils.UIUtil;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import android.graphics.Bitmap;

/**
 * New game pop from the start: the served config asks for the pop (newPopConfig for the first
 * start, the overseas common config's switch), the two named games come from the server, the
 * first start on Main shows them and a tap on a game starts its download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w960dp-h540dp-land")
public class NewGamePopFromStartTest {
    /**
     * Canned answer for the recommend endpoint: one common area with a single PackageInfo entry
     * for trains, apart from the two games the pop offers.
     */
    private static final String PAGE = "{\"ResultCode\":\"0\",\"ResultMessage\":\"\",\"Data\":{\"pageID\":\"1\",\"areaCount\":1,"
            + "\"areaData\":[{\"areaID\":201,\"moduleCode\":\"CommonArea\",\"style\":{\"headerTitle\":\"Served Games\","
            + "\"headerShow\":1,\"fieldData\":{\"title\":\"Served Games\"}},\"data\":[{\"id\":\"2001\",\"areaDataID\":1,"
            + "\"dataCode\":\"PackageInfo\",\"title\":\"Trains\",\"fieldData\":{\"title\":\"Trains\",\"name\":\"Trains\","
            + "\"packageIdent\":\"trains\",\"packageID\":\"2001\",\"stage\":\"\"}}]}]}}";

    private HttpServer server;
    /**
     * Each entry is the path, a question mark and the raw query, so the download check can see
     * packageID. A request without a query is recorded ending in the text null, because
     * getRawQuery returns null and string concatenation prints it.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Image bytes served for every /img/ path, built once per test in setUp.
     */
    private byte[] png;

    @Before
    public void setUp() throws Exception {
        // An 8 by 8 bitmap filled with one colour and compressed to PNG gives real, decodable
        // image bytes.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        png = bytes.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            requests.add(path + "?" + exchange.getRequestURI().getRawQuery());
            byte[] body;
            // Image paths are matched first, by prefix, and get the PNG bytes. Every other path
            // falls through to JSON chosen by suffix; for example, any path ending in
            // /Package/DetailByIdent gets both games.
            if (path.startsWith("/img/")) {
                body = png;
            } else {
                String answer = path.endsWith("/AppConfig/GetConfigPageData") ? config()
                        : path.endsWith("/Package/Recommend") ? PAGE
                        : path.endsWith("/Package/DetailByIdent") ? games()
                        : path.startsWith("/aiolos/") ? "{\"resultCode\":\"0\"}"
                        : "{\"ResultCode\":\"0\",\"ResultMessage\":\"\",\"Data\":null}";
                body = answer.getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(ServerSetting.KEY, base());
    }

    @After
    public void tearDown() throws Exception {
        // Writes 0 back into the static phone level the test forced; the receiver is null because
        // the field is static.
        phoneLevel().set(null, 0);
        System.clearProperty(ServerSetting.KEY);
        server.stop(0);
    }

    /**
     * Looks up UIUtil's private static phoneLevel field on each call and makes it accessible for
     * reading and writing.
     */
    private static Field phoneLevel() throws Exception {
        Field field = UIUtil.class.getDeclaredField("phoneLevel");
        field.setAccessible(true);
        return field;
    }

    /**
     * Works only after setUp has bound the server, since it reads the chosen port. games() uses it
     * so that icon URLs point back at this server.
     */
    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Wraps data as one config entry with the given configID and configVerID 1. The data is
     * serialised to a JSON string, and the entry sits in a holder whose list member config() takes
     * out.
     */
    private static JsonObject entry(int id, JsonObject data) {
        JsonObject bean = new JsonObject();
        bean.addProperty("configID", id);
        bean.addProperty("configVerID", 1);
        bean.addProperty("data", data.toString());
        JsonArray list = new JsonArray();
        list.add(bean);
        JsonObject holder = new JsonObject();
        holder.add("list", list);
        return holder;
    }

    /**
     * Builds the config answer with two sections. newPopConfig has trigger type 1, the idents
     * boats and planes as one comma-separated string, and a title. overseasCommonConfig has
     * newPopSwitch set to 1.
     */
    private static String config() {
        JsonObject pop = new JsonObject();
        pop.addProperty("triggerType", 1);
        pop.addProperty("packageIdents", "boats,planes");
        pop.addProperty("title", "New games");
        JsonObject common = new JsonObject();
        common.addProperty("newPopSwitch", 1);
        JsonObject configData = new JsonObject();
        configData.add("newPopConfig", entry(301, pop).get("list"));
        configData.add("overseasCommonConfig", entry(302, common).get("list"));
        JsonObject data = new JsonObject();
        data.add("configData", configData);
        JsonObject answer = new JsonObject();
        answer.addProperty("ResultCode", "0");
        answer.add("Data", data);
        return answer.toString();
    }

    /**
     * Answers every detail request with both games, whatever idents were asked for. Each icon URL
     * points at /img/<ident>.png on this server, and those fetches are what the test waits for.
     */
    private String games() {
        JsonArray list = new JsonArray();
        // Each row is packageID, ident and display name; boats is 3001, the ID the download
        // assertion expects.
        String[][] games = {{"3001", "boats", "Boats"}, {"3002", "planes", "Planes"}};
        for (String[] game : games) {
            JsonObject bean = new JsonObject();
            bean.addProperty("packageID", game[0]);
            bean.addProperty("packageIdent", game[1]);
            bean.addProperty("name", game[2]);
            bean.addProperty("title", game[2]);
            bean.addProperty("appIconUrl", base() + "img/" + game[1] + ".png");
            list.add(bean);
        }
        JsonObject data = new JsonObject();
        data.add("packageList", list);
        JsonObject answer = new JsonObject();
        answer.addProperty("ResultCode", "0");
        answer.add("Data", data);
        return answer.toString();
    }

    @Test
    public void firstStartShowsTwoServedGamesAndATapStartsTheDownload() throws Exception {
        // a device on Wi-Fi (no parental check for mobile data) with free storage
        Application app = RuntimeEnvironment.getApplication();
        // Marks the active network as Wi-Fi with internet capability, then has KidsNetUtil read
        // the network state again so it sees the change.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        KidsNetUtil.updateNet();
        // Registers 2^20 blocks for external storage with 2^19 free and 2^19 available, so half
        // the space reads as free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // a phone of normal level (the sandbox reports no memory, so the app ranked it low, and low
        // phones get no pop)
        phoneLevel().set(null, UIUtil.PhoneLevel.LEVEL_NORMAL);

        ActivityController<SplashAct> splash = Robolectric.buildActivity(SplashAct.class,
                new Intent(app, SplashAct.class).putExtra("url", "kids://open?direct=1")).setup();
        // Kept, because Main is built from this intent after the icons arrive.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("splash started no screen", next);
        // while the splash shows, the app gets its config, the pop's games and their icons
        waitFor(() -> requests.stream().filter(r -> r.startsWith("/img/")).count() >= 2);
        // The splash is paused before Main's setup and stopped after it, the order of a real
        // switch between activities.
        splash.pause();
        ActivityController<Main> main = Robolectric.buildActivity(Main.class, next).setup();
        splash.stop();

        // isShow is a static flag, read after each idle until the pop is on screen.
        waitFor(() -> BaseNewGamePopup.isShow);
        assertTrue("the pop shows; requests: " + requests, BaseNewGamePopup.isShow);
        // Both names come from the served detail answer, so finding them shows the pop used the
        // server's games.
        View root = main.get().getWindow().getDecorView();
        View boats = viewWithText(root, "Boats");
        assertNotNull("first served game shown", boats);
        assertNotNull("second served game shown", viewWithText(root, "Planes"));

        // findViewById also matches the view itself, so the climb stops at the first ancestor that
        // is a btn_layout or contains one.
        View item = boats;
        while (item.findViewById(R.id.btn_layout) == null) {
            item = (View) item.getParent();
        }
        item.findViewById(R.id.btn_layout).performClick();
        // Waits for any request whose path or query contains the download endpoint; the first such
        // request is then checked for packageID 3001, the boats game that was tapped.
        waitFor(() -> requests.stream().anyMatch(r -> r.contains("/Package/DownloadUrl")));
        String download = requests.stream().filter(r -> r.contains("/Package/DownloadUrl")).findFirst().orElse(null);
        assertNotNull("the tap asked for the game's download; requests: " + requests, download);
        assertTrue(download, download.contains("packageID=3001"));
        // Takes Main through pause, stop and destroy so its lifecycle ends within the test.
        main.pause().stop().destroy();
    }

    /**
     * Returns the first TextView, searching depth first in child order, whose text equals text
     * exactly, or null if there is none. Hidden views are matched too.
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

    /**
     * Checks the condition after each 100 ms idle for up to a minute and returns quietly on
     * timeout, leaving the failure to the caller's assertion.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
