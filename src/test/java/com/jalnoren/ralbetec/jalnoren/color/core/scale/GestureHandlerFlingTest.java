package com.jalnoren.ralbetec.jalnoren.color.core.scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.jalnoren.ralbetec.jalnoren.color.core.ColoringGLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;

/**
 * A quick one-finger fling on the painting canvas slides the picture on by as much when the finger
 * lifts near the top left corner as when it lifts in the middle.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureHandlerFlingTest {

    /** the distance the fling (after the finger lifts) hands the canvas, for a fast swipe up-left ending at x, y */
    private static float flingDistance(float x, float y) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ColoringGLSurfaceView canvas = new ColoringGLSurfaceView(host, null);
        host.setContentView(canvas);
        float[] moved = new float[1];
        boolean[] lifted = new boolean[1];
        IGestureCallback callback = (IGestureCallback) Proxy.newProxyInstance(IGestureCallback.class.getClassLoader(),
                new Class<?>[]{IGestureCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onScroll")) {
                        moved[0] += lifted[0] ? (float) Math.hypot((Float) args[0], (Float) args[1]) : 0f;
                        return null;
                    }
                    return method.invoke(canvas, args);
                });
        GestureHandler handler = new GestureHandler(host, callback);
        long t = SystemClock.uptimeMillis();
        handler.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x + 300, y + 300, 0));
        for (int i = 1; i <= 3; i++) {
            handler.onTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + 300 - 100 * i, y + 300 - 100 * i, 0));
        }
        lifted[0] = true;
        handler.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return moved[0];
    }

    @Test
    public void flingEndingNearTheTopLeftEdgeTravelsAsFarAsInTheMiddle() {
        float middle = flingDistance(500, 500);
        assertTrue("the fling moves the picture on: " + middle, middle > 100);
        assertEquals(middle, flingDistance(10, 10), middle / 20);
    }
}
