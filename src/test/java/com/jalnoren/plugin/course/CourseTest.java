package com.jalnoren.plugin.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;

import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.manager.CourseManager;
import com.jalnoren.plugin.course.ui.CourseMainActivity;
import com.ralbetec.jalnoren.network.util.ServerSetting;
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
import java.util.concurrent.TimeUnit;

/**
 * Course, reached through the course plugin: a package with a course stage is a course, one
 * without is a plain game, and the course main screen opens with the lessons the server gives.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {
    private HttpServer server;
    private volatile String coursePage;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Package/Recommend", exchange -> {
            coursePage = exchange.getRequestURI().getQuery();
            // One area (a tab) with two lessons.
            byte[] body = ("{\"ResultCode\":\"0\",\"Data\":{\"pageID\":\"7\",\"areaCount\":1,\"areaData\":[{\"areaID\":201,"
                    + "\"moduleCode\":\"CommonArea\",\"style\":{\"headerTitle\":\"Shapes\",\"headerShow\":1,\"fieldData\":{\"title\":\"Shapes\"}},"
                    + "\"data\":[" + lesson("2001", "circle") + "," + lesson("2002", "square") + "]}]}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(ServerSetting.KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private static String lesson(String id, String ident) {
        return "{\"id\":\"" + id + "\",\"dataCode\":\"PackageInfo\",\"title\":\"" + ident + "\",\"fieldData\":{\"title\":\""
                + ident + "\",\"name\":\"" + ident + "\",\"packageIdent\":\"" + ident + "\",\"packageID\":\"" + id + "\",\"stage\":\"1\"}}";
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerSetting.KEY);
        server.stop(0);
    }

    @Test
    public void stageMarksCourseAndCourseMainOpensWithLessons() throws InterruptedException {
        GameAndVideoBean game = new GameAndVideoBean();
        game.setIdent("shapes");
        assertFalse(CourseManager.getInstance().isCourse(game));
        game.setStage("1");
        assertTrue(CourseManager.getInstance().isCourse(game));

        Application app = RuntimeEnvironment.getApplication();

        CourseManager.getInstance().openCourseMain(app, "7");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CourseMainActivity.class.getName(), started.getComponent().getClassName());

        CourseMainActivity course = Robolectric.buildActivity(CourseMainActivity.class, started).setup().get();
        ViewPager2 pages = course.findViewById(com.jalnoren.plugin.course.R.id.tab_vp);
        for (int i = 0; i < 200 && (pages.getAdapter() == null || pages.getAdapter().getItemCount() == 0); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertNotNull("course page asked for", coursePage);
        assertTrue(coursePage, coursePage.contains("pageID=7"));
        assertFalse(course.isFinishing());
        assertTrue("lessons shown", pages.getAdapter().getItemCount() > 0);
    }
}
