/*
 * Shares one Gson instance for all JSON conversion, so every caller gets the same configuration.
 */
package com.ralbetec.android.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public final class GsonUtils {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private GsonUtils() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
