/*
 * Records per-version launch data in the "WorldPrefsFile" store through SpUtil; each key is a
 * WorldSPKey base joined by "." to a version code. onApplicationCreate sets first-launch state,
 * updates the install version and stores this version's first start time once. Readers that take a
 * target version treat zero or negative targets as the install version.
 * getAppVersionFirstStartTime caches into the static G_APP_FIRST_START_TIME, which the writer
 * fills early for new installs.
 */
package com.jalnoren.color.gamecore.utils;

import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.ralbetec.android.base.util.SpUtil;

public class WorldSPUtil {

    private WorldSPUtil() {

    }

    public @interface WorldSPKey {
        /**
         * 应用首次启动时间，每个应用版本都会保存其首次启动的时间
         * 这个值通常是不会改变的
         */
        String APP_FIRST_START_TIME = "global.app_install_time";

        /**
         * 应用是否首次启动，每个应用版本单独保存
         */
        String APP_FIRST_START_UP = "global.app_first_start_up";

        /**
         * 对SDK通用的网络参数
         */
        String COMMON_NET_CONFIG = "common_net_config";
    }

    /**
     * Process-wide cache for the first start time. 0 means not loaded yet, so a stored value of 0
     * is read again on each call.
     */
    public static long G_APP_FIRST_START_TIME = 0;

    /**
     * Order matters: the first-start check reads the stored install version code before
     * updateInstallVersion runs, and a stored 0 marks the first launch.
     */
    public static void onApplicationCreate() {
        //初始化是否第一次启动app
        boolean isFirstStart = KidsAppUtil.getInstallVersionCodeFromSp() == 0;
        KidsAppUtil.setUserFirstStartApp(isFirstStart);
        //更新app启动的版本号
        KidsAppUtil.updateInstallVersion();
        //保存当前app版本首次启动时间
        updateAppVersionFirstStartTime();
    }

    /**
     * 获取当前app版本首次启动时间
     */
    public static long getCurAppVersionFirstStartTime() {
        // Key example: with version code 7100 this reads "global.app_install_time.7100", and
        // returns 0 if no time was saved.
        return SpUtil.getInstance("WorldPrefsFile").get(WorldSPKey.APP_FIRST_START_TIME + "." + KidsAppUtil.getAppVersionCode(), 0L);
    }

    /**
     * 获取指定app版本首次启动时间（结果会被缓存）
     * 如果未找到，则返回0
     */
    public static long getAppVersionFirstStartTime(int targetVersionCode) {
        int versionCode = targetVersionCode <= 0 ? KidsAppUtil.getInstallVersionCode() : targetVersionCode;
        // Once the cache is nonzero it is returned for any targetVersionCode, so later calls with
        // another version get the first cached value.
        if (G_APP_FIRST_START_TIME != 0) {
            return G_APP_FIRST_START_TIME;
        }
        return G_APP_FIRST_START_TIME = SpUtil.getInstance("WorldPrefsFile").get(WorldSPKey.APP_FIRST_START_TIME + "." + versionCode, 0L);
    }

    public static long getUserInstallTime() {
        return getAppVersionFirstStartTime(KidsAppUtil.getInstallVersionCode());
    }

    /**
     * 是否为首次启动的app
     */
    public static boolean isFirstLoadStartUp(int targetVersionCode) {
        int versionCode = targetVersionCode <= 0 ? KidsAppUtil.getInstallVersionCode() : targetVersionCode;
        // Defaults to true when the key is absent, so a version counts as a first start until
        // setFirstStartUp stores false.
        return SpUtil.getInstance("WorldPrefsFile").get(WorldSPKey.APP_FIRST_START_UP + "." + versionCode, true);
    }

    /**
     * 是否为新安装的用户//全新安装算作新安装（安装版本号和启动版本号一致）
     */
    public static boolean isNewInstallUser() {
        // True when the version first installed equals the running version, for example both 7100
        // on a fresh install; after an upgrade the two differ.
        return KidsAppUtil.getInstallVersionCode() == KidsAppUtil.getAppVersionCode();
    }

    /**
     * 设置不是首次启动app
     */
    public static void setFirstStartUp(int targetVersionCode) {
        if (targetVersionCode <= 0) {
            setFirstStartUp(KidsAppUtil.getInstallVersionCode());
        } else {
            SpUtil.getInstance("WorldPrefsFile").set(WorldSPKey.APP_FIRST_START_UP + "." + targetVersionCode, false);
        }
    }

    /**
     * 保存当前app版本首次启动时间
     */
    private static void updateAppVersionFirstStartTime() {
        KidsThreadUtil.executeMmkvSet(() -> {
            // Writes only when no time is stored for the current version, so the first launch of
            // each version keeps its time across later launches.
            long version7100UserInstallTime = SpUtil.getInstance("WorldPrefsFile").get(WorldSPKey.APP_FIRST_START_TIME + "." + KidsAppUtil.getAppVersionCode(), 0L);
            if (version7100UserInstallTime == 0) {
                long startTime = System.currentTimeMillis();
                // For a new install the cache is filled before the write so readers in this process
                // see the time even while the write is pending.
                if (isNewInstallUser()) {
                    G_APP_FIRST_START_TIME = startTime;
                }
                SpUtil.getInstance("WorldPrefsFile").set(WorldSPKey.APP_FIRST_START_TIME + "." + KidsAppUtil.getAppVersionCode(), startTime);
            }
        }, "updateAppVersionFirstStartTime");
    }
}
