package com.ralbetec.jalnoren.base.template;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs posted tasks in order on one background thread, named by getThreadTag and started on
 * first use.
 */
public abstract class HandlerThreadManager {
    private HandlerThread thread;
    private Handler handler;

    protected abstract String getThreadTag();

    private synchronized Handler handler() {
        if (handler == null) {
            thread = new HandlerThread(getThreadTag());
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public void post(Runnable runnable) {
        handler().post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler().postDelayed(runnable, delayMillis);
    }

    public synchronized void quit() {
        if (thread != null) {
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }
}
