/*
 * Drives a RefreshTask with a 3000 ms interval and a callback that only counts calls. Time moves
 * on Robolectric's virtual main-looper clock, so delayed work fires without real waiting. Each
 * test starts the task, advances the clock and checks the count.
 */
package com.jalnoren.plugin.adbase.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The banner refresh rule: the refresh runs once per interval while the banner may show, a pause
 * keeps the time left, and it never runs while showing is not allowed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerRefreshTaskTest {

    /**
     * idleFor runs every main-looper task that falls due within the given span of virtual time, so
     * a refresh posted there fires as the clock passes its deadline.
     */
    private static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void refreshesOncePerInterval() {
        AtomicInteger refreshes = new AtomicInteger();
        RefreshTask task = new RefreshTask(3000L, refreshes::incrementAndGet);

        // With the 3000 ms interval the count is still 0 at 2 s and becomes 1 at 3 s.
        task.resetAndStart(true);
        advance(2);
        assertEquals(0, refreshes.get());
        advance(1);
        assertEquals(1, refreshes.get());
        // At 8 s a task that re-armed itself would have fired again at 6 s, giving 2; the count
        // stays 1 because firing does not schedule the next run.
        advance(5);
        assertEquals("after a refresh the banner logic restarts the task", 1, refreshes.get());
    }

    @Test
    public void pauseKeepsTheTimeLeft() {
        AtomicInteger refreshes = new AtomicInteger();
        RefreshTask task = new RefreshTask(3000L, refreshes::incrementAndGet);

        task.resetAndStart(true);
        advance(2);
        // Paused at 2 s with 1 s left: ten paused seconds fire nothing, and after resuming, only 1
        // more second is needed, not a fresh 3.
        task.onPause();
        advance(10);
        assertEquals(0, refreshes.get());
        task.onResume(true);
        advance(1);
        assertEquals(1, refreshes.get());
    }

    @Test
    public void noRefreshWhileShowingIsNotAllowed() {
        AtomicInteger refreshes = new AtomicInteger();
        RefreshTask task = new RefreshTask(3000L, refreshes::incrementAndGet);

        // With showing not allowed the task never arms, so even 10 s, over three intervals, gives
        // no refresh.
        task.resetAndStart(false);
        advance(10);
        assertEquals(0, refreshes.get());
    }
}
