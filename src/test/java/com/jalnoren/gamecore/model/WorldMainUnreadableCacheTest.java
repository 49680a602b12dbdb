/*
 * Makes the app appear online with an unreadable home cache, calls WorldDataManager.initDataAsync,
 * and watches the requests that follow. A local server records each request path and answers every
 * request with ResultCode 0 and Data null; its address goes under ServerSetting.KEY. The shadowed
 * ConnectivityManager reports Wi-Fi with internet on the active network, and KidsNetUtil.updateNet
 * is then called to pick it up. The test passes once a path ending in /Package/Recommend has been
 * seen and WorldMainModel reports hasInit.
 */
package com.jalnoren.gamecore.model;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.utils.KidsFileUtils;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.network.util.ServerSetting;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Home data cached in a form this version cannot read (an object where the list of classifies is
 * expected) is dropped, and the home data is still asked for from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class WorldMainUnreadableCacheTest {
    private HttpServer server;
    /**
     * CopyOnWriteArrayList, because the server thread appends to it while the test thread streams
     * over it.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        // Clears the address so later tests in the same JVM do not send requests to this stopped
        // server.
        System.clearProperty(ServerSetting.KEY);
        server.stop(0);
    }

    /**
     * Polls for up to 30 s, running the main looper on each round. On timeout it returns silently,
     * so the following assert fails and lists the recorded paths.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void unreadableCacheStillAsksServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            paths.add(exchange.getRequestURI().getPath());
            byte[] body = "{\"ResultCode\":\"0\",\"ResultMessage\":\"\",\"Data\":null}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(ServerSetting.KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capabilities are attached to cm.getActiveNetwork(), so any check of the active
        // network sees Wi-Fi with internet.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        KidsNetUtil.updateNet();
        File cache = new File(KidsFileUtils.getFileDir("/world/worldinfo"));
        cache.getParentFile().mkdirs();
        // Writes {"<language>":"{\"classify\":[]}"}, in which the value under the current language
        // is a string that itself holds JSON; that is why the Java literal needs two levels of
        // escaping.
        Files.write(cache.toPath(), ("{\"" + UIUtil.getLanguage() + "\":\"{\\\"classify\\\":[]}\"}").getBytes(StandardCharsets.UTF_8));

        WorldDataManager.getInstance().initDataAsync();

        // Waits for the home request instead of a fixed delay, and the assert below repeats the
        // same check.
        waitFor(() -> paths.stream().anyMatch(p -> p.endsWith("/Package/Recommend")));
        assertTrue("home data asked for; requests: " + paths, paths.stream().anyMatch(p -> p.endsWith("/Package/Recommend")));
        assertTrue("home model initialised", WorldMainModel.getInstance().hasInit());
    }
}
