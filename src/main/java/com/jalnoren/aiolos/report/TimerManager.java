/*
 * Runs an upload on the main looper every trackIntervalSeconds once started, until stopped.
 */
package com.jalnoren.aiolos.report;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalnoren.aiolos.core.AiolosGlobals;

/**
 * Uploads the cached data every trackIntervalSeconds while the app runs.
 */
public class TimerManager {
    private static final TimerManager instance = new TimerManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;
    /**
     * Re-posts itself after each upload and reads the interval anew each time, so a changed
     * interval applies from the next tick; e.g. 30 gives a 30000 ms delay.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            UploadManager.getInstance().upload();
            handler.postDelayed(this, AiolosGlobals.trackIntervalSeconds * 1000L);
        }
    };

    public static synchronized TimerManager getInstance() {
        return instance;
    }

    private TimerManager() {
    }

    public void init(Context context, String appKey, String channel) {
    }

    public synchronized void start() {
        // started blocks a second chain of ticks; the first upload comes one interval after start,
        // not at once.
        if (started) {
            return;
        }
        started = true;
        handler.postDelayed(tick, AiolosGlobals.trackIntervalSeconds * 1000L);
    }

    public synchronized void stop() {
        started = false;
        // removeCallbacks drops the pending tick, so the chain ends; a later start begins a new
        // chain.
        handler.removeCallbacks(tick);
    }
}
