/*
 * Abstract RelativeLayout base that engine-side subclasses extend to draw a game engine inside a
 * container view. The host Activity's main lifecycle steps (create, start, resume, pause, stop,
 * destroy) arrive as abstract methods that each subclass must implement. New intents, activity
 * results, low-memory and trim-memory callbacks and release default to doing nothing. The class
 * also keeps a portrait flag that the host sets through setScreenOrientation and subclasses read
 * through isPort.
 */
package com.ralbetec.jalnoren.engine.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 引擎运行的模板基类，由引擎侧继承该类，实现引擎在容器中绘制
 *
 */
public abstract class BaseEngineView extends RelativeLayout implements IEngineView {
    private boolean isPort;

    /**
     * Chains through the two-argument constructor to the three-argument one, passing null
     * attributes and a default style of 0.
     */
    public BaseEngineView(Context context) {
        this(context, null);
    }

    public BaseEngineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public BaseEngineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract int getEngineType();

    /**
     * 获取是不是竖屏
     *
     * @return
     */
    protected boolean isPort() {
        return isPort;
    }

    /**
     * 设置游戏是竖屏还是横屏，当游戏是竖屏时，设置成true，横屏时，设置成false
     *
     * @param isPort
     */
    public void setScreenOrientation(boolean isPort) {
        this.isPort = isPort;
    }


    /**
     * 设置SurfaceView销毁回调
     *
     * @param listener
     */
    public void setSurfaceViewDestroyListener(ISurfaceViewDestroyListener listener) {
    }

    @Override
    public void release() {

    }

    @Override
    public abstract void onCreate(Activity activity);

    @Override
    public abstract void onPause(Activity activity);

    @Override
    public abstract void onResume(Activity activity);

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public abstract void onDestroy(Activity activity);

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public abstract void onStart(Activity activity);

    @Override
    public abstract void onStop(Activity activity);
}
