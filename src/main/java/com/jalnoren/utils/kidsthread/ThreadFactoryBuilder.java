/*
 * Builds a ThreadFactory that creates each thread through a backing factory
 * (Executors.defaultThreadFactory when none is set). It then applies whichever of name format,
 * daemon flag, priority and uncaught-exception handler were set; a null setting leaves the backing
 * thread's value. Setters return this for chaining. build() copies the current values, so later
 * setter calls do not affect a factory already built.
 */
package com.jalnoren.utils.kidsthread;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class ThreadFactoryBuilder {
    private String nameFormat = null;
    private Boolean daemon = null;
    private Integer priority = null;
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler = null;
    private ThreadFactory backingThreadFactory = null;

    public ThreadFactoryBuilder() {
    }

    private static ThreadFactory doBuild(ThreadFactoryBuilder builder) {
        String nameFormat = builder.nameFormat;
        Boolean daemon = builder.daemon;
        Integer priority = builder.priority;
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = builder.uncaughtExceptionHandler;
        ThreadFactory backingThreadFactory = builder.backingThreadFactory != null ? builder.backingThreadFactory : Executors.defaultThreadFactory();
        // Exists only when a format is set. One counter is shared by all threads from this factory
        // and starts at 0, so "KidsPool-%d" gives "KidsPool-0", then "KidsPool-1".
        final AtomicLong count = nameFormat != null ? new AtomicLong(0L) : null;
        return new ThreadFactory() {
            @Override
            @SuppressWarnings("ThreadPriorityCheck")
            public Thread newThread(Runnable runnable) {
                Thread thread = backingThreadFactory.newThread(runnable);
                if (nameFormat != null) {
                    thread.setName(format(nameFormat, count.getAndIncrement()));
                }

                if (daemon != null) {
                    thread.setDaemon(daemon);
                }

                if (priority != null) {
                    thread.setPriority(priority);
                }

                if (uncaughtExceptionHandler != null) {
                    thread.setUncaughtExceptionHandler(uncaughtExceptionHandler);
                }

                return thread;
            }
        };
    }

    public ThreadFactoryBuilder setNameFormat(String nameFormat) {
        // Formats once with 0 so that an invalid pattern throws here, in the setter, rather than
        // later when a thread is created.
        format(nameFormat, 0);
        this.nameFormat = nameFormat;
        return this;
    }

    private static String format(String format, Object... args) {
        // Locale.ROOT keeps the counter digits in plain ASCII whatever the device locale.
        return String.format(Locale.ROOT, format, args);
    }

    public ThreadFactory build() {
        return doBuild(this);
    }

    public ThreadFactoryBuilder setDaemon(boolean daemon) {
        this.daemon = daemon;
        return this;
    }

    public ThreadFactoryBuilder setPriority(int priority) {
        // Clamps to the range 1..10, the bounds of Thread priority: 15 becomes 10 and 0 becomes 1.
        this.priority = Math.min(Math.max(priority, 1), 10);
        return this;
    }

    public ThreadFactoryBuilder setThreadFactory(ThreadFactory backingThreadFactory) {
        this.backingThreadFactory = backingThreadFactory;
        return this;
    }

    public ThreadFactoryBuilder setUncaughtExceptionHandler(Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.uncaughtExceptionHandler = uncaughtExceptionHandler;
        return this;
    }
}
