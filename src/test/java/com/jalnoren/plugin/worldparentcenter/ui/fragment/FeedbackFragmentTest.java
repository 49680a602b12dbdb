package com.jalnoren.plugin.worldparentcenter.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.RouteRegister;
import com.jalnoren.plugin.worldparentcenter.R;
import com.jalnoren.plugin.worldparentcenter.ui.activity.WorldParentCenterActivity;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.ProjectHelper;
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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The feedback page (shown in the parent center's page frame; nothing in the running app opens it): a chosen
 * problem with its text and contact goes to the feedback server; a missing choice, text or contact sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {
    private HttpServer server;
    /**
     * Filled on the server's handler thread and read on the test thread, so a copy-on-write list
     * is used.
     */
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    private View page;

    @Before
    public void setUp() throws Exception {
        // Port 0 asks the system for a free port, which is read back for the base URL; a backlog
        // of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the feedback path is recorded; any other request still gets the success reply.
            if (exchange.getRequestURI().getPath().equals("/FeedBack/SetFeedBack")) {
                // the body is XXTEA text under the build's shipped business key
                bodies.add(EncryptHelper.decryptByXXTEAWithBase64(
                        new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), ProjectHelper.getBusinessXxteaKey()));
            }
            // sendResponseHeaders takes the byte length, so the body is encoded first and then
            // written whole before the stream closes.
            byte[] body = "{\"ResultCode\":\"0\",\"Data\":null}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set before the modules are initialised and before the page can make any request.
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorldParentCenterActivity.class);
        intent.putExtra(WorldParentCenterActivity.INTENT_INDEX, WorldParentCenterActivity.MenuType.FEEDBACK);
        WorldParentCenterActivity activity = Robolectric.buildActivity(WorldParentCenterActivity.class, intent).setup().get();
        FeedbackFragment feedback = new FeedbackFragment();
        // loadFragment places the page in the activity's frame; the idle rounds let its view and
        // problem list be built before getHolderFrame is read.
        activity.loadFragment(feedback, "feedback", true);
        idle(5);
        page = feedback.getHolderFrame();
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerSetting.KEY);
        server.stop(0);
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            // Looper time runs posted UI work, and the real sleep gives the network and server
            // threads time that looper idling alone does not give.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** A tap as a user makes it: the page drops taps closer than a second to the one before. */
    private void tap(int id) throws InterruptedException {
        Thread.sleep(1100);
        page.findViewById(id).performClick();
        // Three idle rounds let the click's work, including any request it starts, begin before
        // the test checks.
        idle(3);
    }

    private void choose(int position) throws InterruptedException {
        RecyclerView list = page.findViewById(R.id.rl_list);
        Thread.sleep(1100);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // positions used must be on screen.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rb_type).performClick();
        idle(3);
    }

    private void waitForBodies(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        // Stops at the wanted count or after 60 seconds; the final idle rounds let the reply reach
        // the page before its state is checked.
        while (bodies.size() < count && System.currentTimeMillis() < end) {
            idle(1);
        }
        idle(5);
    }

    @Test
    public void chosenProblemWithTextAndContactReachesTheServer() throws Exception {
        choose(5);
        ((EditText) page.findViewById(R.id.et_suggest)).setText("The music stops after one minute.");
        ((EditText) page.findViewById(R.id.et_phone)).setText("parent@example.org");
        tap(R.id.tv_confirm);
        waitForBodies(1);

        // The decrypted body is the JSON the page sends: the text, the contact under the key
        // contract, and the tag of choice 5.
        assertEquals(List.of("{\"content\":\"The music stops after one minute.\",\"contract\":\"parent@example.org\",\"feedbackTags\":\"其他\"}"), bodies);
        assertEquals(View.VISIBLE, page.findViewById(R.id.lay_successful_page).getVisibility());
        // a second send within 30 seconds of the first is refused
        tap(R.id.tv_confirm);
        // Ten idle rounds give a second send enough time to arrive, so a count still at 1 shows
        // the page sent nothing more.
        idle(10);
        assertEquals(1, bodies.size());
    }

    @Test
    public void missingChoiceTextOrContactSendsNothing() throws Exception {
        // The first tap has no choice and the second has a choice but no text; neither may send,
        // and the button must be usable again afterwards.
        tap(R.id.tv_confirm);
        choose(5);
        tap(R.id.tv_confirm);
        // Choice 5 keeps the free-text field shown, which is why its text was required.
        assertEquals(View.VISIBLE, page.findViewById(R.id.et_suggest).getVisibility());
        assertTrue("the button is usable again after a refusal", page.findViewById(R.id.tv_confirm).isEnabled());
        // a problem without free text needs no text, but a contact when no account gives one
        choose(1);
        assertEquals(View.GONE, page.findViewById(R.id.et_suggest).getVisibility());
        tap(R.id.tv_confirm);
        // No contact was entered, so this third tap must be refused as well; the idle rounds give
        // any request time to reach the server.
        idle(10);

        // Zero bodies after all three refusals, with the success page still hidden.
        assertEquals(0, bodies.size());
        assertTrue(page.findViewById(R.id.tv_confirm).isEnabled());
        assertEquals(View.GONE, page.findViewById(R.id.lay_successful_page).getVisibility());
    }
}
