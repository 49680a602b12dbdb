/*
 * Dialog contract: show(bean) plus a four-int layout update, on top of the inherited ILifecycle
 * callbacks.
 */
package com.jalnoren.service.api.world.interfaces;

import com.jalnoren.service.api.world.bean.GameAutoStartBean;

/**
 * Des   世界模块游戏更新完成准备启动对话框
 */
public interface IGameAutoStart extends ILifecycle {
    /**
     * 显示数据刷新准备启动对话框
     */
    void show(GameAutoStartBean gameAutoStartBean);

    void onNotchUpdate(int notch, int statusBar, int tvHeight, int vHeight);
}
