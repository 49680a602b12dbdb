/*
 * Reports the display notch size as a left, top, right or bottom inset that follows screen
 * rotation, for an activity or fragment. The constructor registers this object as a lifecycle
 * observer. A resume may run a first refresh and start an orientation sensor listener that asks
 * for further refreshes, and destroy cancels the pending task and stops the listener. A refresh
 * runs as a ThreadManager task that compares the display rotation with the stored rotation field,
 * then posts the result to the OnNotchUpdate callback through HandlerUtil.
 */
package com.jalnoren.utils;

import android.app.Activity;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.jalnoren.managers.ThreadManager;
import com.jalnoren.managers.threadmanager.TaskDisposable;
import com.ralbetec.android.base.log.AppLogger;
import com.ralbetec.jalnoren.utils.HandlerUtil;
import com.ralbetec.jalnoren.baseservice.utils.NotchScreenUtil;

import java.lang.ref.WeakReference;

public class NotchScreenLifecycle implements LifecycleObserver {

    private static final String TAG = "NotchScreenLifecycle";

    private OnNotchUpdate onNotchUpdate;

    private boolean canDetectOrientation = true;

    /**
     * Last display rotation read by a refresh, 0 to 3, or -1 before the first one; the sensor
     * listener also reads it to decide when to refresh.
     */
    private int rotation = -1;

    private int notchSize;

    private OrientationEventListener orientationEventListener;

    private TaskDisposable taskDisposable;

    /**
     * Held weakly so the observer does not keep its owner alive; once it is nulled on destroy,
     * refreshNotch and onResume return early.
     */
    private WeakReference<LifecycleOwner> reference;

    public NotchScreenLifecycle(LifecycleOwner activity) {
        reference = new WeakReference<>(activity);
        activity.getLifecycle().addObserver(this);
    }

    private synchronized void refreshNotch() {
        if (reference == null || reference.get() == null) {
            return;
        }
        AppLogger.log(TAG, "**************调用方法  refreshNotch**************" + getClass().getSimpleName());
        // A still-pending earlier refresh is cancelled so only the latest one runs; synchronized
        // keeps two callers from both replacing taskDisposable.
        if (taskDisposable != null) {
            taskDisposable.cancel();
        }

        taskDisposable = ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                Activity activity = getContext();
                if (activity == null) {
                    return;
                }
                int newRotation = activity
                        .getWindowManager().getDefaultDisplay().getRotation();
                // rotation starts at -1, so the first call always fires and seeds the value.
                if (rotation == -1 || newRotation != rotation) {
                    AppLogger.log(TAG, "**************屏幕发生旋转**************");
                    rotation = newRotation;
                    notchSize = NotchScreenUtil.getNotchSize(activity);
                    // With no notch nothing is posted, so the callback keeps the insets it last
                    // received.
                    if (notchSize > 0) {
                        HandlerUtil.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onNotchUpdate != null) {
                                    // Rotation 0 puts the notch on top, 1 on the left, 2 on the
                                    // bottom and 3 on the right; for example, rotation 1 with
                                    // notchSize 80 yields onNotchUpdate(80, 0, 0, 0).
                                    onNotchUpdate.onNotchUpdate((rotation == 1 ? notchSize : 0),
                                            (rotation == 0 ? notchSize : 0),
                                            (rotation == 3 ? notchSize : 0),
                                            (rotation == 2 ? notchSize : 0));
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    public Activity getContext() {
        if (reference != null && reference.get() != null) {
            // An owner that is neither a FragmentActivity nor a Fragment gives null, as does a
            // fragment with no activity, and callers then skip their work.
            if (reference.get() instanceof FragmentActivity) {
                return (FragmentActivity) reference.get();
            }
            if (reference.get() instanceof Fragment) {
                return ((Fragment) reference.get()).getActivity();
            }
        }
        return null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        try {
            // If a step throws, the remaining steps are skipped and the exception is only logged.
            reference.clear();
            reference = null;
            taskDisposable.cancel();
            onNotchUpdate = null;
            orientationEventListener.disable();
            orientationEventListener = null;
            onNotchUpdate = null;
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (reference == null || reference.get() == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        try {
            if (canDetectOrientation) {
                // The listener is built only once, so later resumes skip both the first refresh
                // and the setup.
                if (orientationEventListener == null) {
                    refreshNotch();
                    orientationEventListener = new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL) {
                        @Override
                        public void onOrientationChanged(int rotation) {
                            // 方向与当前记录的旋转角度相差超过90度时重新计算刘海
                            if (Math.abs(360 - (NotchScreenLifecycle.this.rotation * 90) - rotation) > 90) {
                                refreshNotch();
                            }
                        }
                    };
                    // The assignment keeps the sensor's answer, so without orientation support no
                    // listener remains, and later resumes do nothing because canDetectOrientation
                    // stays false.
                    if (canDetectOrientation = orientationEventListener.canDetectOrientation()) {
                        orientationEventListener.enable();
                    } else {
                        orientationEventListener.disable();
                        orientationEventListener = null;
                    }
                }
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    public void setOnNotchUpdate(OnNotchUpdate onNotchUpdate) {
        this.onNotchUpdate = onNotchUpdate;
    }

    public interface OnNotchUpdate {
        void onNotchUpdate(int left, int top, int right, int bottom);
    }
}
