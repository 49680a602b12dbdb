/*
 * Stores each user property in preferences under aiolos_cs_ plus its key and reads it back with an
 * empty-string default, so a missing property and one set to "" look the same to getUserProperty.
 */
package com.jalnoren.aiolos.report;

import android.content.Context;

import com.jalnoren.aiolos.util.PreferenceUtil;

/**
 * Keeps the user properties (custom values) across starts.
 */
public class SettingStore {
    private static final SettingStore instance = new SettingStore();
    private static final String PREFIX = "aiolos_cs_";

    public static synchronized SettingStore getInstance() {
        return instance;
    }

    private SettingStore() {
    }

    public void init(Context context, String appKey, String channel) {
    }

    public void setUserProperty(String key, String value) {
        PreferenceUtil.putString(PREFIX + key, value);
    }

    public String getUserProperty(String key) {
        return PreferenceUtil.getString(PREFIX + key, "");
    }
}
