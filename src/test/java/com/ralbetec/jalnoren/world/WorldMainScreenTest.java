package com.ralbetec.jalnoren.world;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.jalnoren.network.util.ServerSetting;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.activity.Main;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;

/**
 * The world main screen: with the server answering errors, the home falls back to the bundled
 * default page and shows its areas as tabs and columns.
 */
@RunWith(RobolectricTestRunner.class)
public class WorldMainScreenTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        System.setProperty(ServerSetting.KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerSetting.KEY);
        server.stop(0);
    }

    @Test
    public void mainScreenShowsDefaultAreas() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        RecyclerView tabs = main.findViewById(R.id.tab_recyclerview);
        RecyclerView columns = main.findViewById(R.id.main_recyclerview);
        assertNotNull(tabs);
        assertNotNull(columns);
        for (int i = 0; i < 200 && (tabs.getAdapter() == null || tabs.getAdapter().getItemCount() < 2); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("areas of the default page shown as tabs", tabs.getAdapter().getItemCount() >= 2);
        assertTrue("columns shown", columns.getAdapter().getItemCount() > 0);
    }
}
