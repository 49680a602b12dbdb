/*
 * Base Activity for screens that host a game engine view. The engine is chosen by the subclass's
 * engine id, and the view is sized from its design width, design height, scale ratio and
 * scale-by-height choice. onCreate initializes the router hub and builds the layout before the
 * base window setup runs, then sets that layout as the content. Every lifecycle callback and
 * activity result is forwarded to the engine view after the superclass handles it.
 */
package com.ralbetec.jalnoren.baseservice.template;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalnoren.aroter.ArouterHub;
import com.jalnoren.utils.KidsLogUtil;
import com.ralbetec.android.base.log.AppLogger;
import com.ralbetec.jalnoren.engine.template.BaseEngineView;
import com.ralbetec.jalnoren.baseservice.engine.RatioLinearLayout;
import com.ralbetec.jalnoren.baseservice.impl.EngineManager;
import com.ralbetec.jalnoren.engine.template.IEngine;

public abstract class BaseGameActivity extends BaseActivity {
    /**
     * Set only by init. If no engine or view is found, init throws, so onCreate fails instead of
     * continuing with this null.
     */
    protected BaseEngineView engineView;
    /**
     * Full-screen container that holds a RatioLinearLayout behind the engine view.
     */
    RelativeLayout rootLayout;

    /**
     * 得到游戏Width设计值
     */
    protected abstract int getDesignWidth();

    /**
     * 得到游戏Height设计值
     */
    protected abstract int getDesignHeight();

    /**
     * 是否按照高来适配
     */
    protected abstract boolean isScaleByHeight();

    /**
     * 缩放比例
     */
    protected abstract float getScaleRatio();


    /**
     * 获取当前游戏的EngineID
     */
    protected abstract int getEngineId();


    /**
     * Throws when the engine id has no registered engine or when the engine returns no view.
     */
    private void init() throws RuntimeException {
        rootLayout = new RelativeLayout(this);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        IEngine engine = EngineManager.getEngine(getEngineId());
        if (engine != null) {
            engineView = engine.createEngineView(this);
        }
        if (null == engineView) {
            AppLogger.debug("EngineManager", "BaseEngineView 创建失败 请检查是否已注入对应SDK");
            throw new RuntimeException("BaseEngineView Create Failed,please check weather the module is init ?");
        }
        engineView.onCreate(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        try {
            // Any exception while sizing leaves params as the full-screen, uncentered layout
            // created above, so the engine view is still added.
            float scalePromblem = getScaleRatio();
            rootLayout.addView(new RatioLinearLayout(this), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            //设计宽度超过设计高度的3/4时，高度限制为设计高度的3/4
            int viewHeight = getDesignWidth() > getDesignHeight() * 0.75f ? (int) (getDesignHeight() * 0.75f) : ViewGroup.LayoutParams.MATCH_PARENT;
            // Example with a design of 1920 by 1080 and a ratio of 0.5: viewHeight is 810, because
            // 1920 exceeds 810. Without scaling by height, the view is 960 wide and 810 high; when
            // scaling by height, it fills the parent's width and is 540 high.
            int viewWidth = !isScaleByHeight() ? (int) (getDesignWidth() * scalePromblem) : ViewGroup.LayoutParams.MATCH_PARENT;
            // When scaling by height, the height is derived from the design height times the
            // ratio.
            params = new RelativeLayout.LayoutParams(viewWidth, isScaleByHeight() ? (int) (getDesignHeight() * scalePromblem) : viewHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        rootLayout.addView(engineView, params);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The engine view receives results after BaseActivity has already passed them to the
        // routed providers.
        if (null != engineView) {
            engineView.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The router hub is initialized and the layout is built before super.onCreate, so
        // BaseActivity's window setup runs afterwards and the content is set last.
        ArouterHub.getInstance().init();
        init();
        super.onCreate(savedInstanceState);
        setContentView(rootLayout);
    }

    @Override
    protected void onDestroy() {
        // In each lifecycle method below, the engine callback runs after the superclass call.
        super.onDestroy();
        if (null != engineView) {
            engineView.onDestroy(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != engineView) {
            engineView.onPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != engineView) {
            engineView.onResume(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (null != engineView) {
            engineView.onStart(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != engineView) {
            engineView.onStop(this);
        }
    }

}
