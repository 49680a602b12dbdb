/*
 * Keeps per-version launch records and per-game open statistics in the "WorldPrefsFile" preference
 * store. onApplicationCreate runs at startup: it decides whether this is the first launch, updates
 * the install version and records the current version's first start time. That time is held in
 * G_APP_FIRST_START_TIME, where getAppVersionFirstStartTime can read it before storage is written.
 * Opened games are kept as one comma-joined package string, and open failures are counted per
 * package until a second failure deletes the game.
 */
package com.jalnoren.gamecore.utils;

import android.text.TextUtils;

import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.ralbetec.android.base.util.SpUtil;

/**
 * 描述：wolrd SpUtil
 */
public class WorldSPUtil {

    //=============================游戏世界=======================================
    /**
     * app第一次安装启动
     */
    public static long G_APP_FIRST_START_TIME;

    private WorldSPUtil() {
    }

    /**
     * 该方法仅在App onCreate时调用
     */
    public static void onApplicationCreate() {
        // The stored install version is read before updateInstallVersion runs, so a value of 0
        // there marks the very first launch.
        KidsAppUtil.setUserFirstStartApp(KidsAppUtil.getInstallVersionCodeFromSp() == 0);
        KidsAppUtil.updateInstallVersion();
        updateAppVersionFirstStartTime();
    }

    /**
     * 获取所有开启的游戏数量
     *
     * @return 开启的游戏数量
     */
    public static int getOpenGameCount() {
        // The count is the number of comma-separated entries: "a,b,c" gives 3, a single name with
        // no comma gives 1, and an empty string gives 0.
        String openCount = SpUtil.getInstance("WorldPrefsFile").get(WorldSPKey.WORLD_OPEN_GAME_COUNT, "");
        if (TextUtils.isEmpty(openCount)) {
            return 0;
        }
        if (openCount.contains(",")) {
            String[] split = openCount.split(",");
            return split.length;
        } else {
            return 1;
        }
    }

    /**
     * 更新开启游戏的次数
     * 同一个游戏多次开启会被校验
     *
     * @param gamePackage 游戏的包名
     */
    public static void updateOpenGameCount(String gamePackage) {
        String openCount = SpUtil.getInstance("WorldPrefsFile").get(WorldSPKey.WORLD_OPEN_GAME_COUNT, "");
        if (!TextUtils.isEmpty(openCount)) {
            // The check is a substring match on the whole joined string, so a package name
            // contained anywhere in it counts as already present and nothing is appended.
            if (openCount.contains(gamePackage)) {
                return;
            }
        }
        if (!TextUtils.isEmpty(openCount)) {
            openCount = openCount + "," + gamePackage;
        } else {
            openCount = gamePackage;
        }
        SpUtil.getInstance("WorldPrefsFile").set(WorldSPKey.WORLD_OPEN_GAME_COUNT, openCount);
    }

    /**
     * 游戏开启失败的累计，实现规则：
     * 1、游戏开启失败，累计值+1；
     * 2、达到 2 时，删除游戏，并清除累计值；
     * 每个游戏单独累计；
     *
     * @param gamePackage 游戏包名
     */
    public static void updateOpenGameFailCount(String gamePackage) {
        // The key is the fail-count key plus "_" plus the package. The first failure stores 1; the
        // second reaches 2, deletes the game asynchronously and removes the key, so counting
        // restarts from 0.
        int failCount = SpUtil.getInstance("WorldPrefsFile").get(WorldSPKey.WORLD_OPEN_GAME_FAIL_COUNT + "_" + gamePackage, 0);
        failCount++;
        if (failCount >= 2) {
            WorldGameManager.getInstance().deleteGameAsync(gamePackage);
            SpUtil.getInstance("WorldPrefsFile").delete(WorldSPKey.WORLD_OPEN_GAME_FAIL_COUNT + "_" + gamePackage);
        } else {
            SpUtil.getInstance("WorldPrefsFile").set(WorldSPKey.WORLD_OPEN_GAME_FAIL_COUNT + "_" + gamePackage, failCount);
        }
    }

    /**
     * 清空所有开启游戏包名记录
     */
    public static void clearOpenGameCount() {
        // An empty string makes getOpenGameCount return 0 and lets updateOpenGameCount start a new
        // list.
        SpUtil.getInstance("WorldPrefsFile").set(WorldSPKey.WORLD_OPEN_GAME_COUNT, "");
    }

    //=============================游戏世界点击时间记录=======================================

    /**
     * 记录游戏打开时间
     *
     * @param packageName 游戏包名
     */
    public static void updateOpenTime(String packageName) {
        // The current time in milliseconds goes under "open_" plus the package, and the package is
        // also added to the opened-games list.
        SpUtil.getInstance("WorldPrefsFile").set("open_" + packageName, System.currentTimeMillis());
        updateOpenGameCount(packageName);
    }

    /**
     * 清除游戏打开时间
     *
     * @param packageName 游戏包名
     */
    public static void cleanOpenTime(String packageName) {
        // Storing 0 matches the default that getOpenTime returns for a package never opened.
        SpUtil.getInstance("WorldPrefsFile").set("open_" + packageName, 0);
    }

    /**
     * 获取对应游戏点击的时间
     *
     * @param packageName 游戏包名
     * @return 点击时间
     */
    public static long getOpenTime(String packageName) {
        return SpUtil.getInstance("WorldPrefsFile").get("open_" + packageName, 0L);
    }

    public static long getUserInstallTime() {
        // This gives the first start time of the version the app was installed with, not of the
        // version now running.
        return getAppVersionFirstStartTime(KidsAppUtil.getInstallVersionCode());
    }

    /**
     * The current version's value is cached in the static field for the process; other versions
     * are read from storage. If the stored value is 0 it is reloaded on each call.
     */
    public static long getAppVersionFirstStartTime(int versionCode) {
        //参数兼容
        if (versionCode <= 0) {
            // A non-positive argument falls back to the install version code.
            versionCode = KidsAppUtil.getInstallVersionCode();
        }
        if (G_APP_FIRST_START_TIME != 0 && versionCode == KidsAppUtil.getAppVersionCode()) {
            return G_APP_FIRST_START_TIME;
        } else {
            // The key joins the base key, a dot and the version code, for example
            // "global.app_install_time.120".
            long time = SpUtil.getInstance("WorldPrefsFile").get(WorldSPKey.APP_FIRST_START_TIME + "." + versionCode, 0L);
            if (versionCode == KidsAppUtil.getAppVersionCode()) {
                G_APP_FIRST_START_TIME = time;
            }
            return time;
        }
    }

    public static boolean isNewInstallUser() {
        // True while the app still runs the version it was installed with, meaning it has not been
        // upgraded since installation.
        return KidsAppUtil.getInstallVersionCode() == KidsAppUtil.getAppVersionCode();
    }

    /**
     * Only the current version's first start is recorded. The field is set at once so reads before
     * the async write see it.
     */
    private static void updateAppVersionFirstStartTime() {
        //查询已记录 时间
        if (SpUtil.getInstance("WorldPrefsFile").get(WorldSPKey.APP_FIRST_START_TIME + "." + KidsAppUtil.getAppVersionCode(), 0L) == 0) {
            G_APP_FIRST_START_TIME = System.currentTimeMillis();
            // The lambda reads the field when it runs, not when it is queued, and stores it under
            // the current version's key.
            KidsThreadUtil.executeMmkvSet(() -> SpUtil.getInstance("WorldPrefsFile").set(WorldSPKey.APP_FIRST_START_TIME + "." + KidsAppUtil.getAppVersionCode(), G_APP_FIRST_START_TIME), "#FirstStartTime");
        }
    }

    public static long getCurAppVersionFirstStartTime() {
        // This reads storage directly and bypasses the field, so it can return 0 before the queued
        // write has finished.
        return SpUtil.getInstance("WorldPrefsFile").get(WorldSPKey.APP_FIRST_START_TIME + "." + KidsAppUtil.getAppVersionCode(), 0L);
    }

    /**
     * 是否首个版本启动
     *
     * @param appVersionCode 指定的版本，小于等于0 时会使用安装的版本号
     * @return 是/否 首个安装当前版本启动
     */
    public static boolean isFirstLoadStartUp(int appVersionCode) {
        //参数小于等于0 时使用安装的版本号
        if (appVersionCode <= 0) {
            appVersionCode = KidsAppUtil.getInstallVersionCode();
        }
        // A version never marked defaults to true, so it counts as a first start until
        // setFirstStartUp stores false for it.
        return SpUtil.getInstance("WorldPrefsFile").get(WorldSPKey.APP_FIRST_START_UP + "." + appVersionCode, true);
    }


    /**
     * 标记指定版本已不是首次启动
     *
     * @param appVersionCode 指定的版本，小于等于0 时会使用安装的版本号
     */
    public static void setFirstStartUp(int appVersionCode) {
        //参数兼容
        if (appVersionCode <= 0) {
            // A non-positive argument re-enters the method once with the install version code.
            setFirstStartUp(KidsAppUtil.getInstallVersionCode());
            return;
        }
        SpUtil.getInstance("WorldPrefsFile").set(WorldSPKey.APP_FIRST_START_UP + "." + appVersionCode, false);
    }

    /**
     * Used only as a holder of preference key string constants; versioned keys get "." and a
     * version code appended.
     */
    public @interface WorldSPKey {

        String IS_WORLD_VIP = "common_is_world_vip";

        String COMMON_NET_CONFIG = "common_net_config";

        /** 世界游戏开启数量 */
        String WORLD_OPEN_GAME_COUNT = "world_open_game_count";
        /** 游戏开启失败累计 */
        String WORLD_OPEN_GAME_FAIL_COUNT = "world_open_game_fail_count";

        String WORLD_DELETE_PACKAGE_TIME = "world_delete_package_time";
        //App 版本启动统计
        /** app第一次安装启动 */
        String APP_FIRST_START_TIME = "global.app_install_time";
        /** 首次启动新的版本 */
        String APP_FIRST_START_UP = "global.app_first_start_up";

    }

}
