/*
 * Runs background work on a shared thread pool and posts work to the main thread. The single
 * instance is made lazily with double-checked locking. run wraps the pool's Future in a
 * TaskDisposable so callers can cancel it, and post queues work on a Handler bound to the main
 * looper.
 */
package com.jalnoren.managers;

import android.os.Handler;
import android.os.Looper;

import com.jalnoren.managers.threadmanager.TaskDisposable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background pool for the screens' work (run) and the way back to the main thread (post).
 */
public class ThreadManager {
    /**
     * Being volatile lets the double-checked locking in getInstance publish a fully built
     * instance.
     */
    private static volatile ThreadManager instance;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThreadManager() {
        final AtomicInteger count = new AtomicInteger();
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "ThreadManager-" + count.incrementAndGet());
                // Daemon threads don't keep the JVM alive while tasks remain.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static ThreadManager getInstance() {
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }

    public TaskDisposable run(Runnable runnable) {
        return new TaskDisposable(executor.submit(runnable));
    }

    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
