/*
 * Uses RxJava plugin hooks to send the computation scheduler to a TestScheduler and to count the
 * ticks delivered by interval Flowables. It then moves a WorldMainWaveView from detached to
 * attached to removed, advancing virtual time by one second at each stage. The tick count must
 * stay at zero before attach, rise after addView, and stay at zero again after removeView.
 */
package com.jalnoren.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.reactivestreams.Subscription;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.operators.flowable.FlowableInterval;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * Download wave on a game icon: its redraw timer runs only while the view is in a window.
 */
@RunWith(RobolectricTestRunner.class)
public class WorldMainWaveViewTest {

    @After
    public void tearDown() {
        // Resetting the plugins after each test keeps the scheduler and subscribe hooks from
        // leaking into later tests in the same JVM.
        RxJavaPlugins.reset();
    }

    @Test
    public void progressWhileDetachedStartsNoTimerUntilAttached() {
        TestScheduler scheduler = new TestScheduler();
        AtomicInteger ticks = new AtomicInteger();
        // Each lookup of the computation scheduler now returns the test scheduler, so timers
        // advance only when advanceTimeBy is called.
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        // counts the wave's timer ticks only, not other timers of the app
        RxJavaPlugins.setOnFlowableSubscribe((flowable, subscriber) -> !(flowable instanceof FlowableInterval)
                ? subscriber : new FlowableSubscriber<Object>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Passing the subscription straight through leaves request and cancel
                        // going to the interval itself, so removing the view can still cancel it.
                        subscriber.onSubscribe(s);
                    }

                    @Override
                    public void onNext(Object tick) {
                        // The count rises before the tick is forwarded, so a tick is recorded even
                        // if the view's handler throws.
                        ticks.incrementAndGet();
                        subscriber.onNext(tick);
                    }

                    @Override
                    public void onError(Throwable t) {
                        subscriber.onError(t);
                    }

                    @Override
                    public void onComplete() {
                        subscriber.onComplete();
                    }
                });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        WorldMainWaveView wave = new WorldMainWaveView(activity, Robolectric.buildAttributeSet().build());

        // a download notice reaches an icon that is not (or no longer) on screen
        wave.setProgress(30);
        // One virtual second is enough for an interval with a period of a second or less to tick,
        // so a count of zero here means no such timer was running.
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals(0, ticks.get());

        // shown again: the wave moves
        root.addView(wave);
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
        assertTrue(ticks.get() > 0);

        // gone: it stops
        root.removeView(wave);
        // Clearing the count after the removal means ticks from the attached second cannot satisfy
        // the final check.
        ticks.set(0);
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals(0, ticks.get());
    }
}
