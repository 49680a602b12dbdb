/*
 * Starts the real app (MainApplication) under Robolectric with a local HttpServer behind
 * ServerSetting.KEY. It launches SplashAct with a url extra, follows it into Main, and waits until
 * the server has received /Package/Recommend and Main shows the title from PAGE. The test then
 * decrypts that request's ClientHeaderInfo header with the XXTEA key from BaseBB.getSignature(),
 * checks that the header names the same ProductID as the query, and recomputes SignatureMD5.
 * Finally it pauses and stops Main and waits for a request to /aiolos/data/upload. The seen map
 * carries each request from the server thread to the test.
 */
package com.ralbetec.jalnoren.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbetec.android.base.BaseBB;
import com.ralbetec.android.base.module.ISignature;
import com.ralbetec.jalnoren.MainApplication;
import com.ralbetec.jalnoren.SplashAct;
import com.ralbetec.jalnoren.network.encrypt.MD5;
import com.ralbetec.jalnoren.network.encrypt.XXTEA;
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
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The start with the build's shipped request settings: the world page request reaches the server
 * (a local stand-in behind the server setting) with a header and signature made from those
 * settings, Main shows the area the server gives, and Aiolos uploads its recorded events when the
 * app goes to the background.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class SignedStartRequestTest {
    /**
     * Recommend answer: one CommonArea area whose header title is "Served Games" with one
     * PackageInfo item, which gives Main a visible title that the test can search for.
     */
    private static final String PAGE = "{\"ResultCode\":\"0\",\"ResultMessage\":\"\",\"Data\":{\"pageID\":\"1\",\"areaCount\":1,"
            + "\"areaData\":[{\"areaID\":201,\"moduleCode\":\"CommonArea\",\"style\":{\"headerTitle\":\"Served Games\","
            + "\"headerShow\":1,\"fieldData\":{\"title\":\"Served Games\"}},\"data\":[{\"id\":\"2001\",\"areaDataID\":1,"
            + "\"dataCode\":\"PackageInfo\",\"title\":\"Trains\",\"fieldData\":{\"title\":\"Trains\",\"name\":\"Trains\","
            + "\"packageIdent\":\"trains\",\"packageID\":\"2001\",\"stage\":\"\"}}]}]}}";

    private HttpServer server;
    /** path -> "query\nClientHeaderInfo" of the last request to that path */
    private final Map<String, String> seen = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request body is drained before the response is written; its contents are not
            // checked.
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            String header = exchange.getRequestHeaders().getFirst("ClientHeaderInfo");
            // Only the last request per path is kept; the raw query stays URL-encoded, so the test
            // decodes each value itself.
            seen.put(path, exchange.getRequestURI().getRawQuery() + "\n" + header);
            // Routes by path: the Recommend endpoint gets PAGE, /aiolos/ paths get a lowercase
            // resultCode answer, and any other path gets a success with null Data.
            String answer = path.endsWith("/Package/Recommend") ? PAGE
                    : path.startsWith("/aiolos/") ? "{\"resultCode\":\"0\"}"
                    : "{\"ResultCode\":\"0\",\"ResultMessage\":\"\",\"Data\":null}";
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set after start so the chosen port is part of the URL.
        System.setProperty(ServerSetting.KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerSetting.KEY);
        server.stop(0);
    }

    @Test
    public void worldPageRequestIsSignedWithShippedKeysAndMainShowsServedArea() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setup runs create, start and resume; the screen that SplashAct starts is then taken from
        // the application shadow rather than launched automatically.
        ActivityController<SplashAct> splash = Robolectric.buildActivity(SplashAct.class,
                new Intent(app, SplashAct.class).putExtra("url", "kids://open?direct=1")).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("splash started no screen", next);
        // Splash is paused before Main is set up and stopped afterwards, following the order of a
        // forward transition on Android.
        splash.pause();
        ActivityController<Main> main = Robolectric.buildActivity(Main.class, next).setup();
        splash.stop();

        View root = main.get().getWindow().getDecorView();
        // Waits for both the request and the rendered title, because the answer arrives on another
        // thread and reaches the screen only after the main looper runs.
        waitFor(() -> seen.containsKey("/Package/Recommend") && hasText(root, "Served Games"));
        assertTrue("Main shows the served area; requests: " + seen.keySet(), hasText(root, "Served Games"));

        // Splits at the first newline only: the query comes before it and the header after it, as
        // setUp stored them.
        String[] request = seen.get("/Package/Recommend").split("\n", 2);
        Map<String, String> query = new ConcurrentHashMap<>();
        // Each pair splits at its first "=" so that values containing "=" stay whole.
        for (String pair : request[0].split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String headerText = request[1];
        ISignature sign = BaseBB.getSignature();
        // The header is Base64 without line breaks over XXTEA ciphertext; decrypting it with the
        // signature module's key gives JSON text.
        String header = new String(XXTEA.decrypt(Base64.decode(headerText, Base64.NO_WRAP),
                sign.getXXTeaKey(app).getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        assertTrue(header, header.contains("\"ProductID\":\"" + query.get("ProductID") + "\""));
        assertEquals("1", query.get("EncryptType"));
        // SignatureMD5 must equal the md5 of four parts joined in this order: the md5 of the
        // header text as sent, the md5 of an empty string, the SignatureStamp from the query, and
        // the secret key.
        assertEquals(MD5.md5(MD5.md5(headerText) + MD5.md5("") + query.get("SignatureStamp") + sign.getSecretKey(app)),
                query.get("SignatureMD5"));

        // Pausing and stopping Main puts the app in the background, after which the upload request
        // must reach the server.
        main.pause().stop();
        waitFor(() -> seen.containsKey("/aiolos/data/upload"));
        assertTrue("recorded events uploaded in the background", seen.containsKey("/aiolos/data/upload"));
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given string
     * exactly; contentEquals compares against the CharSequence directly.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Polls for up to 60 seconds. Each round runs 100 ms of main looper time so posted UI work
     * proceeds, then sleeps 20 ms of real time so network threads progress. On timeout it returns
     * quietly, and the caller's assertion reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
