/*
 * Runs a pausable countdown by reposting one runnable on a main-thread handler, with the deadline
 * kept on the elapsed-realtime clock. start, pause, resume and stop share the started and paused
 * flags, the time left and the deadline. Each of them returns early when called out of order, such
 * as resume without a pause or a second start.
 */
package com.ralbetec.jalnoren.ad.core.internal.util.countdowntimer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown that can pause and resume: ticks every interval on the main thread until the time is up.
 */
public class CountDownTimerSupport {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final long mInterval;
    private long mMillisLeft;
    /**
     * Absolute deadline on SystemClock.elapsedRealtime; it holds only while the timer is started
     * and not paused.
     */
    private long mEndTime;
    private boolean mStarted;
    private boolean mPaused;
    private OnCountDownTimerListener mListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // The time left is recomputed from the deadline on each tick, so late handler runs add
            // no drift.
            long left = mEndTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                mStarted = false;
                mMillisLeft = 0;
                if (mListener != null) mListener.onFinish();
                return;
            }
            if (mListener != null) mListener.onTick(left);
            // The last wait is clipped to the time left; e.g. an interval of 1000 with 300 ms left
            // waits 300 ms, then finishes.
            mHandler.postDelayed(this, Math.min(mInterval, left));
        }
    };

    public CountDownTimerSupport(long millisInFuture, long countDownInterval) {
        mMillisLeft = millisInFuture;
        mInterval = countDownInterval;
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        mListener = listener;
    }

    public void start() {
        if (mStarted) return;
        mStarted = true;
        mPaused = false;
        mEndTime = SystemClock.elapsedRealtime() + mMillisLeft;
        // The first tick is posted rather than run inline, so it arrives on the main thread like
        // the rest.
        mHandler.post(mTick);
    }

    public void pause() {
        if (!mStarted || mPaused) return;
        mPaused = true;
        // Saves the time left so resume can set a fresh deadline; it is clamped at 0 if the
        // deadline has already passed.
        mMillisLeft = Math.max(0, mEndTime - SystemClock.elapsedRealtime());
        mHandler.removeCallbacks(mTick);
    }

    public void resume() {
        if (!mStarted || !mPaused) return;
        mPaused = false;
        mEndTime = SystemClock.elapsedRealtime() + mMillisLeft;
        mHandler.post(mTick);
    }

    public void stop() {
        boolean wasRunning = mStarted;
        mStarted = false;
        mPaused = false;
        mHandler.removeCallbacks(mTick);
        // onCancel fires only if the timer was started. The time left is not reset, so a later
        // start counts from the original or last paused amount, or finishes at once after a
        // finish.
        if (wasRunning && mListener != null) mListener.onCancel();
    }

    public boolean isStart() {
        return mStarted;
    }

    public boolean isPause() {
        return mPaused;
    }
}
