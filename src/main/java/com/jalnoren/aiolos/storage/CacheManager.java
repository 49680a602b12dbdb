/*
 * Thin wrapper over PreferenceUtil that stores the init JSON under one key and reads the open id
 * under another, with "" when nothing is saved.
 */
package com.jalnoren.aiolos.storage;

import com.jalnoren.aiolos.util.PreferenceUtil;

/**
 * Holds the device init data the server returned (JSON) and the open id.
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private static final String KEY_INIT_DATA = "aiolos_init_data";

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private CacheManager() {
    }

    public String getInitData() {
        return PreferenceUtil.getString(KEY_INIT_DATA, "");
    }

    public String readCache() {
        // Returns the same stored value as getInitData.
        return getInitData();
    }

    public void saveInitData(String json) {
        PreferenceUtil.putString(KEY_INIT_DATA, json);
    }

    public String getOpenId() {
        return PreferenceUtil.getString("open_id", "");
    }
}
