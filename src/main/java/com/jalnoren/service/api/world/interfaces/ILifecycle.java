/*
 * Five no-argument lifecycle callbacks that both IGameUpdate and IGameAutoStart inherit.
 */
package com.jalnoren.service.api.world.interfaces;

/**
 * Des   世界模块对外对话框生命周期接口
 */

public interface ILifecycle {
    void onCreate();

    void onPause();

    void onResume();

    void onStop();

    void onDestroy();
}
