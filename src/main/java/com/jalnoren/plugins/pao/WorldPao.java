/*
 * Lazily created singleton that looks up the World plugin once, when get() is first called, and
 * forwards game navigation, subscription and rating calls to it. Each method checks the stored
 * plugin first. When it is absent, the method does nothing, returns false or returns null.
 */
package com.jalnoren.plugins.pao;

import android.app.Activity;

import com.jalnoren.aroter.ArouterHub;
import com.jalnoren.gamecore.interfaces.IGameUpdateLifecycle;
import com.jalnoren.gamecore.interfaces.IWorldGameStartLifecycle;
import com.jalnoren.plugins.interfaces.IWorld;

import java.util.List;

/**
 * 描述：World插件外观类
 */
public class WorldPao {
    /**
     * Assigned only in the constructor. A plugin registered after the first get() is never seen,
     * and an absent one leaves every method inert for the life of the process.
     */
    private IWorld iWorld;

    private WorldPao() {
        iWorld = (IWorld) (ArouterHub.getInstance().getService("/Plugin_World/World"));
    }

    /**
     * The holder class is initialized on first access, so the instance and its lookup are created
     * at that point. This happens once, under the JVM's class-initialization locking.
     */
    public static WorldPao get() {
        return SingletonHolder.INSTANCE;
    }

    public IWorldGameStartLifecycle getStartAnimView() {
        if (iWorld != null) {
            return iWorld.getStartAnimView();
        }
        return null;
    }

    public boolean gotoMainActivity(Activity activity) {
        if (iWorld != null) {
            return iWorld.gotoMainActivity(activity);
        }
        return false;
    }

    public void pushSubscribeDetail() {
        if (iWorld != null) {
            iWorld.pushSubscribeDetail();
        }
    }

    public boolean isMainActivityOnForeground() {
        if (iWorld != null) {
            return iWorld.isMainActivityOnForeground();
        }
        return false;
    }

    public void closeGame() {
        if (iWorld != null) {
            iWorld.closeGame();
        }
    }

    public void gotoSubscribeDetail(String thumbnail) {
        if (iWorld != null) {
            iWorld.gotoSubscribeDetail(thumbnail);
        }
    }

    /**
     * All three arguments pass through to the plugin unchanged.
     */
    public void openGame(String packageId, String source, int activityID) {
        if (iWorld != null) {
            iWorld.openGame(packageId, source, activityID);
        }
    }

    public void openActivityPlaque(String variant) {
        if (iWorld != null) {
            iWorld.openActivityPlaque(variant);
        }
    }

    public void showRateView() {
        if (iWorld != null) {
            iWorld.showRateView();
        }
    }

    public List<String> getRecommendKeyList() {
        if (iWorld != null) {
            return iWorld.getRecommendKeyList();
        }
        // Returns null, not an empty list, when there is no plugin, so callers must check before
        // iterating.
        return null;
    }

    public IGameUpdateLifecycle getGameUpdate() {
        if (iWorld != null) {
            return iWorld.getGameUpdate();
        }
        return null;
    }

    /**
     * Holder idiom: INSTANCE is built only when get() first touches this class.
     */
    private static class SingletonHolder {
        private static final WorldPao INSTANCE = new WorldPao();
    }
}
