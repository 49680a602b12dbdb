/*
 * Starts two local HttpServers and sends GET requests carrying an Authorization header through an
 * OkHttp client that does not follow redirects itself, leaving RedirectInterceptor to follow them.
 * The first server redirects /same to its own /final and every other path to the second server.
 * Each final handler records the Authorization header it received in seenAuth. The test expects
 * the header to be kept on the same-server hop and to be absent, recorded as the text null, on the
 * cross-server hop.
 */
package com.ralbetec.jalnoren.bbnetwork.interceptor;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Redirects followed by the interceptor keep the request's Authorization on the same server and
 * drop it when the redirect goes to another one.
 */
@RunWith(RobolectricTestRunner.class)
public class RedirectInterceptorTest {

    private HttpServer first;
    private HttpServer other;
    /**
     * A concurrent map is used because the handlers run on the servers' threads while the test
     * thread reads the map.
     */
    private final Map<String, String> seenAuth = new ConcurrentHashMap<>();

    private HttpServer start() throws Exception {
        // Binding to port 0 gives each server a free port; contexts can still be added after
        // start.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        return server;
    }

    @Before
    public void setUp() throws Exception {
        first = start();
        other = start();
        String otherUrl = "http://127.0.0.1:" + other.getAddress().getPort() + "/final";
        first.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/final")) {
                // String.valueOf turns a missing header into the text null, so its absence can be
                // asserted as a value.
                seenAuth.put("same", String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
                exchange.sendResponseHeaders(200, -1);
            } else {
                // A relative Location for /same keeps the redirect on this server; every other
                // path gets the absolute URL of the other server.
                exchange.getResponseHeaders().add("Location", path.equals("/same") ? "/final" : otherUrl);
                exchange.sendResponseHeaders(302, -1);
            }
            // Closing the exchange ends each response, which has no body because the length is
            // given as -1.
            exchange.close();
        });
        other.createContext("/", exchange -> {
            seenAuth.put("other", String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
    }

    @After
    public void tearDown() {
        first.stop(0);
        other.stop(0);
    }

    private int get(String path) throws Exception {
        // With followRedirects(false), OkHttp leaves redirects entirely to the interceptor, so the
        // recorded headers show what the interceptor does.
        OkHttpClient client = new OkHttpClient.Builder().followRedirects(false)
                .addInterceptor(new RedirectInterceptor()).build();
        Request request = new Request.Builder()
                .url("http://127.0.0.1:" + first.getAddress().getPort() + path)
                .header("Authorization", "Bearer p4-token").build();
        // try-with-resources closes the response, releasing its connection before the next call.
        try (Response response = client.newCall(request).execute()) {
            return response.code();
        }
    }

    @Test
    public void authorizationStaysOnSameServerOnly() throws Exception {
        assertEquals(200, get("/same"));
        assertEquals("Bearer p4-token", seenAuth.get("same"));

        assertEquals(200, get("/away"));
        assertEquals("null", seenAuth.get("other"));
    }
}
