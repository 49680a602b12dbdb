/*
 * Lifecycle callback that is handed a game's info, an activity name and an animation code to show,
 * and that receives four inset sizes through onNotchUpdate.
 */
package com.jalnoren.gamecore.interfaces;

import com.jalnoren.service.api.world.interfaces.ILifecycle;
import com.jalnoren.gamecore.bean.BaseGameInfo;

public interface IGameUpdateLifecycle extends ILifecycle {
    void show(BaseGameInfo gameInfo, String activityName, int animation);

    void onNotchUpdate(int statusBars,int navigationInsets,int navigagionBar,int statusBar);
}
