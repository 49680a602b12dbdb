/*
 * Starts the app from SplashAct with debug mode on and follows each activity start until a Main
 * screen is up. It then taps the console tag and checks that the fourth tap starts ConsoleActivity
 * and the third does not. The landscape 960 by 540 dp qualifier fixes the screen the activities
 * are built on.
 */
package com.ralbetec.jalnoren.debug.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalnoren.helper.BBHelper;
import com.ralbetec.jalnoren.SplashAct;
import com.ralbetec.jalnoren.debug.R;
import com.ralbetec.jalnoren.debug.ui.activity.ConsoleActivity;
import com.ralbetec.jalnoren.world.activity.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** In a debug app every screen carries the console tag; four quick taps on it open the debug console. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class ConsoleGestureTest {

    @After
    public void tearDown() {
        // Debug mode is a static switch, so it is turned off again after every test, however the
        // test ended.
        BBHelper.setDebug(false);
    }

    /**
     * One tap is a down at (5,5) followed 10 ms later by an up at the same point, both dispatched
     * straight to the view.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0);
        view.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0);
        view.dispatchTouchEvent(up);
    }

    @Test
    public void fourTapsOnTheTagOpenTheConsole() throws Exception {
        BBHelper.setDebug(true);
        Intent launch = new Intent(Intent.ACTION_MAIN).setComponent(
                new ComponentName(RuntimeEnvironment.getApplication(), SplashAct.class));
        Activity activity = Robolectric.buildActivity(SplashAct.class, launch).setup().get();
        // Each pass builds the activity that the current one started, until one of them is a Main.
        while (!(activity instanceof Main)) {
            Intent next = null;
            long end = System.currentTimeMillis() + 60_000;
            // Moves the main looper on half a second at a time and sleeps 20 ms for work off the
            // main thread, for up to 60 s per step.
            while (next == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
                next = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(20);
            }
            // A null intent means nothing was started within 60 s.
            assertNotNull(next);
            // The next activity class is loaded by the name in the intent and built with that
            // intent.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }

        View tag = activity.findViewById(R.id.rel_tag);
        assertNotNull("the console tag is on the world main screen", tag);
        // Starts are read from the application's shadow and emptied first, so the checks below see
        // only starts caused by the taps.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drops what the start left behind
        }
        for (int i = 0; i < 3; i++) {
            tap(tag);
        }
        // Three taps start nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        tap(tag);

        Intent console = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConsoleActivity.class.getName(), console.getComponent().getClassName());
        // Building the console from the started intent checks that it sets up and has its log
        // list.
        ConsoleActivity shown = Robolectric.buildActivity(ConsoleActivity.class, console).setup().get();
        assertNotNull(shown.findViewById(R.id.rv_logs));
    }
}
