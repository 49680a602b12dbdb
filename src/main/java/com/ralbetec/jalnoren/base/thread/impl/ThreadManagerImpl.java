/*
 * Hands each task to one of three scheduled pools held by a single shared instance, either at once
 * through submit or after a delay through schedule. The returned Future is wrapped in a
 * TaskDisposable for the caller. Plain calls and their delay counterparts go to the general pool,
 * the Computation pair to the computation pool and the IO pair to the IO pool. All pool threads
 * are daemons, so queued or running work does not keep the JVM alive.
 */
package com.ralbetec.jalnoren.base.thread.impl;

import com.jalnoren.managers.threadmanager.TaskDisposable;
import com.ralbetec.jalnoren.base.modules.IThreadManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Built-in thread manager: a general pool, a computation pool sized to the cores and an IO pool.
 */
public class ThreadManagerImpl implements IThreadManager {
    /**
     * At least 2, even on a one-core device; with 4 cores the general and computation pools get 4
     * core threads each and the IO pool 8, while on 1 core they get 2, 2 and 4.
     */
    private static final int CPU = Math.max(2, Runtime.getRuntime().availableProcessors());
    /**
     * Must stay after CPU: static initializers run in order and CPU is not a compile-time
     * constant, so with INSTANCE first the pools would be built while CPU still read 0.
     */
    private static final ThreadManagerImpl INSTANCE = new ThreadManagerImpl();

    private final ScheduledExecutorService general = Executors.newScheduledThreadPool(CPU, factory("bb-thread"));
    private final ScheduledExecutorService computation = Executors.newScheduledThreadPool(CPU, factory("bb-computation"));
    private final ScheduledExecutorService io = Executors.newScheduledThreadPool(CPU * 2, factory("bb-io"));

    public static ThreadManagerImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Each factory keeps its own counter, so threads are numbered per pool from 1, giving names
     * like bb-io-1 and bb-io-2; the counter is atomic because threads may be created from
     * different submitting threads.
     */
    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, name + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    @Override
    public TaskDisposable run(Runnable runnable) {
        return new TaskDisposable(general.submit(runnable));
    }

    @Override
    public TaskDisposable runComputation(Runnable runnable) {
        return new TaskDisposable(computation.submit(runnable));
    }

    @Override
    public TaskDisposable runIO(Runnable runnable) {
        return new TaskDisposable(io.submit(runnable));
    }

    @Override
    public TaskDisposable delay(Runnable runnable, long delay, TimeUnit unit) {
        return new TaskDisposable(general.schedule(runnable, delay, unit));
    }

    @Override
    public TaskDisposable delayComputation(Runnable runnable, long delay, TimeUnit unit) {
        return new TaskDisposable(computation.schedule(runnable, delay, unit));
    }

    @Override
    public TaskDisposable delayIO(Runnable runnable, long delay, TimeUnit unit) {
        return new TaskDisposable(io.schedule(runnable, delay, unit));
    }
}
