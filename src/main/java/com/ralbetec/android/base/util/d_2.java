package com.ralbetec.android.base.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按文件名取的 SharedPreferences 字符串读写: final_(文件名), this_(键, 默认值) 读, extends_(键, 值) 写。
 */
public final class d_2 {

    private static final Map<String, d_2> INSTANCES = new ConcurrentHashMap<>();

    private final PreferenceHelper prefs;

    private d_2(String name) {
        this.prefs = PreferenceHelper.getInstance(name);
    }

    public static d_2 final_(String name) {
        d_2 sp = INSTANCES.get(name);
        if (sp == null) {
            sp = new d_2(name);
            INSTANCES.put(name, sp);
        }
        return sp;
    }

    public String this_(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void extends_(String key, String value) {
        prefs.putString(key, value);
    }
}
