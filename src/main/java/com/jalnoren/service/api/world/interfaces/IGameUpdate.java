package com.jalnoren.service.api.world.interfaces;

import com.jalnoren.service.api.world.bean.GameUpdateBean;

/**
 * Des   世界模块游戏更新对话框
 */
public interface IGameUpdate extends ILifecycle {
    /**
     * 显示数据更新对话框
     */
    void show(GameUpdateBean gameUpdateBean);
}
