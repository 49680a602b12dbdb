/*
 * A local HttpServer answers any /files/ path with SIZE zero bytes written in CHUNK pieces. It
 * answers every other path with a success JSON body: the resultCode form under /aiolos/ and the
 * ResultCode form elsewhere. Its address is stored under ServerSetting.KEY. The test starts
 * SplashAct, polls until the application sees Main started, and builds Main. It then calls the
 * file routes through open with PLATFORM_GAME_2D and reads progress as the data field decoded to a
 * string. The halfway semaphore links the two threads: the server blocks mid-file until the test,
 * having seen a running percent, releases one permit.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.ralbetec.jalnoren.MainApplication;
import com.ralbetec.jalnoren.SplashAct;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * A game's file download from Main: file/downloadFile starts it, file/getDownloadProcess answers the
 * percent while it runs and 100 once the file is there; a cancelled one stops and answers empty; without
 * spKey the request is a format error. The server sends each file in chunks and holds it half-way until its percent is seen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class GameFileDownloadProgressTest {
    /**
     * SIZE / 2 is 160 KB, exactly 10 chunks, so the check in the write loop is met. The wait comes
     * after the 11th write, when 176 KB of 320 KB have been sent. If SIZE / 2 were not a multiple
     * of CHUNK, the server would never pause.
     */
    private static final int SIZE = 320 * 1024;
    private static final int CHUNK = 16 * 1024;
    private HttpServer server;
    // each file stops half-way until the test has seen its percent
    private final Semaphore halfway = new Semaphore(0);

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                // The declared length equals the bytes written, so the response has a known total
                // against which a percent can be taken.
                exchange.sendResponseHeaders(200, SIZE);
                try (OutputStream out = exchange.getResponseBody()) {
                    for (int sent = 0; sent < SIZE; sent += CHUNK) {
                        out.write(new byte[CHUNK]);
                        out.flush();
                        if (sent == SIZE / 2) {
                            // The wait is limited to 60 s and its result is ignored. If no release
                            // comes, the server resumes after the timeout and sends the rest.
                            halfway.tryAcquire(60, TimeUnit.SECONDS);
                        }
                        // The 20 ms per chunk keeps the transfer slow enough for a percent between
                        // 0 and 100 to be observed.
                        Thread.sleep(20);
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            // Other requests made during startup get a success code, with Data set to null on the
            // non-aiolos form.
            byte[] body = (path.startsWith("/aiolos/") ? "{\"resultCode\":\"0\"}"
                    : "{\"ResultCode\":\"0\",\"ResultMessage\":\"\",\"Data\":null}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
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

    private static BBRouteResponse open(String protocol) {
        return new Gson().fromJson(PlatformSystem.openProtocol("jalnoren://file/" + protocol,
                BBRouteConstant.PLATFORM_GAME_2D), BBRouteResponse.class);
    }

    private static String progress(String spKey) {
        // data is a JSON-encoded string, and Gson turns it into the bare percent text; after a
        // cancel the tests expect it to be empty.
        return new Gson().fromJson(open("getDownloadProcess?{\"spKey\":\"" + spKey + "\"}").data, String.class);
    }

    private static boolean midway(String spKey) {
        String percent = progress(spKey);
        // Empty text is rejected first because parseInt throws on it. The result is true only for
        // a percent strictly between 0 and 100, such as while the server holds after 176 KB.
        return !percent.isEmpty() && Integer.parseInt(percent) > 0 && Integer.parseInt(percent) < 100;
    }

    @Test
    public void gameDownloadReportsItsProgress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashAct.class).setup();
        Intent next = null;
        long end = System.currentTimeMillis() + 60_000;
        while (next == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("splash led on", next);
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(Main.class, next).setup();

        File file = new File(app.getFilesDir(), "game/a.bin");
        String request = "{\"url\":\"" + base() + "files/a.bin\",\"filePath\":\"" + file.getPath() + "\",\"spKey\":\"a\"}";
        assertEquals(BBRouteConstant.REQUEST_SUCCESS, open("downloadFile?" + request).status);
        // waitFor also returns on timeout without failing, so the assert repeats the check and
        // reports the value it saw.
        waitFor(() -> midway("a"));
        assertTrue("a percent while it runs, got '" + progress("a") + "'", midway("a"));
        // One permit lets the server finish file a. Waiting for 100 and then checking the length
        // shows that all 320 KB were written.
        halfway.release();
        waitFor(() -> progress("a").equals("100"));
        assertEquals("100", progress("a"));
        assertEquals(SIZE, file.length());

        // a second download, cancelled while it runs, answers empty
        String second = "{\"url\":\"" + base() + "files/b.bin\",\"filePath\":\"" + app.getFilesDir() + "/game/b.bin\",\"spKey\":\"b\"}";
        assertEquals(BBRouteConstant.REQUEST_SUCCESS, open("downloadFile?" + second).status);
        waitFor(() -> midway("b"));
        assertTrue("b running", midway("b"));
        // Cancel is sent with the same parameters as the download it stops, and spKey picks the
        // entry.
        assertEquals(BBRouteConstant.REQUEST_SUCCESS, open("cancelDownloadFile?" + second).status);
        assertEquals("", progress("b"));
        // Frees the server thread handling b from its wait, so the rest of that response is sent
        // after the cancel.
        halfway.release();
        // the transfer stops: the answer stays empty and no file is left
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertEquals("", progress("b"));
        assertFalse(new File(app.getFilesDir(), "game/b.bin").exists());

        assertEquals(BBRouteConstant.REQUEST_FORMAT_ERROR,
                open("downloadFile?{\"url\":\"" + base() + "files/c.bin\",\"filePath\":\"" + file.getPath() + "\"}").status);
    }

    /**
     * Each round runs main-looper tasks due within 100 ms and sleeps 50 ms for the download
     * threads. After 60 s it gives up without failing and leaves the verdict to the caller.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }
}
