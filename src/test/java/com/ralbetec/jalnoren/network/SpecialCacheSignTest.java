/*
 * Sends two requests for one cache key through an OkHttpClient that has only
 * SpecialCacheHeaderInterceptor. The local server records the incoming Client_Cache_Sign header
 * and answers with Client_Cache true and a numbered sign. The first request must carry no sign,
 * the second must carry the sign from the first answer, and afterwards CacheClient must hold the
 * second answer's sign.
 */
package com.ralbetec.jalnoren.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.network.interceptor.SpecialCacheHeaderInterceptor;
import com.ralbetec.jalnoren.persist.core.PersistConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Special cache: the sign a server hands out for a cache key is sent back on the next request
 * of that key, and a request without a key sends none.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialCacheSignTest {
    private HttpServer server;
    /**
     * A plain list, read only after both synchronous calls have returned.
     */
    private final List<String> seenSigns = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Module manager, helper and persistence are set up in this order, and the platform
        // persistence replaced, before the first request.
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        BBHelper.init(RuntimeEnvironment.getApplication());
        PersistConfig.init();
        PersistConfig.replacePlatformPersist();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seenSigns.add(exchange.getRequestHeaders().getFirst("Client_Cache_Sign"));
            exchange.getResponseHeaders().add("Client_Cache", "true");
            // Numbering from the list size gives each answer its own sign: the first answer sends
            // "sign-1" and the second "sign-2".
            exchange.getResponseHeaders().add("Client_Cache_Sign", "sign-" + seenSigns.size());
            // A length of -1 sends no response body, and close ends the exchange.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void signTravelsWithCacheKey() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new SpecialCacheHeaderInterceptor()).build();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/config?b=2&a=1";

        // Clears any sign left under the key by an earlier run, so the first request starts
        // without one; setCacheKey then selects the key before both requests.
        CacheClient.getInstance().clearSign("p4-config");
        CacheClient.getInstance().setCacheKey("p4-config");
        // execute is synchronous, and close releases the first response before the second call is
        // made.
        client.newCall(new Request.Builder().url(url).build()).execute().close();
        client.newCall(new Request.Builder().url(url).build()).execute().close();

        assertNull(seenSigns.get(0));
        assertEquals("sign-1", seenSigns.get(1));
        assertEquals("sign-2", CacheClient.getInstance().getSign("p4-config"));
    }
}
