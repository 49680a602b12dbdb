/*
 * Runs CourseManager and CourseMainActivity against a local HTTP stub with two routes.
 * /Package/Recommend returns one tab of two lessons and records its query; /Package/DownloadUrl
 * records its query and answers 404. The first test checks the stage rule and the opening of the
 * course screen; the second taps a lesson and checks that the download request names its package.
 * Wait loops alternate virtual main-looper time with short real sleeps, since replies arrive on
 * other threads.
 */
package com.jalnoren.plugin.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.manager.CourseManager;
import com.jalnoren.plugin.course.ui.CourseMainActivity;
import com.jalnoren.utils.KidsNetUtil;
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
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;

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
    /**
     * Volatile because the server's handler thread writes it and the test thread reads it.
     */
    private volatile String coursePage;
    /**
     * Stays null until the app asks for a package download; the tap test polls it.
     */
    private volatile String downloadQuery;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Package/Recommend", exchange -> {
            // The query is kept so the test can check which pageID was sent.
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
        server.createContext("/Package/DownloadUrl", exchange -> {
            downloadQuery = exchange.getRequestURI().getQuery();
            // A 404 with length -1 sends no body; the test only needs the request to arrive.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        System.setProperty(ServerSetting.KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /**
     * Builds one PackageInfo item as JSON: id fills both id and packageID, ident fills title, name
     * and packageIdent, and stage is "1". For example, lesson("2001", "circle") gives an item
     * shown as "circle" whose packageID is 2001, the pair the tap test looks for.
     */
    private static String lesson(String id, String ident) {
        return "{\"id\":\"" + id + "\",\"dataCode\":\"PackageInfo\",\"title\":\"" + ident + "\",\"fieldData\":{\"title\":\""
                + ident + "\",\"name\":\"" + ident + "\",\"packageIdent\":\"" + ident + "\",\"packageID\":\"" + id + "\",\"stage\":\"1\",\"isContent\":true}}";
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
        // The same bean, differing only in its stage, flips isCourse from false to true.
        assertFalse(CourseManager.getInstance().isCourse(game));
        game.setStage("1");
        assertTrue(CourseManager.getInstance().isCourse(game));

        Application app = RuntimeEnvironment.getApplication();

        // Started from the application context; Robolectric records the intent instead of
        // launching the activity.
        CourseManager.getInstance().openCourseMain(app, "7");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CourseMainActivity.class.getName(), started.getComponent().getClassName());

        // Built from the recorded intent so the course id "7" given above reaches the activity.
        CourseMainActivity course = Robolectric.buildActivity(CourseMainActivity.class, started).setup().get();
        ViewPager2 pages = course.findViewById(com.jalnoren.plugin.course.R.id.tab_vp);
        long end = System.currentTimeMillis() + 60_000;
        // Polls until the pager's adapter has items or 60 s pass, running 50 ms of virtual looper
        // time and sleeping 20 ms of real time per round.
        while ((pages.getAdapter() == null || pages.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertNotNull("course page asked for", coursePage);
        // The page query must carry pageID=7, the id passed to openCourseMain.
        assertTrue(coursePage, coursePage.contains("pageID=7"));
        assertFalse(course.isFinishing());
        assertTrue("lessons shown", pages.getAdapter().getItemCount() > 0);
    }

    @Test
    public void tapOnALessonAsksForItsPackage() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Marks the active network as Wi-Fi with internet capability and has KidsNetUtil re-read
        // it, so any network check the app makes at tap time sees a connection.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        KidsNetUtil.updateNet();
        // Registers storage stats for the external storage directory with 1 << 20 blocks in total
        // and 1 << 19 free and available, so free-space checks find room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        CourseMainActivity course = Robolectric.buildActivity(CourseMainActivity.class,
                new Intent(app, CourseMainActivity.class).putExtra(CourseMainActivity.EXTRAS_COURSE_ID, "7")).setup().get();
        View name = null;
        long end = System.currentTimeMillis() + 60_000;
        while (name == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            // Searches the whole window for a TextView showing "circle", the first lesson's name.
            name = text(course.getWindow().getDecorView(), "circle");
        }
        assertNotNull("lesson shown", name);
        // a finger on the lesson's name
        int[] at = new int[2];
        // Takes the centre of the name in window coordinates; sending the events to the decor view
        // lets normal hit testing route the touch to whatever lies under that point.
        name.getLocationInWindow(at);
        float x = at[0] + name.getWidth() / 2f, y = at[1] + name.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        course.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // An UP at the same point 50 ms after the DOWN completes a tap.
        course.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        end = System.currentTimeMillis() + 60_000;
        while (downloadQuery == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertNotNull("the tap asked for the lesson's package", downloadQuery);
        // 2001 is the packageID of the "circle" lesson.
        assertTrue(downloadQuery, downloadQuery.contains("packageID=2001"));
    }

    /**
     * Depth-first search returning the first match in child order, or null when none matches;
     * contentEquals compares the text content whatever CharSequence type the view holds.
     */
    private static View text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
