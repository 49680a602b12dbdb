/*
 * Robolectric end-to-end test of the parent center's storage page, run in a landscape 960x540 dp
 * configuration. setUp builds a one-entry zip in memory and starts a local server that returns the
 * zip and a download-info reply carrying its size and MD5; every other path gets 404.
 * openParentCenter walks the app from its launcher activity to Main, downloads and installs the
 * game, answers the parental multiplication check and opens the parent center. The test then
 * checks the two tabs, deletes the checked game through the confirm dialog and switches to the
 * videos tab. waitFor and nextStarted poll for up to 60 seconds each by idling the main looper and
 * sleeping, because the downloads run on other threads.
 */
package com.jalnoren.plugin.worldparentcenter.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.packagedown.ResDownInfoParam;
import com.jalnoren.gamecore.packagedown.ResDownUtil;
import com.jalnoren.plugin.worldparentcenter.R;
import com.jalnoren.plugin.worldparentcenter.ui.activity.WorldParentCenterActivity;
import com.jalnoren.utils.KidsNetUtil;
import com.ralbetec.jalnoren.network.util.ServerSetting;
import com.ralbetec.jalnoren.verify.activity.multi.MultiVerifyViewModel;
import com.ralbetec.jalnoren.world.activity.Main;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The parent center's storage page (Main -> setting -> parental check -> parent center -> storage): its two tabs show
 * and switch pages, and a downloaded game checked on the games page is deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class StoragePageTest {
    /**
     * Created and started in setUp; base() reads its port, so it is only usable after start.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Try-with-resources closes the ZipOutputStream before toByteArray, which writes the zip's
        // central directory. Without it the served bytes would not be a complete zip.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("shapes/main.js"));
            out.write("start();".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        byte[] zip = bytes.toByteArray();
        // The digest is formatted as 32 lowercase hex digits. The positive BigInteger and %032x
        // keep leading zeros, so a digest starting with byte 0x0f gives "0f…" rather than "f…",
        // and the hash still matches the zip's MD5.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = null;
            // The zip itself is served at /pkg/shapes.zip, the URL that the download-info reply
            // points to.
            if (path.equals("/pkg/shapes.zip")) {
                body = zip;
            } else if (path.endsWith("/Package/DownloadUrl")) {
                body = ("{\"ResultCode\":\"0\",\"Data\":{\"packageID\":\"101\",\"canRetry\":1,\"packageFileInfo\":"
                        + "{\"fileUrl\":\"" + base() + "pkg/shapes.zip\",\"fileSize\":" + zip.length
                        + ",\"fileMD5\":\"" + md5 + "\"}}}").getBytes(StandardCharsets.UTF_8);
            }
            // Any other path gets 404 with length -1, meaning no body, so the exchange is closed
            // here instead of through a body stream.
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set after start so the port in the URL is the one the server is bound to.
        System.setProperty(ServerSetting.KEY, base());
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerSetting.KEY);
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Returns quietly on timeout, so each caller asserts its own condition afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so each started activity is
     * returned once. The result is null if nothing was started within 60 seconds.
     */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent next = null;
        long end = System.currentTimeMillis() + 60_000;
        while (next == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /**
     * The intent needs an explicit component, whose class name picks the activity class. setup()
     * takes the activity through creation to resumed.
     */
    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** SplashAct -> Main, a game downloaded from the local server, then setting -> parental check -> parent center. */
    private static WorldParentCenterActivity openParentCenter() throws Exception {
        // The active network is given wifi transport and internet capability, and external storage
        // gets 1,048,576 blocks with 524,288 free and available. This gives the download network
        // and room in the test environment.
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // The first launcher activity of the app's own package starts the walk. found.get(0) fails
        // if the package declares none.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        Activity activity = launch(launcher.setComponent(new ComponentName(app.getPackageName(), found.get(0).activityInfo.name)));
        // Each activity's next started intent is launched in turn until Main is reached; the
        // assertion names the activity where the chain stopped.
        while (!(activity instanceof Main)) {
            Intent next = nextStarted(activity);
            assertNotNull("the start stopped at " + activity, next);
            activity = launch(next);
        }
        Activity main = activity;
        // After two seconds of main-looper time for Main's start-up, updateNet is called now that
        // wifi has been set up.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        KidsNetUtil.updateNet();

        // The id "101" matches the server's packageID, and the ident "shapes" is the key later
        // passed to isInstall.
        GameAndVideoBean game = new GameAndVideoBean();
        game.setId("101");
        game.setIdent("shapes");
        game.setName("Shapes");
        game.setType(1);
        ResDownUtil.startDown(new ResDownInfoParam.Builder(game, "1", 0).setClickPosition("test").create());
        // The download and install run off the main thread, so the test polls isInstall and then
        // asserts it.
        waitFor(() -> WorldGameManager.getInstance().isInstall("shapes"));
        assertTrue("game downloaded and installed", WorldGameManager.getInstance().isInstall("shapes"));

        // The settings button starts the check activity, which is taken from Main's queue and
        // launched by hand.
        main.findViewById(com.ralbetec.jalnoren.world.R.id.iv_setting).performClick();
        Activity verify = launch(nextStarted(main));
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        // The check shows two numbers. The answer is their product, found by matching each
        // choice's Integer tag: for q = {3, 4}, the layout tagged 12 is clicked. If no tag
        // matches, nothing is clicked, nextStarted returns null and launch fails.
        int[] q = new ViewModelProvider((FragmentActivity) verify).get(MultiVerifyViewModel.class).getQuestionData().getValue();
        for (int id : new int[]{com.ralbetec.jalnoren.verify.R.id.result1_layout, com.ralbetec.jalnoren.verify.R.id.result2_layout,
                com.ralbetec.jalnoren.verify.R.id.result3_layout, com.ralbetec.jalnoren.verify.R.id.result4_layout,
                com.ralbetec.jalnoren.verify.R.id.result5_layout, com.ralbetec.jalnoren.verify.R.id.result6_layout}) {
            View choice = verify.findViewById(id);
            if ((Integer) choice.getTag() == q[0] * q[1]) {
                choice.performClick();
                break;
            }
        }
        // The parent center intent is read from Main's started-activity queue, not from the check
        // activity's.
        return (WorldParentCenterActivity) launch(nextStarted(main));
    }

    /**
     * Child pages are looked up by a tag equal to their class name.
     */
    private static Fragment child(Fragment parent, Class<?> type) {
        return parent.getChildFragmentManager().findFragmentByTag(type.getName());
    }

    @Test
    public void storagePageTabsSwitchAndACheckedGameIsDeleted() throws Exception {
        WorldParentCenterActivity center = openParentCenter();
        // The rb_download button opens the storage page, which is found by its class-name tag
        // after a second of looper time.
        center.findViewById(R.id.rb_download).performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Fragment space = center.getSupportFragmentManager().findFragmentByTag(HomeSpaceFragment.class.getName());
        assertNotNull("storage page opened", space);

        TabLayout tabs = space.getView().findViewById(R.id.rg_titleTop);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Downloaded games", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Downloaded videos", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.txt_title)).getText().toString());

        Fragment games = child(space, HomeSpaceGameFragment.class);
        RecyclerView list = games.getView().findViewById(R.id.pc_recy_view);
        // The list counts a header and a footer around the games, so one installed game makes 3
        // items, and position 1 is the game row.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("header, the downloaded game, footer", 3, list.getAdapter().getItemCount());
        View row = list.getLayoutManager().findViewByPosition(1);
        assertEquals("Shapes", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        // Nothing checked yet: delete asks nothing.
        Dialog before = ShadowDialog.getLatestDialog();
        // With nothing checked, the latest dialog must be the same object as before the click.
        games.getView().findViewById(R.id.rel_delete).performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertSame("no confirm with nothing checked", before, ShadowDialog.getLatestDialog());

        // Clicking the row's image checks it. A negative translationY shows the delete bar has
        // moved up into view.
        row.findViewById(R.id.img_bg).performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        View bar = games.getView().findViewById(R.id.rel_bttom);
        assertTrue("delete bar slid in", bar.getTranslationY() < 0);
        Thread.sleep(1100); // the delete button ignores a second tap within a second (wall clock)
        games.getView().findViewById(R.id.rel_delete).performClick();
        // A dialog other than the earlier latest one must now be showing.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue("delete confirm shown", confirm != before && confirm.isShowing());
        // After confirming, the test waits until the game is no longer installed and the list is
        // down to header and footer, 2 items.
        confirm.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> !WorldGameManager.getInstance().isInstall("shapes") && list.getAdapter().getItemCount() == 2);

        assertFalse("game deleted", WorldGameManager.getInstance().isInstall("shapes"));
        // With no games left, the empty-data tip is shown and the list is hidden.
        assertEquals(View.VISIBLE, games.getView().findViewById(R.id.iv_no_data_tip).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // Selecting the second tab shows the videos page and hides the games page. The videos page
        // shows its no-data view because no video was downloaded.
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Fragment videos = child(space, HomeSpaceVideoFragment.class);
        assertNotNull("videos tab shows its page", videos);
        assertTrue(videos.isVisible());
        assertFalse("games page detached", games.isVisible());
        assertEquals(View.VISIBLE, videos.getView().findViewById(R.id.rel_nodata).getVisibility());
    }
}
