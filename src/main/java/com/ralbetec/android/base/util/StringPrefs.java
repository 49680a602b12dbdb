package com.ralbetec.android.base.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按文件名取的 SharedPreferences 字符串读写: getInstance(文件名), getString(键, 默认值) 读, putString(键, 值) 写。
 */
public final class StringPrefs {

    /**
     * One wrapper per file name. Repeated getInstance calls with the same name reuse its
     * PreferenceHelper.
     */
    private static final Map<String, StringPrefs> INSTANCES = new ConcurrentHashMap<>();

    private final PreferenceHelper prefs;

    private StringPrefs(String name) {
        this.prefs = PreferenceHelper.getInstance(name);
    }

    /**
     * Callers get a shared instance, so it must hold no per-caller state.
     */
    public static StringPrefs getInstance(String name) {
        StringPrefs sp = INSTANCES.get(name);
        if (sp == null) {
            sp = new StringPrefs(name);
            INSTANCES.put(name, sp);
        }
        return sp;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.putString(key, value);
    }
}
