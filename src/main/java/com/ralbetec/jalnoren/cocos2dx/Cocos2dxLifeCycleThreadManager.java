/*
 * Runs Cocos2dx lifecycle work either inline or on a dedicated HandlerThread, chosen on each post
 * by BBCocos2dxHelper.lifeCycleOnUIThread. The thread is started in the constructor.
 * ensureThreadState starts a new one whenever it is missing or no longer alive. Each posted
 * runnable is wrapped so its exceptions are printed rather than propagated.
 */
package com.ralbetec.jalnoren.cocos2dx;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * cocos2dx游戏的生命周期调用的地方，可在额外开的线程中处理
 */
public class Cocos2dxLifeCycleThreadManager {
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Created eagerly at class load, so the HandlerThread starts on first use of the class even if
     * lifecycle work always runs inline.
     */
    private static Cocos2dxLifeCycleThreadManager INSTANCE = new Cocos2dxLifeCycleThreadManager();

    public Cocos2dxLifeCycleThreadManager() {
        try {
            ensureThreadState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ensureThreadState() {
        // Double-checked: the outer test skips locking in the common case, and the inner test
        // under the class lock stops two threads from each starting a HandlerThread.
        if (handlerThread == null || !handlerThread.isAlive()) {
            synchronized (Cocos2dxLifeCycleThreadManager.class) {
                if (handlerThread == null || !handlerThread.isAlive()) {
                    handlerThread = new HandlerThread(getThreadTag());
                    // getLooper blocks until the started thread has prepared its looper, so the
                    // handler is bound to a ready looper.
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public void post(final Runnable runnable) {
        try {
            if (BBCocos2dxHelper.lifeCycleOnUIThread()){
                // Inline mode runs synchronously on whichever thread called post, and its
                // exceptions are caught by the outer try.
                runnable.run();
            }else{
                ensureThreadState();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runnable.run();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static Cocos2dxLifeCycleThreadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Protected so a subclass can give the thread another name.
     */
    protected String getThreadTag() {
        return "Cocos2dxLifeCycleThread";
    }
}
