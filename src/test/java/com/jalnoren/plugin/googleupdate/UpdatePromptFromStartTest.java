/*
 * Runs the app start against a local HTTP server that answers the config request with an update
 * config. It checks that Main opens the flexible in-app update flow and holds its start until the
 * flow's result arrives. setUp binds the server on a free port, points ServerSetting at it through
 * a system property, sets the store's offered version and clears the start flag; tearDown undoes
 * the first three. The test waits while the splash runs until UpdateManager knows the store's
 * version, builds Main from the splash's intent, and then delivers the flow's result by hand.
 */
package com.jalnoren.plugin.googleupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.plugin.googleupdate.common.UpdateManager;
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

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Update prompt from the start: the served config asks for an update (updateConfig with a newer
 * target version), the store offers one, and when Main starts the app opens the store's flexible
 * update flow before its start popups; the start goes on once the flow's result comes back to Main.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class UpdatePromptFromStartTest {
    /**
     * Created in setUp for each test and stopped in tearDown.
     */
    private HttpServer server;
    /**
     * Holds the path of each request the server received. The server's handler thread appends to
     * it and the test thread reads it, so a copy-on-write list is used.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL;
        // a backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            // Chooses the reply by path. The config endpoint gets the update config, paths under
            // /aiolos/ get a success with a lower-case resultCode, and everything else gets a
            // success with null Data. Only the suffix is compared, so any prefix before
            // /AppConfig/GetConfigPageData still matches the first case.
            String answer = path.endsWith("/AppConfig/GetConfigPageData") ? config()
                    : path.startsWith("/aiolos/") ? "{\"resultCode\":\"0\"}"
                    : "{\"ResultCode\":\"0\",\"ResultMessage\":\"\",\"Data\":null}";
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The length sent must equal the bytes written, so the UTF-8 byte count is used rather
            // than the string length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The base URL carries the port chosen at bind time and ends with a slash.
        System.setProperty(ServerSetting.KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // the store offers version 2 of the app (this build is version 1)
        AppUpdateManager.setTestUpdate(2);
        AppGlobal.isWindowsLinksEnd = false; // a fresh process: no start has completed yet
    }

    @After
    public void tearDown() {
        // Sets the store's offered version back to 0, so later tests in the same process don't
        // inherit an update.
        AppUpdateManager.setTestUpdate(0);
        System.clearProperty(ServerSetting.KEY);
        server.stop(0);
    }

    /**
     * Builds the config answer. Data.configData.updateConfig is a one-element list whose entry
     * carries configID and configVerID. Its data member is a JSON string, not an object, holding
     * target version 2 and one shown Update button, so it reaches the app as an escaped string
     * inside the outer JSON.
     */
    private static String config() {
        JsonObject button = new JsonObject();
        button.addProperty("isShow", 1);
        button.addProperty("actionCode", "Update");
        JsonArray buttons = new JsonArray();
        buttons.add(button);
        JsonObject update = new JsonObject();
        update.addProperty("targetUpdateVersion", 2);
        update.add("buttonList", buttons);
        JsonObject bean = new JsonObject();
        bean.addProperty("configID", 401);
        bean.addProperty("configVerID", 1);
        bean.addProperty("data", update.toString());
        JsonArray list = new JsonArray();
        list.add(bean);
        JsonObject configData = new JsonObject();
        configData.add("updateConfig", list);
        JsonObject data = new JsonObject();
        data.add("configData", configData);
        JsonObject answer = new JsonObject();
        answer.addProperty("ResultCode", "0");
        answer.add("Data", data);
        return answer.toString();
    }

    @Test
    public void servedUpdateConfigOpensTheUpdateFlowWhenMainStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SplashAct> splash = Robolectric.buildActivity(SplashAct.class,
                new Intent(app, SplashAct.class).putExtra("url", "kids://open?direct=1")).setup();
        // Read once and kept, because Main is built later from this intent.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("splash started no screen", next);
        // while the splash shows, the config arrives and the app asks the store about updates
        waitFor(() -> UpdateManager.INSTANCE.getAppUpdateVersionCode() == 2);
        // waitFor returns quietly on timeout, so this assertion is what fails, and it prints the
        // paths requested so far to show whether the config was fetched.
        assertEquals("store asked after the served config; requests: " + requests, 2,
                UpdateManager.INSTANCE.getAppUpdateVersionCode());
        // Pausing the splash before Main's setup and stopping it afterwards follows the order
        // Android uses when one activity replaces another.
        splash.pause();
        ActivityController<Main> main = Robolectric.buildActivity(Main.class, next).setup();
        splash.stop();
        // Half a second of looper time lets Main's start work run, including the request to show
        // the update flow.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        assertEquals("the flexible update flow opened over Main", AppUpdateType.FLEXIBLE,
                AppUpdateManager.getShownFlowType());
        assertEquals(AppUpdateType.FLEXIBLE, UpdateManager.INSTANCE.getAppUpdateType());
        assertFalse("the start waits for the update flow", AppGlobal.isWindowsLinksEnd);

        // the user closes the flow: its result comes back to Main
        shadowOf(main.get()).callOnActivityResult(UpdateManager.REQUEST_GOOGLE_UPDATE, Activity.RESULT_CANCELED, null);
        // Lets the start work that follows the result run before the flag is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue("the start completed after the flow's result", AppGlobal.isWindowsLinksEnd);
        // Ends Main's lifecycle inside this test.
        main.pause().stop().destroy();
    }

    /**
     * Checks the condition after each 100 ms idle for up to a minute. When time runs out it
     * returns without failing and leaves the report to the caller's assertion.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
