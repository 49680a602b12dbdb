/*
 * Robolectric test of the parent center's common-problems page, fed by a local HTTP server instead
 * of the real help-center server. setUp starts the server on a free port, records each request's
 * path and query, and points the ServerSetting.KEY system property at it before the modules and
 * router are initialised. The test opens the activity, polls until the list has two groups, then
 * checks the request path and the first question and answer. tearDown clears the property and
 * stops the server.
 */
package com.jalnoren.plugin.worldparentcenter.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.RouteRegister;
import com.jalnoren.plugin.worldparentcenter.R;
import com.jalnoren.plugin.worldparentcenter.ui.activity.WorldParentCenterActivity;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.network.util.ServerSetting;
import com.ralbetec.jalnoren.persist.core.PersistConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Common problems in the parent center: the questions come from the help-center server and show as the list's
 * groups, each answer under its question.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFaqFragmentTest {
    /**
     * A new server is created in each setUp and stopped in tearDown.
     */
    private HttpServer server;
    /**
     * The server's handler thread writes to this map while the test thread reads it, hence the
     * concurrent map. A request without a query is stored as the string "null", because
     * String.valueOf gets a null String and ConcurrentHashMap would reject a null value.
     */
    private final Map<String, String> seen = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back later through getAddress. A
        // backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.put(exchange.getRequestURI().getPath(), String.valueOf(exchange.getRequestURI().getQuery()));
            // Every path gets the same reply: one category holding two questions. The test expects
            // each question to become its own list group, each subTitle showing as that question's
            // answer.
            byte[] body = ("{\"ResultCode\":\"0\",\"Data\":{\"categoryInfos\":[{\"categoryName\":\"Common\",\"questionInfos\":["
                    + "{\"title\":\"Why does the game stop?\",\"subTitle\":\"The rest timer asks for a break.\",\"contentUrl\":\"\"},"
                    + "{\"title\":\"Where are my purchases?\",\"subTitle\":\"Log in with the account you bought them with.\",\"contentUrl\":\"\"}]}]}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The exact byte length gives a fixed-length response. It must be sent before the body
            // stream is written, and closing that stream ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The URL ends with a slash, so request paths are appended to it. It is set before
        // anything below runs, so no module can read the setting while it is still unset.
        System.setProperty(ServerSetting.KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        PersistConfig.init();
        KidsSpUtil.init();
        // The same guarded ARouter set-up as the other tests: routes are registered and the router
        // initialised only when getInstance throws InitException.
        try {
            ARouter.getInstance();
        } catch (InitException e) {
            RouteRegister.registerAll();
            ARouter.init(RuntimeEnvironment.getApplication());
        }
    }

    @After
    public void tearDown() {
        // Clearing the property keeps later tests in the process from pointing at this server's
        // closed port. stop(0) closes it without waiting.
        System.clearProperty(ServerSetting.KEY);
        server.stop(0);
    }

    @Test
    public void questionsFromTheServerShowWithTheirAnswers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorldParentCenterActivity.class);
        // Index 5 selects the page the activity opens with; this test relies on that index showing
        // the lv_help list.
        intent.putExtra(WorldParentCenterActivity.INTENT_INDEX, 5);
        WorldParentCenterActivity activity = Robolectric.buildActivity(WorldParentCenterActivity.class, intent).setup().get();
        ExpandableListView list = activity.findViewById(R.id.lv_help);
        // The reply arrives off the main thread, so the loop advances the main looper 100 ms at a
        // time and sleeps 20 ms to let the other threads run. It ends once two groups are shown or
        // after 60 seconds; on timeout the assertions below fail.
        long end = System.currentTimeMillis() + 60_000;
        while (list.getExpandableListAdapter().getGroupCount() < 2 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        assertTrue(seen.containsKey("/api/Question/GetCategoryInfos"));
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // The group is expanded before its child view is asked for.
        list.expandGroup(0);
        // Passing a null convertView makes the adapter build fresh views, from which the title and
        // answer text are read directly.
        TextView question = list.getExpandableListAdapter().getGroupView(0, true, null, list).findViewById(R.id.tv_title);
        TextView answer = list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.tv_context);
        assertEquals("Why does the game stop?", question.getText().toString());
        assertEquals("The rest timer asks for a break.", answer.getText().toString());
    }
}
