/*
 * Drives Main against a local HTTP server that serves one Games area of five games plus each
 * game's download description and zips. The test installs all five by tapping them in turn, then
 * deletes Trains through My games' delete mode. The handler derives every answer from the request:
 * /pkg paths map to zip contents, and DownloadUrl maps the packageID query to a game by its last
 * digit. Install state is checked through WorldGameManager, the files through the root path read
 * before deletion, and the screen through view-tree searches that count only shown views.
 */
package com.ralbetec.jalnoren.world.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnoren.gamecore.WorldGameManager;
import com.ralbetec.jalnoren.network.util.ServerSetting;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.GameLaunchTest;
import com.ralbetec.jalnoren.world.activity.Main;
import com.ralbetec.jalnoren.world.view.WorldLocalItemView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * My games' delete mode from the start: five games tapped on Main are downloaded and fill My games
 * (three columns, the last one carrying the Delete button); Delete enters delete mode, a selected
 * game deleted there with OK is uninstalled, its files are gone and it leaves My games.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class LocalDeleteModeFromStartTest {
    /**
     * Index i gives id and packageID 10i and packageIdent the lower-cased name, and DownloadUrl
     * relies on this to recover the index from the id.
     */
    private static final String[] GAMES = {"Shapes", "Trains", "Boats", "Planes", "Farm"};
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // The five items are joined by commas, none before the first, and each is closed by two
        // braces for fieldData and the item.
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < GAMES.length; i++) {
            items.append(i == 0 ? "" : ",").append("{\"id\":\"10").append(i).append("\",\"areaDataID\":1,\"dataCode\":\"PackageInfo\",")
                    .append("\"fieldData\":{\"name\":\"").append(GAMES[i]).append("\",\"title\":\"").append(GAMES[i]).append("\",\"packageIdent\":\"").append(GAMES[i].toLowerCase())
                    .append("\",\"packageID\":\"10").append(i).append("\"}}");
        }
        // A single CommonArea, 201, so areaCount is 1.
        String page = "{\"ResultCode\":\"0\",\"Data\":{\"pageID\":\"1\",\"areaCount\":1,\"areaData\":[{\"areaID\":201,\"moduleCode\":\"CommonArea\","
                + "\"style\":{\"headerShow\":1,\"headerTitle\":\"Games\"},\"data\":[" + items + "]}]}}";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            byte[] body;
            try {
                if (path.startsWith("/pkg/")) {
                    // "/pkg/shapes.zip" holds the game's folder, "/pkg/shapes-en.zip" its language file
                    String name = path.substring(5, path.length() - 4);
                    body = GameLaunchTest.zip(name.endsWith("-en") ? "en/" + name.replace("-en", ".mp3") : name + "/main.js");
                } else if (path.endsWith("/Package/DownloadUrl")) {
                    // Keeps the digits after packageID=, so "packageID=102" gives "102".
                    String id = query.replaceAll(".*packageID=(\\d+).*", "$1");
                    // The third character is the GAMES index: "102" gives '2' - '0' = 2, Boats,
                    // ident boats, which holds only for ids 100 to 109.
                    String ident = GAMES[id.charAt(2) - '0'].toLowerCase();
                    body = ("{\"ResultCode\":\"0\",\"Data\":{\"packageID\":\"" + id + "\",\"packageFileInfo\":"
                            + GameLaunchTest.fileInfo(base(), ident + ".zip", GameLaunchTest.zip(ident + "/main.js")) + ",\"langFileInfo\":"
                            + GameLaunchTest.fileInfo(base(), ident + "-en.zip", GameLaunchTest.zip("en/" + ident + ".mp3")) + "}}")
                            .getBytes(StandardCharsets.UTF_8);
                } else {
                    // Every other path, config included, gets ResultCode 0 with null Data.
                    body = (path.endsWith("/Package/Recommend") ? page : "{\"ResultCode\":\"0\",\"Data\":null}").getBytes(StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set after start so Main's first requests reach the listening server.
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

    @Test
    public void deleteButtonEntersDeleteModeAndASelectedGameDeletedWithOkIsUninstalledAndLeavesMyGames() throws Exception {
        GameLaunchTest.onWifiWithFreeStorage();
        Activity main = GameLaunchTest.startMain();
        View root = main.getWindow().getDecorView();
        // Each game is tapped only after the previous one is installed and no longer downloading.
        for (String game : GAMES) {
            String ident = game.toLowerCase();
            // Looked up anew for every game rather than kept from earlier, since item views can be
            // reused for another game.
            waitFor(() -> text(root, game) != null);
            View item = text(root, game);
            // Climbs from the title TextView to its first clickable ancestor, the view that takes
            // the tap.
            while (!item.isClickable()) {
                item = (View) item.getParent();
            }
            Thread.sleep(1100); // an item view reused for the next game ignores a tap within a second
            item.performClick();
            waitFor(() -> WorldGameManager.getInstance().isInstall(ident) && !WorldGameManager.getInstance().isDownloading(ident));
        }
        // My games' last column shows the Delete button.
        waitFor(() -> shown(root, R.id.delete_layout) != null);
        View delete = shown(root, R.id.delete_layout);
        assertNotNull("Delete shown in My games", delete);
        // A non-zero size shows the button was laid out, not only marked visible.
        assertTrue("Delete has a size", delete.getWidth() > 0 && delete.getHeight() > 0);
        delete.performClick();
        // Runs one second of main-looper time so work posted by the click runs before the check.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue("in delete mode", WorldLocalDeleteModeHelper.getInstance().isDeleteMode());

        // The root path is read while Trains is still installed, and the File keeps it so the
        // folder's removal can be checked afterwards.
        File trains = new File(WorldGameManager.getInstance().getLocalGameInfo("trains").rootPath);
        assertTrue(trains.exists());
        ((View) myGamesItem(root, "Trains").getParent()).findViewById(R.id.select_view).performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // Confirming the selection must first show the question below, and only its OK deletes.
        shown(root, R.id.delete_confirm_view).performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertNotNull("asks first", text(root, "Delete the selected items?"));
        text(root, "OK").performClick();
        // Waits for all three outcomes together: uninstalled, title gone from My games and delete
        // mode left.
        waitFor(() -> !WorldGameManager.getInstance().isInstall("trains") && myGamesItem(root, "Trains") == null
                && !WorldLocalDeleteModeHelper.getInstance().isDeleteMode());

        assertFalse("game uninstalled", WorldGameManager.getInstance().isInstall("trains"));
        assertFalse("its files gone", trains.exists());
        assertFalse("delete mode left", WorldLocalDeleteModeHelper.getInstance().isDeleteMode());
        assertNull("gone from My games", myGamesItem(root, "Trains"));
        // Boats is another installed game, and its My games title remaining shows that only the
        // selected game went.
        assertNotNull("the others stay", myGamesItem(root, "Boats"));
    }

    /** The title of a My games item. */
    private static View myGamesItem(View root, String name) {
        // Only a shown TextView with the name whose direct parent is a WorldLocalItemView matches,
        // so the same name in the Games area is ignored.
        if (root instanceof TextView && root.isShown() && name.contentEquals(((TextView) root).getText())
                && root.getParent() instanceof WorldLocalItemView) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = myGamesItem(((ViewGroup) root).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first shown view with the id, returning null when there is none.
     */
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

    /**
     * Depth-first search for the first shown TextView whose text equals the string, used for game
     * names and dialog texts alike.
     */
    private static View text(View root, String text) {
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

    /**
     * Advances the main looper 100 ms and sleeps 20 ms per pass until done holds or 60 s pass,
     * returning quietly on timeout so the next assertion reports it.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
