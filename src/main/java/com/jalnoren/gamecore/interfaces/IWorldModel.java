/*
 * Contract for the game-world model: setCallback registers a listener for sub-pack updates,
 * initData loads data, and the other methods report game opens and removals.
 */
package com.jalnoren.gamecore.interfaces;

import com.jalnoren.gamecore.bean.GameClassifyBean;

import java.util.List;

public interface IWorldModel {
    void setCallback(Callback callback);

    void initData();

    interface Callback {

        void onSubPackUpdate(String[] packIdNew);

    }

    List<GameClassifyBean> getClassifyList();

    void onGameOpen(String packName);

    /**
     * 游戏列表删除
     */
    void onGameListRemove(List<String> removedList);

    void onGameRemove(String packName);
}
