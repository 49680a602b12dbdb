/*
 * Tests HomeCommonProblemFragment against a local HTTP server whose address goes into the
 * ServerSetting system property before the modules start. The handler records the query of the
 * category request and answers every path with one category holding two questions, the second
 * linking to account deletion. The test loads the fragment into WorldParentCenterActivity and
 * polls until the list shows three groups. It then checks the request and the titles, types into
 * the search field and checks the filtered list. tearDown clears the property and stops the
 * server, so each test gets its own port.
 */
package com.jalnoren.plugin.worldparentcenter.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.RouteRegister;
import com.jalnoren.plugin.worldparentcenter.R;
import com.jalnoren.plugin.worldparentcenter.adapter.CommonHelpAdapter;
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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The common problems page of the other version (shown in the parent center's page frame; nothing in the running
 * app opens it): the help-center server's questions replace the built-in ones, the account deletion and refund
 * questions are kept once each, and the search shows only the questions that hold its words.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCommonProblemFragmentTest {
    private HttpServer server;
    /**
     * Written on the server thread and read by the test thread, so volatile makes the write
     * visible; it stays null until the category request arrives.
     */
    private volatile String asked;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the category request's query is recorded; every other path gets the same reply.
            if (exchange.getRequestURI().getPath().equals("/api/Question/GetCategoryInfos")) {
                asked = exchange.getRequestURI().getQuery();
            }
            // The second question's link names account deletion, and the expected list holds it
            // once, from the server, with the refund question added from the page's own strings.
            byte[] body = ("{\"ResultCode\":\"0\",\"Data\":{\"categoryInfos\":[{\"categoryName\":\"Common\",\"questionInfos\":["
                    + "{\"title\":\"Why is there no sound?\",\"subTitle\":\"Turn the sound on in the settings.\",\"contentUrl\":\"\"},"
                    + "{\"title\":\"Can I delete my account?\",\"subTitle\":\"Yes, on the account page.\",\"contentUrl\":\"jalnoren://Account/applyDeleteAccount\"}]}]}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(ServerSetting.KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        PersistConfig.init();
        KidsSpUtil.init();
        try {
            ARouter.getInstance();
        } catch (InitException e) {
            RouteRegister.registerAll();
            ARouter.init(RuntimeEnvironment.getApplication());
        }
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerSetting.KEY);
        server.stop(0);
    }

    /**
     * Each group is a CommonHelpAdapter.Answer; the titles come back in adapter order.
     */
    private static List<String> titles(ExpandableListAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            titles.add(((CommonHelpAdapter.Answer) adapter.getGroup(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void serverQuestionsReplaceTheBuiltInOnesAndTheSearchFilters() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorldParentCenterActivity.class);
        intent.putExtra(WorldParentCenterActivity.INTENT_INDEX, WorldParentCenterActivity.MenuType.FEEDBACK);
        WorldParentCenterActivity activity = Robolectric.buildActivity(WorldParentCenterActivity.class, intent).setup().get();
        HomeCommonProblemFragment problems = new HomeCommonProblemFragment();
        activity.loadFragment(problems, "problems", true);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ExpandableListView list = problems.getHolderFrame().findViewById(R.id.lv_help);
        long end = System.currentTimeMillis() + 60_000;
        // Three groups is the end state: two server questions plus the refund question. The count
        // is polled because the reply arrives from another thread, and the poll gives up after 60
        // seconds.
        while (list.getExpandableListAdapter().getGroupCount() != 3 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        // On failure the message shows the received query, which must begin with
        // loadQuestionInfos=1.
        assertTrue(String.valueOf(asked), asked != null && asked.startsWith("loadQuestionInfos=1"));
        String refund = activity.getString(R.string.refund_problem);
        // The order follows the server's list, with the refund question last.
        assertEquals(List.of("Why is there no sound?", "Can I delete my account?", refund), titles(list.getExpandableListAdapter()));

        EditText search = problems.getHolderFrame().findViewById(R.id.et_search);
        // The search matches answer text as well as titles: the word settings appears only in the
        // first question's subtitle.
        search.setText("settings");
        assertEquals(List.of("Why is there no sound?"), titles(list.getExpandableListAdapter()));
        // A blank search, here a single space, brings back all three groups instead of matching
        // every question that contains a space.
        search.setText(" ");
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
    }
}
