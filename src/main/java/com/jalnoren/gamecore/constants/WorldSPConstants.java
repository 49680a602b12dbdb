/*
 * Names of shared preference files and keys for world package data: the open package ID, the time
 * of the last rating prompt, an update flag, per-language package batches, and a batch file with
 * its key.
 */
package com.jalnoren.gamecore.constants;

public class WorldSPConstants {

    //World中包的信息sp
    public static final String WORLD_PACKAGE_INFO = "world_package_info";

    /**
     * These two are not final, so they can be reassigned at runtime.
     */
    public static String WORLD_PACKAGE_ID = "world_package_id";         //当前打开的包ID
    public static String SHOW_RATE_TIME = "world_show_rate_time";       //上次弹出好评窗口时间戳
    /**
     * 未启动，启动更新的标志
     */
    public static final String KEY_WORLD_PACKAGE_UPDATE = "kay_world_package_update";
    /**
     * 批量保存各语种的包
     */
    public static final String KEY_WORLD_PACKAGE_INFO_LANG = "kay_world_package_info_lang";

    public static final class PrefsKey {
        public static final String KEY_WORLD_BATCH_PACKAGE_PREF = "key_batch";
    }

    public static final class PrefsFile {
        public static final String WORLD_BATCH_PACKAGE_URL = "world_batch_package_preferences";
    }
}
