/*
 * Holds a process-wide flag telling whether the game update dialog is showing, broadcasts each
 * change on the RxBus as GAME_UPDATE_SHOW, and gets the dialog implementation from WorldPao.
 */
package com.jalnoren.gamecore.manager;

import com.jalnoren.service.api.world.WorldPao;
import com.jalnoren.service.api.world.interfaces.IGameUpdate;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;

/**
 * Desc  游戏版本更新管理
 */
public class WorldGameUpdateManager {
    public static final String TAG = "WorldGameUpdateManager";
    private        boolean isShowing;
    private static volatile WorldGameUpdateManager instance;

    /**
     * Double-checked locking on the volatile field creates one instance on first use.
     */
    public static WorldGameUpdateManager get() {
        if (instance == null) {
            synchronized (WorldGameUpdateManager.class) {
                if (instance == null) {
                    instance = new WorldGameUpdateManager();
                }
            }
        }
        return instance;
    }


    public boolean isShowing() {
        return isShowing;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
        // Posted on every call, even when the value is unchanged, so listeners see each set.
        KidsRxBus.post(KidsEvent.GAME_UPDATE_SHOW, isShowing);
    }

    /**
     * 创建游戏更新弹窗
     */
    public IGameUpdate create() {
        return WorldPao.getGameUpdate();
    }
}
