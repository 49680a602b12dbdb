/*
 * Runs the app from its splash screen against a local HTTP server, then drives Main through real
 * touch events. The server answers the recommend request with a four-column page and every other
 * request with ResultCode 0 and null Data. Its handler records each request's path and query in
 * requests, which the test polls to learn that the page was fetched or that a tap asked for a
 * download. A static phone level forced through reflection and a system property naming the server
 * are set before the activities start; tearDown puts both back and stops the server. The helpers
 * advance Robolectric's main looper in 100 ms steps while the server works on its own thread,
 * scroll the sideways column list until a target is wholly on screen, and tap at its centre.
 */
package com.ralbetec.jalnoren.world.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.color.utils.UIUtil;
import com.jalnoren.utils.KidsNetUtil;
import com.ralbetec.jalnoren.MainApplication;
import com.ralbetec.jalnoren.SplashAct;
import com.ralbetec.jalnoren.network.util.ServerSetting;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.activity.Main;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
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
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Main's limit-free, theme-3, single-theme and scroll columns from the start: the served page holds each, and a finger
 * reaches their views: the limit-free box opens the free games, each theme-3 game is a tile of its own that a tap
 * downloads, the single theme's Next shows the next game, and the scroll banner has a width.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w960dp-h540dp-land")
public class MainColumnsFromStartTest {
    private HttpServer server;
    /**
     * Filled on the server's handler thread while the test thread streams over it, hence a
     * copy-on-write list; each entry is path?query, with the text null when the request has no
     * query.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Last id handed out; game increments before use, so ids keep counting across page() calls,
     * and the first page served numbers its twelve games 6001 to 6012 in the order written.
     */
    private int id = 6000;

    /**
     * One PackageInfo entry whose id, areaDataID and packageID all share the next id and whose
     * packageIdent is g plus that id, e.g. the first call gives 6001 and g6001.
     */
    private String game(String name) {
        id++;
        return "{\"id\":\"" + id + "\",\"areaDataID\":" + id + ",\"dataCode\":\"PackageInfo\",\"title\":\"" + name
                + "\",\"fieldData\":{\"title\":\"" + name + "\",\"packageIdent\":\"g" + id + "\",\"packageID\":\"" + id
                + "\",\"stage\":\"\"}}";
    }

    /**
     * The style text is spliced in right after the title inside style.fieldData, so it must be
     * empty or start with a comma, as the single theme's isLoop and readCount do.
     */
    private String area(int areaId, String code, String style, String... games) {
        return "{\"areaID\":" + areaId + ",\"moduleCode\":\"" + code + "\",\"style\":{\"headerTitle\":\"" + code
                + "\",\"headerShow\":1,\"fieldData\":{\"title\":\"" + code + "\"" + style + "}},\"data\":["
                + String.join(",", games) + "]}";
    }

    private String page() {
        // The limit-free column's timingOffDate, three days after now in epoch milliseconds.
        long off = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(3);
        // Arguments run left to right, so Bubbles and Drums get 6001 and 6002, the six theme-3
        // games 6003 to 6008, the single theme's two games 6009 and 6010, and the scroll column's
        // two games 6011 and 6012.
        return "{\"ResultCode\":\"0\",\"Data\":{\"pageID\":\"1\",\"areaCount\":4,\"areaData\":["
                + area(301, "LimitFreeArea", ",\"timingOffDate\":" + off, game("Bubbles"), game("Drums")) + ","
                + area(302, "ThemeArea3", "", game("Ocean"), game("Jungle"), game("Dinos"), game("Space"), game("Bakery"),
                game("Garden")) + ","
                + area(304, "SingleThemeArea", ",\"isLoop\":1,\"readCount\":1", game("Zoo Day"), game("Snow Fun")) + ","
                + area(306, "ScrollArea", "", game("Cars"), game("Boats")) + "]}}";
    }

    @After
    public void tearDown() throws Exception {
        // phoneLevel is static, so it is put back to 0 rather than left at the level this test
        // forces for whatever runs next.
        phoneLevel().set(null, 0);
        System.clearProperty(ServerSetting.KEY);
        server.stop(0);
    }

    /**
     * Opens UIUtil's private phoneLevel field; it is static, so callers pass null as the target
     * object.
     */
    private static Field phoneLevel() throws Exception {
        Field field = UIUtil.class.getDeclaredField("phoneLevel");
        field.setAccessible(true);
        return field;
    }

    @Test
    public void eachColumnsViewsAreReachedByAFinger() throws Exception {
        // Port 0 lets the system pick a free port, read back from getAddress when the base URL is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            requests.add(path + "?" + exchange.getRequestURI().getRawQuery());
            // Only a path ending in /Package/Recommend gets the page; every other path,
            // DownloadUrl included, gets the empty success.
            byte[] body = (path.endsWith("/Package/Recommend") ? page()
                    : "{\"ResultCode\":\"0\",\"ResultMessage\":\"\",\"Data\":null}").getBytes(StandardCharsets.UTF_8);
            // The exact length is sent first, and closing the body stream below ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(ServerSetting.KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // a phone of normal level on Wi-Fi with free storage (low phones get no theme-3 or scroll column)
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        KidsNetUtil.updateNet();
        // Registers 1<<20 blocks, 524288 of them free and available; at ShadowStatFs's 4096-byte
        // blocks that is 2 GiB available of 4 GiB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        phoneLevel().set(null, UIUtil.PhoneLevel.LEVEL_NORMAL);

        ActivityController<SplashAct> splash = Robolectric.buildActivity(SplashAct.class,
                new Intent(app, SplashAct.class).putExtra("url", "kids://open?direct=1")).setup();
        // setup runs create, start and resume, and the splash must have started its next screen by
        // the time it returns.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("splash started no screen", next);
        // Main is built only after the recommend request reached the server, so the page is
        // fetched while the splash is up.
        waitFor(() -> requests.stream().anyMatch(r -> r.contains("/Package/Recommend")));
        // Pause the splash, set up Main, then stop the splash: the order Android uses when one
        // activity covers another.
        splash.pause();
        ActivityController<Main> main = Robolectric.buildActivity(Main.class, next).setup();
        splash.stop();
        View root = main.get().getWindow().getDecorView();
        // find skips hidden subtrees, so this returns once the box sits in a visible part of the
        // tree, or after 60 s.
        waitFor(() -> find(root, R.id.box_iv) != null);

        // limit-free: the box is a sized target; a tap on it shows the free games
        View box = scrollTo(root, R.id.box_iv);
        assertTrue("box " + box.getWidth() + "x" + box.getHeight(), box.getWidth() >= 96 && box.getHeight() >= 96);
        tap(root, box);
        // A supplier that is never true makes this a fixed 15 rounds, 1.5 s of looper time.
        waitFor(() -> false, 15);
        View limitFree = box;
        // Walks up from the box to its column; isShown below needs the content view and all its
        // ancestors visible.
        while (!(limitFree instanceof WorldLimitFreeColumnView)) {
            limitFree = (View) limitFree.getParent();
        }
        assertTrue("free games shown", limitFree.findViewById(R.id.classify_content_layout).isShown());

        // theme 3: each of the six games is a tile of its own, and a tap on it asks for that game's download
        int[] slots = {R.id.item_bg_view, R.id.item_top_view, R.id.item_1_view, R.id.item_2_view, R.id.item_3_view,
                R.id.item_4_view};
        for (int slot : slots) {
            View tile = scrollTo(root, slot);
            assertTrue("tile " + tile.getWidth() + "x" + tile.getHeight(), tile.getWidth() >= 96 && tile.getHeight() >= 96);
            // The slots are listed in the order of the theme-3 games, so slot i expects packageID
            // 6003 + i, e.g. item_top_view at index 1 expects packageID=6004, Jungle.
            String game = "packageID=" + (6003 + indexOf(slots, slot));
            tap(root, tile);
            waitFor(() -> requests.stream().anyMatch(r -> r.contains("/Package/DownloadUrl") && r.contains(game)));
            // waitFor gives up without failing after 60 s, so the check is repeated here to fail
            // with every request seen.
            assertTrue("tap asked for " + game + "; requests: " + requests,
                    requests.stream().anyMatch(r -> r.contains("/Package/DownloadUrl") && r.contains(game)));
            Thread.sleep(1100);
        }

        // single theme: Next is a sized target and shows the other game
        View next1 = scrollTo(root, R.id.fl_switch);
        assertTrue("Next " + next1.getWidth() + "x" + next1.getHeight(), next1.getWidth() > 0 && next1.getHeight() > 0);
        // The shown game is looked up through Next's parent, and its first child's data is kept
        // for comparison after the tap.
        ViewGroup content = (ViewGroup) ((View) next1.getParent()).findViewById(R.id.classify_content_item);
        Object shown = ((BaseItemView) content.getChildAt(0)).data;
        tap(root, next1);
        waitFor(() -> false, 10);
        // Compared with equals, so after Next the first child must hold data not equal to what it
        // held before.
        assertNotEquals("Next changed the game", shown, ((BaseItemView) content.getChildAt(0)).data);

        // scroll: the banner and its page have a width
        View banner = scrollTo(root, R.id.bannerView);
        assertTrue("banner " + banner.getWidth(), banner.getWidth() > 0);
        // Checks that the first child of the banner's first child has been laid out with a width.
        assertFalse("banner page", ((ViewGroup) ((ViewGroup) banner).getChildAt(0)).getChildAt(0).getWidth() == 0);
        main.pause().stop().destroy();
    }

    /**
     * Linear search returning -1 when the id is absent; the loop above only passes ids taken from
     * the array itself.
     */
    private static int indexOf(int[] ids, int id) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /** Scrolls Main's columns from the start until the view is wholly on screen. */
    private View scrollTo(View root, int viewId) throws InterruptedException {
        RecyclerView list = root.findViewById(R.id.main_recyclerview);
        // Restarting from position 0 makes each search independent of where the previous one left
        // the list.
        list.scrollToPosition(0);
        // At most 40 steps of 200 px, so a view more than 8000 px to the right is never reached
        // and the call fails.
        for (int i = 0; i < 40; i++) {
            // A fixed 0.5 s of looper time so the scroll is laid out and posted work has run
            // before looking.
            waitFor(() -> false, 5);
            View view = find(root, viewId);
            Rect rect = new Rect();
            // Wholly on screen means visible, with a visible rect as wide as the view and a right
            // edge inside the root's width.
            if (view != null && view.getGlobalVisibleRect(rect) && rect.width() == view.getWidth() && rect.right <= root.getWidth()) {
                return view;
            }
            list.scrollBy(200, 0);
        }
        throw new AssertionError("not on screen: " + root.getResources().getResourceEntryName(viewId));
    }

    /**
     * Depth-first in child order; a view that is not VISIBLE hides its whole subtree, so a match
     * under an INVISIBLE or GONE parent gives null.
     */
    private static View find(View view, int viewId) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == viewId) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), viewId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's tap at the view's centre, sent through the window. */
    private static void tap(View root, View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        long t = SystemClock.uptimeMillis();
        // Sent through the root so normal touch dispatch hits whatever view lies under the point;
        // DOWN and UP share down time t, with UP 50 ms later.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, rect.exactCenterX(), rect.exactCenterY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, rect.exactCenterX(), rect.exactCenterY(), 0));
        // View posts the click for an UP to the main looper, so the tap takes effect only once the
        // looper idles.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 60 s of real time and returns either way, leaving the verdict to the
        // caller's next assertion.
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round moves the main looper 100 ms on and sleeps 20 ms of real time so the
            // server thread and other background work can proceed.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static void waitFor(BooleanSupplier done, int rounds) throws InterruptedException {
        // At most rounds rounds; with a supplier that is never true this is a fixed wait of rounds
        // times 100 ms of looper time.
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
