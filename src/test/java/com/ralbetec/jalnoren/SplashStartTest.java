package com.ralbetec.jalnoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.jalnoren.network.util.ServerSetting;
import com.ralbetec.jalnoren.world.R;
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

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

/**
 * The start: the application starts, the splash screen (told to skip its video) hands on to the
 * world main screen, which shows the areas of the bundled default page when the server fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class SplashStartTest {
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
    public void splashLeadsToWorldMainWithAreas() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashAct.class)
                .putExtra("url", "kids://open?direct=1");
        Robolectric.buildActivity(SplashAct.class, intent).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("splash started no screen", next);
        assertEquals(Main.class.getName(), next.getComponent().getClassName());

        Main main = Robolectric.buildActivity(Main.class, next).setup().get();
        RecyclerView areas = main.findViewById(R.id.main_recyclerview);
        for (int i = 0; i < 200 && (areas.getAdapter() == null || areas.getAdapter().getItemCount() < 2); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("areas of the default page shown", areas.getAdapter().getItemCount() >= 2);
    }
}
