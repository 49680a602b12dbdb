/*
 * Detects frequent garbage collections by keeping a weakly reachable sentinel object whose
 * finalizer registers a fresh sentinel each time it is collected, so every collection that clears
 * one enqueues a reference. A background thread blocks on the reference queue and times the gap
 * between enqueues. When ten consecutive gaps are under five seconds it posts GC_FREQUENTLY on the
 * bus and starts counting again. start() runs all this only in test mode, and interrupted() stops
 * the polling thread.
 */
package com.jalnoren.color.utils.watch;

import android.os.Process;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.rxbus.KidsEvent;
import com.jalnoren.color.utils.rxbus.KidsRxBus;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

public class GcWatchDog {

    /**
     * Largest gap in milliseconds between two enqueues for them to count as frequent.
     */
    private static final long MAX_INTERVAL_FINALIZE_TIME = 5000;

    /**
     * Number of consecutive short gaps that triggers the event.
     */
    private static final long MAX_INTERVAL_FINALIZE_COUNT = 10;

    /**
     * Set only by start(), so it stays null outside test mode.
     */
    private static GcWatchDog sGcWatchDog;

    private final ReferenceQueue<FinalizedObject> mReferenceQueue = new ReferenceQueue<>();

    private Thread finalizeThread;

    /**
     * Keeps the WeakReference itself strongly reachable, because a reference object that is itself
     * garbage may never be enqueued; the finalizer thread rewrites it, hence volatile.
     */
    private volatile WeakReference<FinalizedObject> mWeakReference;

    /**
     * Read and written only by the polling thread, like calculateCount.
     */
    private long lastGcTime = 0;

    private int calculateCount = 0;

    /**
     * Counts finalize calls for logging only.
     */
    private final AtomicInteger gcCount = new AtomicInteger(0);

    private void finalizePoll() {
        // Nothing else holds the FinalizedObject, so the next collection can clear this reference.
        mWeakReference = new WeakReference<>(new GcWatchDog.FinalizedObject(), mReferenceQueue);
        finalizeThread = new Thread() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                while (!Thread.interrupted()) {
                    try {
                        // Blocks until a cleared reference arrives; the returned reference is not
                        // used, only the fact that one came.
                        mReferenceQueue.remove();
                    } catch (InterruptedException e) {
                        // An interrupt while blocked lands here, so break ends the loop; the while
                        // condition handles interrupts that arrive between waits.
                        e.printStackTrace();
                        break;
                    }
                    // lastGcTime starts at 0, so the first gap equals the current uptime.
                    long time = SystemClock.uptimeMillis() - lastGcTime;
                    if (time < MAX_INTERVAL_FINALIZE_TIME) {
                        calculateCount ++;
                        Timber.tag("GcWatchDog").d("间隔时间少于5s time = %s", time);
                    } else {
                        Timber.tag("GcWatchDog").d("间隔时间大于5s，重置次数 当前calculateCount = %s", calculateCount);
                        calculateCount = 0;
                    }
                    // Taken after the check so the next gap is measured from this enqueue.
                    lastGcTime = SystemClock.uptimeMillis();
                    // For example, after a reset, ten enqueues each one second apart raise the
                    // count from 0 to 10, which posts the event and resets it.
                    if (calculateCount >= MAX_INTERVAL_FINALIZE_COUNT) {
                        Timber.tag("GcWatchDog").e("检测到5s内gc大于10次，处理通知");
                        calculateCount = 0;
                        KidsRxBus.post(KidsEvent.GC_FREQUENTLY);
                    }
                }
            }
        };
        finalizeThread.start();

    }

    /**
     * Each call builds a new watchdog and a new polling thread and replaces the stored instance.
     */
    public static void start() {
        if (KidsAppUtil.isAppTestMode()) {
            sGcWatchDog = new GcWatchDog();
            sGcWatchDog.finalizePoll();
        }
    }

    /**
     * Interrupting wakes the blocked remove() call, which ends the polling loop.
     */
    public synchronized void interrupted() {
        if (finalizeThread != null) {
            try {
                finalizeThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    public static GcWatchDog getGcWatchDog() {
        return sGcWatchDog;
    }

    /**
     * Non-static, so its finalizer can reach the outer queue, counter and reference field.
     */
    private final class FinalizedObject {
        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            Timber.tag("GcWatchDog").d("FinalizedObject#finalize 重新加到引用队列 gcCount = %s", gcCount.getAndIncrement());
            //此弱引用已经被回收，重新加到引用队列
            mWeakReference = new WeakReference<>(new FinalizedObject(), mReferenceQueue);
        }
    }
}
