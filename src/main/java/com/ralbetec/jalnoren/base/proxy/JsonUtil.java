/*
 * Lazily built Gson instances for converting objects to and from JSON, one compact and one
 * pretty-printed. Both fromJson overloads return null for null or empty input before any parsing
 * happens.
 */
package com.ralbetec.jalnoren.base.proxy;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class JsonUtil {
    static Gson formatGson;
    static Gson gson;

    private static void ensureGsonFormatInit() {
        if (formatGson == null) {
            formatGson = new GsonBuilder().setPrettyPrinting().create();
        }
    }

    private static void ensureGsonInit() {
        if (gson == null) {
            gson = new Gson();
        }
    }

    public static <T> T fromJson(String str, Class<T> cls) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        ensureGsonInit();
        // A String target skips Gson entirely and returns the input text as is, so "{\"a\":1}"
        // requested as String comes back unchanged instead of being parsed.
        return cls == String.class ? (T) str : gson.fromJson(str, cls);
    }

    public static String toJson(Object obj) {
        ensureGsonInit();
        return gson.toJson(obj);
    }

    public static String toJsonFormat(Object obj) {
        ensureGsonFormatInit();
        return formatGson.toJson(obj);
    }

    public static <T> T fromJson(String str, Type type) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        ensureGsonInit();
        return gson.fromJson(str, type);
    }
}
