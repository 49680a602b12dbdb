/*
 * Checks where a BaseChainEventManager chain continues after being held. The first interceptor
 * saves the event and returns true. The test then calls next on that event from the test thread
 * and idles the main looper. The second interceptor records the thread it ran on and releases a
 * latch, and that thread must be the main looper's.
 */
package com.ralbetec.jalnoren.base.chainevent;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A chain started on the main thread: when the holding interceptor lets it go on later (its
 * dialog closed), the next interceptor still runs on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ChainEventThreadTest {

    @Test
    public void nextInterceptorRunsOnMainThreadAfterLaterNext() throws Exception {
        BaseChainEventManager manager = new BaseChainEventManager("p4-chain");
        // One-element arrays let the anonymous interceptors store values the test reads
        // afterwards, because captured locals must be effectively final.
        ChainEvent[] held = {null};
        Thread[] ranOn = {null};
        CountDownLatch reached = new CountDownLatch(1);
        manager.addInterceptor(new ChainEventInterceptor("p4-dialog") {
            @Override
            protected boolean onInterceptChainEvent(boolean isFirst, ChainEvent chainEvent) {
                held[0] = chainEvent;
                return true;
            }
        });
        manager.addInterceptor(new ChainEventInterceptor("p4-next") {
            @Override
            protected boolean onInterceptChainEvent(boolean isFirst, ChainEvent chainEvent) {
                ranOn[0] = Thread.currentThread();
                reached.countDown();
                return true;
            }
        });

        // The chain is started with a null argument and startEvent must return true.
        assertTrue(manager.startEvent(null));
        shadowOf(Looper.getMainLooper()).idle();
        // next is called with the holding interceptor's own description, "p4-dialog".
        held[0].next("p4-dialog");
        // If the next step is posted to the main looper, this idle runs it. The latch then allows
        // up to 5 s in case it runs elsewhere.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(reached.await(5, TimeUnit.SECONDS));
        assertSame(Looper.getMainLooper().getThread(), ranOn[0]);
        manager.destroy();
    }
}
