/*
 * Game GL surface view that times each surface callback with a KidsAnrTimer, wraps every queued GL
 * event in a watchdog that ends the process when one event runs past ten seconds, and, when a
 * stored flag is on, empties the GL thread's pending event list on surface destroy. Both
 * constructors call initAnrData to create the timers and start reading the flag; surfaceDestroyed
 * calls tryFixEventQueueDestroy, which reaches GLSurfaceView's private GL thread and its event
 * list by reflection and caches the fields in static members.
 */
package com.jalnoren.gamecore.engine;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.jalnoren.plugins.pao.FirebasePao;
import com.jalnoren.utils.KidsAnrTimer;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyGame;
import com.ralbetec.android.util.ReflectUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * 监控Surface回调和队列事件的耗时，销毁时可清空GL线程的事件队列
 */
public class FixCocos2dxSurfaceView extends Cocos2dxGLSurfaceView {

    /**
     * The GL thread's pending event list, found by reflection once and reused on later destroys.
     */
    private List<?> eventQueue;

    private KidsAnrTimer createAnrTimer;
    private KidsAnrTimer destroyAnrTimer;
    private KidsAnrTimer changedAnrTimer;

    /**
     * Stays false until the stored value has been read, so a destroy before that skips the queue
     * clearing.
     */
    private boolean bGameFixEventQueueAnr = false;

    /**
     * Each timer gets a 3000 ms limit; an exception here leaves later timers null, which every
     * surface callback checks before use.
     */
    private void initAnrData() {
        try {
            createAnrTimer = new KidsAnrTimer("SurfaceCreate", 3 * 1000L);
            destroyAnrTimer = new KidsAnrTimer("SurfaceDestroy", 3 * 1000L);
            changedAnrTimer = new KidsAnrTimer("SurfaceChanged", 3 * 1000L);
            // The flag is read in a task given to KidsThreadUtil, not inline in the constructor.
            KidsThreadUtil.executeMmkvSet(() -> {
                bGameFixEventQueueAnr = (boolean) KidsSpUtil.get(SpKeyGame.GameFixEventQueueAnr);
            }, "#GameFixEventQueueAnr");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so the reflective lookups happen once and are shared by every instance.
     */
    private static Field sGlThreadField;
    private static Field sEventQueueField;
    private Object glThread;

    /**
     * Steps run in order: find both fields, read this view's GL thread, read its event list, clear
     * it; a null at any step skips the rest, and exceptions are only printed.
     */
    private void tryFixEventQueueDestroy() {
        if (!bGameFixEventQueueAnr) {
            return;
        }
        try {
            if (sGlThreadField == null) {
                sGlThreadField = ReflectUtils.getFiled(GLSurfaceView.class.getName(), "mGLThread");
            }
            if (sEventQueueField == null) {
                sEventQueueField = ReflectUtils.getFiled("android.opengl.GLSurfaceView$GLThread", "mEventQueue");
            }
            // Once eventQueue is cached neither the thread nor the list is fetched again, so the
            // list found first is the one cleared later.
            if (eventQueue == null) {
                if (sGlThreadField != null) {
                    glThread = sGlThreadField.get(this);
                }
            }
            if (eventQueue == null && glThread != null) {
                if (sEventQueueField != null) {
                    sEventQueueField.setAccessible(true);
                    eventQueue = (List<?>) sEventQueueField.get(glThread);
                }
            }
            if (eventQueue != null) {
                if (eventQueue.size() > 0) {
                    // Drops events the GL thread has not run yet, so they never run; the log then
                    // shows the size after clearing.
                    eventQueue.clear();
                }
                KidsLogUtil.releaseLogI("Cocos2dxGLSurfaceView surfaceDestroyed size = " + eventQueue.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//-----------游戏能力优化------------

    public FixCocos2dxSurfaceView(Context context) {
        super(context);
        initAnrData();
    }


    public FixCocos2dxSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnrData();
    }

    @Override
    public void queueEvent(Runnable r) {
        // Every event queued through this view is wrapped, so each one gets the ten-second
        // watchdog.
        r = new AnrQueueEvent(r);
        super.queueEvent(r);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The timer covers only the superclass call; the null check covers a failed initAnrData.
        if (changedAnrTimer != null) {
            changedAnrTimer.start();
        }
        super.surfaceChanged(holder, format, width, height);
        if (changedAnrTimer != null) {
            changedAnrTimer.stop();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (createAnrTimer != null) {
            createAnrTimer.start();
        }
        super.surfaceCreated(holder);
        if (createAnrTimer != null) {
            createAnrTimer.stop();
        }
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        FirebasePao.crashLog("游戏-surfaceDestroyed");
        // Runs before the superclass call, so pending events are dropped before the surface loss
        // is handled and stay out of the destroy timer's measurement.
        tryFixEventQueueDestroy();
        if (destroyAnrTimer != null) {
            destroyAnrTimer.start();
        }
        super.surfaceDestroyed(holder);
        if (destroyAnrTimer != null) {
            destroyAnrTimer.stop();
        }
        FirebasePao.crashLog("游戏-surfaceDestroyed 完成");
        KidsLogUtil.releaseLogI("Cocos2dxGLSurfaceView surfaceDestroyed " + holder);
    }

    /**
     * 队列事件的超时时间
     */
    private static final long optAnrTimeOut = 10 * 1000;

    private static class AnrQueueEvent implements Runnable {
        private final Runnable runnable;

        public AnrQueueEvent(Runnable r) {
            runnable = r;
        }

        @Override
        public void run() {
            OptAnrCheck check = new OptAnrCheck(System.currentTimeMillis());
            // Observable.timer emits on RxJava's computation scheduler by default, so the check
            // runs on another thread while the GL thread is still inside the event; disposing
            // after the event finishes cancels it.
            Disposable disposable = Observable.timer(optAnrTimeOut, TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> {
                        check.run();
                    });
            runnable.run();
            disposable.dispose();
        }
    }

    private static class OptAnrCheck implements Runnable {

        private final long beginTime;

        public OptAnrCheck(long time) {
            beginTime = time;
        }


        @Override
        public void run() {
            long cut = System.currentTimeMillis() - beginTime;
            // Strictly greater: with the check firing near 10000 ms, an elapsed 10003 ms exits
            // while exactly 10000 does not; System.exit ends the whole process.
            if (cut > optAnrTimeOut) {
                KidsLogUtil.releaseLogI("SurfaceView：超时");
                System.exit(0);
            }
        }
    }
}
