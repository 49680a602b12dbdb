/*
 * Lifecycle callback that WorldGameStartManager.show calls with a game's download info and an
 * activity name; onNotchUpdate passes it four inset sizes.
 */
package com.jalnoren.gamecore.interfaces;

import com.jalnoren.service.api.world.interfaces.ILifecycle;
import com.jalnoren.gamecore.bean.GameDownloadInfo;

public interface IWorldGameStartLifecycle extends ILifecycle {
    void show(GameDownloadInfo gameDownloadInfo, String ownActivityName);

    void onNotchUpdate(int statusBars, int navigationInsets, int navigagionBar, int statusBar);
}
