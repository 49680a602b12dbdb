package com.ralbetec.jalnoren.base.thread.impl;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The general pool runs tasks side by side: a task waiting for a later one is not left waiting.
 */
public class ThreadManagerImplTest {

    @Test
    public void generalPoolRunsTwoTasksAtOnce() throws Exception {
        CountDownLatch second = new CountDownLatch(1);
        CountDownLatch firstSawSecond = new CountDownLatch(1);
        ThreadManagerImpl.getInstance().run(() -> {
            try {
                if (second.await(5, TimeUnit.SECONDS)) {
                    firstSawSecond.countDown();
                }
            } catch (InterruptedException ignored) {
            }
        });
        ThreadManagerImpl.getInstance().run(second::countDown);

        assertTrue(firstSawSecond.await(3, TimeUnit.SECONDS));
    }
}
