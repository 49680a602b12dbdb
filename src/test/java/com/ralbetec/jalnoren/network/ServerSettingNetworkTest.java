/*
 * Starts an HttpServer on a free local port and points ServerSetting.KEY at it through a system
 * property. It then checks that a Retrofit API built by BBNetwork, whose base URL names a
 * different host, reaches that server with path and query intact and with an Accept-TimeZone
 * header set. A second test clears the property and expects ServerSetting.baseUrl to return its
 * argument unchanged.
 */
package com.ralbetec.jalnoren.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ralbetec.jalnoren.network.util.ServerSetting;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The server setting sends the network layer's requests to a stand-in server on this machine,
 * through the common header interceptor.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingNetworkTest {

    /**
     * Retrofit interface whose relative path is resolved against the base URL that the network
     * layer finally uses.
     */
    interface PingApi {
        @GET("api/ping")
        Observable<ResponseBody> ping(@Query("q") String q);
    }

    private HttpServer server;
    /**
     * These are AtomicReferences because the handler writes them on the server's thread while the
     * test reads them on its own thread.
     */
    private final AtomicReference<String> seenUri = new AtomicReference<>();
    private final AtomicReference<String> seenTimeZone = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the real one is read back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seenUri.set(exchange.getRequestURI().toString());
            seenTimeZone.set(exchange.getRequestHeaders().getFirst("Accept-TimeZone"));
            byte[] body = "pong".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set after start so the bound port is known; the trailing slash lets Retrofit join
        // relative paths such as api/ping.
        System.setProperty(ServerSetting.KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        // Cleared so the redirection does not carry into other tests in the same JVM.
        System.clearProperty(ServerSetting.KEY);
        server.stop(0);
    }

    @Test
    public void requestWithNamedHostReachesConfiguredServer() throws Exception {
        IBBNetwork network = BBNetwork.getInstance("p4-server-setting", "https://app.kidsapp.example/");
        assertNotNull(network);
        // blockingFirst waits for the response, and the handler sets both references before it
        // replies, so they are filled by the time they are asserted.
        String body = network.create(PingApi.class).ping("v1").blockingFirst().string();

        assertEquals("pong", body);
        assertEquals("/api/ping?q=v1", seenUri.get());
        assertNotNull("common header interceptor ran", seenTimeZone.get());
    }

    @Test
    public void baseUrlFallsBackWhenUnset() {
        // Cleared here as well as in tearDown, because setUp sets the property before every test.
        System.clearProperty(ServerSetting.KEY);
        assertEquals("https://app.kidsapp.example/", ServerSetting.baseUrl("https://app.kidsapp.example/"));
    }
}
