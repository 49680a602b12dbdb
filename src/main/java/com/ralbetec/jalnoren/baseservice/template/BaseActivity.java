/*
 * Base Activity that sets up a full-screen immersive window with the screen kept on, music-stream
 * volume keys and a fixed design resolution, and tracks the display cutout as the display rotates.
 * Notch updates start in refreshNotch or forceRefreshNotch. These read the rotation and notch size
 * in a ThreadManager task and post onNotchUpdate through HandlerUtil, which calls every registered
 * listener. Subclasses opt into rotation tracking by overriding registerOrientationEventListener;
 * onResume then builds a sensor listener that onStop tears down. The rotation, notchSize and
 * taskDisposable fields are shared between these tasks and the lifecycle callbacks.
 */
package com.ralbetec.jalnoren.baseservice.template;

import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jalnoren.R;
import com.jalnoren.aroter.ArouterHub;
import com.jalnoren.service.api.arouter.interfaces.IARouteActivityResult;
import com.jalnoren.managers.ThreadManager;
import com.jalnoren.managers.threadmanager.TaskDisposable;
import com.jalnoren.utils.KidsLogUtil;
import com.jalnoren.utils.KidsSimpleTask;
import com.ralbetec.android.base.log.AppLogger;
import com.ralbetec.android.util.ThreadUtils;
import com.ralbetec.jalnoren.utils.HandlerUtil;
import com.ralbetec.jalnoren.baseservice.utils.NotchScreenUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function4;

import com.superdo.magina.autolayout.util.ScreenUtil;

/**
 * 描述 : 父Activity
 */

public class BaseActivity extends AppCompatActivity {

    /**
     * 当前屏幕方向
     */
    private int rotation = -1;
    /**
     * 刘海高度
     */
    private int notchSize = 0;
    /**
     * Set to false once the sensor check reports that orientation cannot be detected; after that,
     * onResume never builds a listener again for this instance.
     */
    private boolean canDetectOrientation = true;
    /**
     * Non-null only from its creation in onResume until onStop or a failed detection check clears
     * it; while it is set, onResume does not build a second one.
     */
    private OrientationEventListener orientationEventListener;
    /**
     * Handle to the latest notch task; each refresh cancels the previous handle before starting a
     * new task, and onDestroy cancels it.
     */
    private TaskDisposable taskDisposable;
    /**
     * Created lazily on the first add; both null and empty make onNotchUpdate return without
     * calling anything. Each listener receives left-landscape, top-portrait, right-landscape and
     * bottom-portrait insets, in that order.
     */
    private List<Function4<Integer, Integer, Integer, Integer, Void>> notchUpdateListeners;

    /**
     * Read by finish to decide whether to apply the fade transition; subclasses change it through
     * enableDefaultPendingTransition.
     */
    private boolean enablePendingTransition = true;

    /**
     * Adding the same listener twice registers it twice, so it is invoked twice per update.
     */
    public void addNotchUpdateListener(Function4<Integer, Integer, Integer, Integer, Void> l) {
        if (notchUpdateListeners == null) {
            notchUpdateListeners = new ArrayList<>();
        }
        notchUpdateListeners.add(l);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A subclass that returns true from onInterceptKeyEvent consumes the event before normal
        // dispatch sees it.
        if (onInterceptKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    protected boolean onInterceptKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * 是否开启默认的过渡效果，默认开启，如果需要自定义请关闭此开关
     */
    protected void enableDefaultPendingTransition(boolean enable) {
        enablePendingTransition = enable;
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is overridden after super.finish so it replaces the closing animation;
        // with the flag off, the subclass supplies its own.
        if (enablePendingTransition) {
            overridePendingTransition(R.anim.fade_in, R.anim.slide_null);
        }
    }

    /**
     * Unlike refreshNotch, this always re-reads the notch and notifies listeners, even when the
     * rotation has not changed.
     */
    public void forceRefreshNotch() {
        if (taskDisposable != null) {
            taskDisposable.cancel();
        }
        taskDisposable = ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                int rotation = getWindowManager().getDefaultDisplay().getRotation();
                BaseActivity.this.rotation = rotation;
                notchSize = NotchScreenUtil.getNotchSize(BaseActivity.this);
                // No notification is sent when notchSize is zero or less, so listeners keep
                // whatever insets they last received.
                if (notchSize > 0) {
                    HandlerUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            // Display rotation constants place the notch on one edge: 0 reports it
                            // as topPortrait, 1 as leftLandscape, 3 as rightLandscape and 2 as
                            // bottomPortrait. With rotation 1 and notchSize 80, the call is
                            // onNotchUpdate(80, 0, 0, 0).
                            onNotchUpdate(BaseActivity.this.rotation == 1 ? notchSize : 0, BaseActivity.this.rotation == 0 ? notchSize : 0, BaseActivity.this.rotation == 3 ? notchSize : 0, BaseActivity.this.rotation == 2 ? notchSize : 0);
                        }
                    });
                }
            }
        });
    }

    protected void hideNavigation() {
        // The immersive sticky flags need API 19, so older devices keep their system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setSystemUiInVisibilityHide();
        }
    }

    protected boolean isOrientationLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result that reaches this Activity is also handed to each routed result provider,
        // after the superclass handling, in the order the hub returns them.
        List<IARouteActivityResult> resultProviders = ArouterHub.getInstance().getActivityResultProviders();
        for (IARouteActivityResult activityResultProvider : resultProviders) {
            activityResultProvider.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The cutout height is updated once the window is attached. A first notch refresh follows
        // only for subclasses that opt into rotation tracking and have no notch size yet.
        NotchScreenUtil.updateCutModeHeight(this);
        if (notchSize == 0 && registerOrientationEventListener()) {
            refreshNotch();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //对齐刘海屏
        NotchScreenUtil.openNotchSupport(this);
        // 导航栏半透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // 关闭android 10 的日夜模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Force dark is turned off so the system does not recolor views on Android 10 and
            // later.
            getWindow().getDecorView().setForceDarkAllowed(false);
        }
        hideNavigation();

        // Hardware volume keys adjust the music stream even when no sound is playing.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        //屏幕持续唤醒
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Runs last so the design resolution matches the starting orientation.
        setAutoLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending notch task once the Activity is destroyed.
        if (taskDisposable != null) {
            taskDisposable.cancel();
        }
    }

    /**
     * For calls from this class, at most one of the four values is non-zero. An override must call
     * this base version for the registered listeners to be notified.
     */
    protected void onNotchUpdate(int leftLandscape, int topPortrait, int rightLandscape, int bottomPortrait) {
        if (notchUpdateListeners == null || notchUpdateListeners.size() <= 0) {
            return;
        }
        for (int i = 0; i < notchUpdateListeners.size(); i++) {
            Function4<Integer, Integer, Integer, Integer, Void> l = notchUpdateListeners.get(i);
            l.invoke(leftLandscape, topPortrait, rightLandscape, bottomPortrait);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The whole body is wrapped, so a failure in super.onResume or in the sensor setup is only
        // logged.
        try {
            super.onResume();
            hideNavigation();
            // A listener is built only on a device with a notch, when detection has not been ruled
            // out, when the subclass opts in, and when none remains from an earlier resume.
            if (NotchScreenUtil.hasNotch(this) && canDetectOrientation && registerOrientationEventListener()) {
                if (orientationEventListener == null) {
                    // Refreshes once right away so the insets are current before any sensor event
                    // arrives.
                    refreshNotch();
                    orientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                        @Override
                        public void onOrientationChanged(int orientation) {
                            // This is the expected sensor angle for the current display rotation:
                            // rotation 1 gives 270, rotation 3 gives 90 and rotation 0 gives 360.
                            // With rotation 1, a reading of 100 gives a gap of 170, which is above
                            // 90, so a refresh runs; a reading of 250 gives 20 and is ignored.
                            // Readings that pass this test without a real rotation are dropped by
                            // the unchanged-rotation check in refreshNotch.
                            int curOrientation = 360 - rotation * 90;
                            if (Math.abs(curOrientation - orientation) > 90) {
                                AppLogger.debug("BaseActivity", "**************屏幕发生旋转************** orientation = " + orientation + ";curOrientation = " + curOrientation);
                                refreshNotch();
                            }
                        }
                    };
                    // Captured so the posted result can tell whether this listener is still the
                    // active one.
                    final OrientationEventListener listener = orientationEventListener;
                    ThreadUtils.executeBySingle(new KidsSimpleTask() {
                        @Override
                        public void onRun() {
                            // canDetectOrientation is queried on the single-thread executor, and
                            // the result is applied back through HandlerUtil.
                            final boolean canDetect = listener.canDetectOrientation();
                            HandlerUtil.post(new Runnable() {
                                @Override
                                public void run() {
                                    canDetectOrientation = canDetect;
                                    // onStop or a later resume may have cleared or replaced the
                                    // field in the meantime; the result then only updates the flag
                                    // and leaves the newer listener alone.
                                    if (orientationEventListener != listener) {
                                        return;
                                    }
                                    if (canDetectOrientation) {
                                        orientationEventListener.enable();
                                    } else {
                                        orientationEventListener.disable();
                                        // Clearing the field while the flag is false means no
                                        // later onResume rebuilds the listener.
                                        orientationEventListener = null;
                                    }
                                }
                            });
                        }
                    });
                }
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The design resolution is reapplied on each start so an orientation change made while
        // stopped is picked up.
        setAutoLayout();
    }

    @Override
    protected void onStop() {
        // super.onStop is guarded so the listener below is still released if it throws.
        try {
            super.onStop();
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        // Disabling and clearing the listener here lets the next onResume build a fresh one.
        if (orientationEventListener != null) {
            orientationEventListener.disable();
            orientationEventListener = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Each time focus returns, the immersive flags are reapplied.
        if (hasFocus) {
            hideNavigation();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 默认情况不监听旋转方向变化
     */
    protected boolean registerOrientationEventListener() {
        // Subclasses return true to get a notch refresh on attach and the sensor listener on
        // resume.
        return false;
    }

    /**
     * Skips the update when the rotation read in the task equals the last recorded one, except on
     * the first call, when rotation is still -1. Otherwise it records the new rotation and notch
     * size and notifies listeners the same way forceRefreshNotch does. Being synchronized, the
     * cancel-and-replace of taskDisposable is atomic among callers of this method.
     */
    protected synchronized void refreshNotch() {
        AppLogger.debug("BaseActivity", "**************调用方法  refreshNotch**************" + BaseActivity.this.getClass().getSimpleName());
        if (taskDisposable != null) {
            taskDisposable.cancel();
        }
        taskDisposable = ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                int rotation = getWindowManager().getDefaultDisplay().getRotation();
                if (BaseActivity.this.rotation != -1 && rotation == BaseActivity.this.rotation) {
                    //实际情况没有发生旋转
                    return;
                }
                AppLogger.debug("BaseActivity", "**************屏幕发生旋转**************");
                BaseActivity.this.rotation = rotation;
                notchSize = NotchScreenUtil.getNotchSize(BaseActivity.this);
                if (notchSize > 0) {
                    HandlerUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            onNotchUpdate(BaseActivity.this.rotation == 1 ? notchSize : 0, BaseActivity.this.rotation == 0 ? notchSize : 0, BaseActivity.this.rotation == 3 ? notchSize : 0, BaseActivity.this.rotation == 2 ? notchSize : 0);
                        }
                    });

                }
            }
        });
    }

    public void removeNotchUpdateListener(Function4<Integer, Integer, Integer, Integer, Void> l) {
        if (notchUpdateListeners == null) {
            return;
        }
        // Removes one occurrence, so a listener added twice needs two removals.
        notchUpdateListeners.remove(l);
    }

    protected void setAutoLayout() {
        // Landscape uses 1920 by 1080 and portrait uses 1080 by 1920. The height is passed before
        // the width, so landscape calls setDesignResolution(1080, 1920, LANDSCAPE).
        int baseW = isOrientationLandscape() ? 1920 : 1080;
        int baseH = isOrientationLandscape() ? 1080 : 1920;
        ScreenUtil.setDesignResolution(baseH, baseW, isOrientationLandscape() ? ScreenUtil.ScreenOrientation.LANDSCAPE : ScreenUtil.ScreenOrientation.PORTRAIT);
    }

    protected void setSystemUiInVisibilityHide() {
        // The stable, hide-navigation and fullscreen layout flags let content draw behind the
        // bars. IMMERSIVE_STICKY lets a swipe show the bars briefly without clearing these flags.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION //隐藏部分顶部或者底部的栏目
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN //隐藏状态栏
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏导航栏
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
