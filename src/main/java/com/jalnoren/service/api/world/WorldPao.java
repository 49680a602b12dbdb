/*
 * Static facade over the world plugin, found by route path through ARouteModuleManager and cached
 * after the first successful lookup. Each public method calls getWorld(). If the plugin is absent,
 * it returns false or null, or does nothing.
 */
package com.jalnoren.service.api.world;

import android.app.Activity;

import com.jalnoren.service.api.arouter.ARouteModuleManager;
import com.jalnoren.service.api.game.bean.GameOpenParam;
import com.jalnoren.service.api.world.interfaces.IGameAutoStart;
import com.jalnoren.service.api.world.interfaces.IGameUpdate;
import com.jalnoren.service.api.world.interfaces.IWorld;

public class WorldPao {
    private WorldPao(){
    }

    /**
     * Holds the plugin once found and stays null while lookups fail.
     */
    private static IWorld iWorld;

    /**
     * Lazy lookup without locking: a null result is not stored, so each later call retries until
     * the plugin is registered.
     */
    private static IWorld getWorld() {
        if (iWorld == null) {
            iWorld = (IWorld) ARouteModuleManager.get()
                    .getPlugin("/Plugin_World/World");
        }
        return iWorld;
    }

    public static boolean gotoMainActivity(Activity activity) {
        IWorld world = getWorld();
        if (world != null) {
            return world.gotoMainActivity(activity);
        }
        // Without the plugin, the main activity is not opened and false is reported.
        return false;
    }

    /**
     * 展示评价
     *
     * @param activity 上下文
     * @param adType   插页广告类型
     * @return 是否启动评价
     */
    public static boolean checkAndShowRate(Activity activity, int adType) {
        // Returns false when the plugin is missing, meaning no rating prompt was started.
        IWorld world = getWorld();

        if (world != null) {
            return world.checkAndShowRate(activity, adType);
        }
        return false;
    }

    /**
     * 展示评价
     *
     * @param source 来源
     */
    public static void showRate(String source) {
        IWorld world = getWorld();
        if (world != null) {
            world.showRate(source);
        }
    }

    public static void refreshRecentData() {
        IWorld world = getWorld();
        if (world != null) {
            world.refreshRecentData();
        }
    }

    /**
     * Can return null, either because the plugin is missing or because the plugin itself returns
     * null; callers must check.
     */
    public static IGameUpdate getGameUpdate() {
        IWorld world = getWorld();
        if (world != null) {
            return world.getGameUpdate();
        }
        return null;
    }

    /**
     * Reports false rather than failing when the plugin is absent.
     */
    public static boolean isMainActivityOnForeground() {
        IWorld world = getWorld();
        if (world != null) {
            return world.isMainActivityOnForeground();
        }
        return false;
    }

    /**
     * 打开游戏
     *
     * @param params 游戏打开参数
     */
    public static void openGame(GameOpenParam params) {
        IWorld world = getWorld();
        if (world != null) {
            world.openGame(params);
        }
    }

    public static void showVipExpired() {
        IWorld world = getWorld();
        if (world != null) {
            world.showVipExpired();
        }
    }

    /**
     * Like getGameUpdate, this returns null when the plugin is missing.
     */
    public static IGameAutoStart getGameAutoStartView() {
        IWorld world = getWorld();
        if (world != null) {
            return world.getGameAutoStartView();
        }
        return null;
    }
}
