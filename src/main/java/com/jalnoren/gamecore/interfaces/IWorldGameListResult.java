/*
 * Callback that receives a game list; the list may be null, so implementations must check it.
 */
package com.jalnoren.gamecore.interfaces;

import androidx.annotation.Nullable;

import com.jalnoren.gamecore.bean.GameAndVideoBean;

import java.util.List;

/**
 * 游戏列表
 */
public interface IWorldGameListResult {

    void gameInfoList(@Nullable List<GameAndVideoBean> gameAndDynamicBeans);
}
