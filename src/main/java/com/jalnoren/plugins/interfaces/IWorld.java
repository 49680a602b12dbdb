package com.jalnoren.plugins.interfaces;

import android.app.Activity;

import com.jalnoren.gamecore.interfaces.IGameUpdateLifecycle;
import com.jalnoren.gamecore.interfaces.IWorldGameStartLifecycle;

import java.util.List;

/**
 * Game-world plugin contract covering navigation, subscription pages, opening and closing games,
 * rating, recommend keys, and two lifecycle objects.
 */
public interface IWorld {

    IWorldGameStartLifecycle getStartAnimView();

    boolean gotoMainActivity(Activity activity);

    void pushSubscribeDetail();

    boolean isMainActivityOnForeground();

    void closeGame();

    void gotoSubscribeDetail(String thumbnail);

    void openGame(String packageId, String source, int activityID);

    void openActivityPlaque(String variant);

    void showRateView();

    List<String> getRecommendKeyList();

    IGameUpdateLifecycle getGameUpdate();
}
