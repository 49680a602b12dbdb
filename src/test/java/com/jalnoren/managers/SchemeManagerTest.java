/*
 * Exercises SchemeManager: splitting a link's query parameters, keeping the first incoming link
 * until it is handled, and a full app-link launch through SplashAct and Main to a web page.
 * pending() reads the private schemeLink field by reflection. The launch test runs a local server
 * that answers 500 to every request, resets ProcessController.hasInit, and in finally clears the
 * main activity, the server property and the server.
 */
package com.jalnoren.managers;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.jalnoren.gamecore.manager.ProcessController;
import com.jalnoren.plugin.webview.activity.CommonWebViewActivity;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.KidsUrlUtil;
import com.ralbetec.jalnoren.MainApplication;
import com.ralbetec.jalnoren.SplashAct;
import com.ralbetec.jalnoren.network.util.ServerSetting;
import com.ralbetec.jalnoren.world.activity.Main;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchemeManagerTest {
    /**
     * The protocol value is Uri-encoded so its own "?", "=" and "%2F" stay inside one parameter;
     * decoding once gives back the single-encoded inner link.
     */
    private static final String LINK = SchemeManager.SCHEME + "://" + SchemeManager.HOST
            + "/open?protocol=" + Uri.encode("jalnoren://web?url=https%3A%2F%2Fexample.org%2Fa") + "&from=push";

    private static String pending() throws Exception {
        // Reflection reads a private field, so renaming schemeLink breaks this helper.
        Field field = SchemeManager.class.getDeclaredField("schemeLink");
        field.setAccessible(true);
        return (String) field.get(SchemeManager.getInstance());
    }

    @Test
    public void linkParamsAreParsedAndDecoded() {
        Map<String, String> params = KidsUrlUtil.getUrlParamsMap(LINK);
        // Only one level of decoding is applied: the inner %3A%2F%2F are still there.
        assertEquals("jalnoren://web?url=https%3A%2F%2Fexample.org%2Fa", params.get("protocol"));
        assertEquals("push", params.get("from"));
    }

    @Test
    public void firstLinkWaitsUntilHandledAndLaterOnesAreIgnored() throws Exception {
        SchemeManager manager = SchemeManager.getInstance();
        manager.saveScheme(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)));
        // A second link saved while the first is still pending; the next assertion shows it is
        // dropped.
        manager.saveSchemeLink(SchemeManager.SCHEME + "://" + SchemeManager.HOST + "/other");
        assertEquals(LINK, pending());

        // Handling consumes the pending link, leaving the field null.
        manager.handleScheme();
        assertNull(pending());
    }

    @Test
    @Config(application = MainApplication.class)
    public void appLinkStartsTheAppAndOpensItsPageOnceMainIsUp() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Every request fails with 500 and no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty(ServerSetting.KEY, base);
        try {
            Field hasInit = ProcessController.class.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            // hasInit is static, so it is set back to false to make process setup run again under
            // this test's application.
            hasInit.set(null, false);
            Application app = RuntimeEnvironment.getApplication();
            String page = base + "help.html";
            // openWebView with a JSON argument giving the page URL and a title; the whole protocol
            // becomes the encoded protocol parameter of the app link.
            String protocol = "jalnoren://util/openWebView?{\"url\":\"" + page + "\",\"title\":\"Help\"}";
            // The BROWSABLE category makes resolution go through the same filter a browser link
            // would need.
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(SchemeManager.SCHEME + "://" + SchemeManager.HOST
                    + "/open?protocol=" + Uri.encode(protocol))).addCategory(Intent.CATEGORY_BROWSABLE);

            // the link resolves to the app's splash screen
            ResolveInfo resolved = app.getPackageManager().resolveActivity(view, 0);
            assertNotNull("no activity takes the app link", resolved);
            assertEquals(SplashAct.class.getName(), resolved.activityInfo.name);

            // the launch video cannot play here: the splash moves on to the main screen
            Robolectric.buildActivity(SplashAct.class, view.setClassName(app, resolved.activityInfo.name)).setup();
            Intent main = shadowOf(app).getNextStartedActivity();
            assertEquals(Main.class.getName(), main.getComponent().getClassName());
            Robolectric.buildActivity(Main.class, main).setup();

            Intent next = null;
            long end = System.currentTimeMillis() + 60_000;
            // Polls up to 60 s, advancing the main looper 100 ms each round, until some activity
            // is started.
            while (next == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(30);
                next = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull("the link opened nothing", next);
            assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
            // URL_KEY must carry the page URL taken from the protocol's JSON.
            assertEquals(page, next.getStringExtra("URL_KEY"));
        } finally {
            // Clears the main activity set during the run so later tests do not see it.
            ActivityManager.getDefault().setMainActivity(null);
            System.clearProperty(ServerSetting.KEY);
            server.stop(0);
        }
    }
}
