/*
 * Wraps one shared Gson for converting objects to JSON and back, and pretty-prints org.json
 * objects. Each method turns null or bad input into an empty string or null instead of throwing.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

public class JsonUtil {

    /**
     * Gson instances are thread-safe, so one static instance serves every caller.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        // A null object gives an empty string, not the text null that Gson would write.
        return o == null ? "" : GSON.toJson(o);
    }

    public static String toJson(Object o, Type type) {
        return o == null ? "" : GSON.toJson(o, type);
    }

    /** Returns null when the text is not the expected JSON. */
    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.isEmpty()) return null;
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            LogUtil.e(() -> "JsonUtil fromJson " + e);
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        // The cast to Type routes this call to the overload above, so null, empty and malformed
        // text get the same handling.
        return fromJson(json, (Type) cls);
    }

    public static String getJsonFormatStringFromObject(JSONObject object) {
        if (object == null) return "";
        try {
            // Indents by 2 spaces; if that fails, it falls back to compact output.
            return object.toString(2);
        } catch (JSONException e) {
            return object.toString();
        }
    }
}
