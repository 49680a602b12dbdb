/*
 * Hosts the Cocos2dx game surface inside the engine view and forwards Activity lifecycle events,
 * results and dialog requests to it. Construction creates the dialog handler and initialises
 * Cocos2dxHelper. It then adds a Cocos2dxEditText and a GL surface view obtained through
 * Cocos2dxContentViewLancet, and wires a renderer and the edit text into the surface. onCreate and
 * onDestroy attach and detach this view as the helper's listener, while pause, resume, start and
 * stop go through Cocos2dxLifeCycleThreadManager. Dialog requests become Messages sent to the
 * Cocos2dxHandler.
 */
package com.ralbetec.jalnoren.cocos2dx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.jalnoren.bbmodule.system.jni.CallNative;
import com.ralbetec.jalnoren.engine.template.BaseEngineView;
import com.ralbetec.jalnoren.engine.template.ISurfaceViewDestroyListener;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHandler;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;

class Cocos2dxContentView extends BaseEngineView implements Cocos2dxHelper.Cocos2dxHelperListener {
    /**
     * Assigned once in initView during construction; the lifecycle runnables and runOnGLThread use
     * it without a null check.
     */
    private Cocos2dxGLSurfaceView mGLSurfaceView;//Cocos2dxView
    private Cocos2dxEditText editText;
    private Cocos2dxHandler mHandler;//用来弹出alertdialog

    public Cocos2dxContentView(Context context) {
        this(context, null);
    }

    public Cocos2dxContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // initData runs first, so the handler and Cocos2dxHelper are set up before initView builds
        // the views.
        initData();
        initView();
    }

    private void initData() {
        mHandler = new Cocos2dxHandler(getContext());
        Cocos2dxHelper.init(getContext());
    }

    /**
     * GLSurfaceView 和editText 在同一个层级
     */
    private void initView() {
        ViewGroup.LayoutParams editTextParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Cocos2dxEditText edittext = new Cocos2dxEditText(getContext());
        edittext.setLayoutParams(editTextParams);
        // Added before the surface view, so the surface comes later in child order and draws over
        // it.
        addView(edittext);

        mGLSurfaceView = Cocos2dxContentViewLancet.createSurfaceView(getContext());

        addView(mGLSurfaceView);
        // On an emulator the EGL config is forced to 8-bit RGBA with a 16-bit depth buffer and no
        // stencil buffer; on devices the surface's default chooser is kept.
        if (BBCocos2dxHelper.isAndroidEmulator()) {
            mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        }
        mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
        mGLSurfaceView.setCocos2dxEditText(edittext);
    }

    // Fallback used by the proxy when the fixed surface view cannot be created
    static Cocos2dxGLSurfaceView createDefaultSurfaceView(Context context) {
        return Cocos2dxHelper.createSurfaceView(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each listener registered with Cocos2dxHelper gets the result in turn. An exception from
        // any one is printed and stops the remaining listeners from being called.
        try {
            for (PreferenceManager.OnActivityResultListener listener : Cocos2dxHelper.getOnActivityResultListeners()) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getEngineType() {
        return 1;
    }

    @Override
    public void onCreate(Activity activity) {
        Cocos2dxHelper.setCocos2dxHelperListener(this);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Detaches this view from Cocos2dxHelper and calls setEnable(false), undoing the listener
        // set in onCreate.
        Cocos2dxHelper.setCocos2dxHelperListener(null);
        Cocos2dxHelper.setEnable(false);
    }

    @Override
    public void onPause(Activity activity) {
        // When lifeCycleOnUIThread is false this runs on the lifecycle thread rather than the
        // caller's. Any exception from the surface is printed, not thrown.
        Cocos2dxLifeCycleThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    mGLSurfaceView.onPause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume(Activity activity) {
        Cocos2dxLifeCycleThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    mGLSurfaceView.onResume();
                    // After resuming, focus is requested for the GL surface; setFocus does nothing
                    // if the surface already holds focus.
                    setFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStart(Activity activity) {
        Cocos2dxLifeCycleThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Start and stop reach the native side as named notifications, "APP_ON_START"
                    // here and "APP_ON_STOP" in onStop.
                    CallNative.postNotification("APP_ON_START");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStop(Activity activity) {
        Cocos2dxLifeCycleThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    CallNative.postNotification("APP_ON_STOP");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public SurfaceView getGameSurfaceView() {
        return mGLSurfaceView;
    }

    @Override
    public void runOnGLThread(Runnable r) {
        // queueEvent runs r later on the GL rendering thread, not on the caller's thread.
        mGLSurfaceView.queueEvent(r);
    }

    public void setFocus() {
        if (mGLSurfaceView != null) {
            if (!mGLSurfaceView.hasFocus()) {
                mGLSurfaceView.requestFocus();
            }
        }
    }

    @Override
    public void setSurfaceViewDestroyListener(ISurfaceViewDestroyListener listener) {
        if (mGLSurfaceView != null) {
            mGLSurfaceView.setSurfaceViewDestroyListener(listener);
        }
    }

    @Override
    public void showDialog(String title, String message) {
        // A fresh Message is built for each call, and sendMessage only enqueues it, so the dialog
        // is shown when the handler processes it, after this method returns.
        Message msg = new Message();
        // Cocos2dxHandler dispatches the plain dialog and the edit box message by what.
        msg.what = Cocos2dxHandler.HANDLER_SHOW_DIALOG;
        msg.obj = new Cocos2dxHandler.DialogMessage(title, message);
        mHandler.sendMessage(msg);
    }

    @Override
    public void showEditTextDialog(String title, String message, int inputMode, int inputFlag, int returnType, int maxLength) {
        Message msg = new Message();
        msg.what = Cocos2dxHandler.HANDLER_SHOW_EDITBOX_DIALOG;
        msg.obj = new Cocos2dxHandler.EditBoxMessage(title, message, inputMode, inputFlag, returnType, maxLength);
        mHandler.sendMessage(msg);
    }

    @Override
    public void release() {
        // Only detaches the helper listener; unlike onDestroy, it leaves the helper enabled.
        Cocos2dxHelper.setCocos2dxHelperListener(null);
    }
}
