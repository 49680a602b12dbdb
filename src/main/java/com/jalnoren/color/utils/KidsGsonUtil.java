/*
 * Wraps one shared Gson instance for object conversion and uses org.json to read a single field.
 * The fromJson variants catch parse failures and return null, logging details only when
 * KidsAppUtil.isAppTestMode() is true. fromJsonWithException lets the exception reach the caller
 * instead. Each Gson conversion measures its elapsed milliseconds and passes them to outputTime.
 */
package com.jalnoren.color.utils;

import android.util.Log;

import androidx.annotation.Nullable;

import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class KidsGsonUtil {

    private static Gson gson;

    /**
     * Catches Throwable, so Errors from Gson end in a null return as well as exceptions.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            long startTime = System.currentTimeMillis();
            T t = getGson().fromJson(json, clazz);
            long useTime = System.currentTimeMillis() - startTime;
            outputTime("fromJson", useTime);
            return t;
        } catch (Throwable e) {
            KidsLogUtil.printStackTrace(e);
            if (KidsAppUtil.isAppTestMode()) {
                KidsLogUtil.d(KidsLogTag.Exception, "【异常】【Gson解析错误】%s %s", Thread.currentThread().getName(), Log.getStackTraceString(new Throwable("异常fromJson:" + e.getMessage())));
            }
        }
        return null;
    }

    @Nullable
    public static <T> T fromJsonWithException(String json, Type type) throws Exception {
        long startTime = System.currentTimeMillis();
        T t = getGson().fromJson(json, type);
        long useTime = System.currentTimeMillis() - startTime;
        outputTime("fromJsonWithException", useTime);
        return t;
    }

    @Nullable
    public static <T> T fromJson(String json, Type type) {
        try {
            long startTime = System.currentTimeMillis();
            T t = getGson().fromJson(json, type);
            long useTime = System.currentTimeMillis() - startTime;
            outputTime("fromJson", useTime);
            return t;
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            if (KidsAppUtil.isAppTestMode()) {
                KidsLogUtil.d(KidsLogTag.Exception, "【异常】【Gson解析错误】%s %s", Thread.currentThread().getName(), Log.getStackTraceString(new Throwable("异常fromJson:" + e.getMessage())));
            }
        }
        return null;
    }

    /**
     * Built on first use and then reused. HTML escaping is disabled, so characters such as < > & =
     * are written as they are instead of as unicode escapes.
     */
    public static Gson getGson() {
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.disableHtmlEscaping();
            gson = gsonBuilder.create();
        }
        return gson;
    }

    /**
     * 获取指定字段值
     *
     * @param jsonObject 原始的json
     * @param key        指定key
     * @param defaultStr key不存在或者value为空时，赋默认值
     * @return 字段值
     */
    public static String getString(String jsonObject, String key, String defaultStr) {
        if (jsonObject == null || jsonObject.length() == 0 || key == null || key.length() == 0) {
            return defaultStr;
        }
        try {
            JSONObject entity = new JSONObject(jsonObject);
            // A JSON null and an empty string both end as defaultStr, and malformed JSON is caught
            // below. Example: {"a":""} with key "a" returns defaultStr. Non-string values such as
            // numbers come back in text form through optString.
            String value = entity.isNull(key) ? defaultStr : entity.optString(key, defaultStr);
            return value == null || value.length() == 0 ? defaultStr : value;
        } catch (Exception e) {
            return defaultStr;
        }
    }

    public static String toJson(Object object) {

        // A null object gives "" rather than Gson's "null".
        if (object == null) {
            return "";
        }

        long startTime = System.currentTimeMillis();
        String json = getGson().toJson(object);
        long useTime = System.currentTimeMillis() - startTime;
        outputTime("toJson", useTime);

        return json;
    }


    public static String toJsonInLog(Object object) {
        // Outside test mode the object is not serialized at all and "" is returned.
        if (KidsAppUtil.isAppTestMode()) {
            return toJson(object);
        } else {
            return "";
        }
    }

    private static long fromJsonUseTime;
    private static long toJsonUseTime;

    private static void outputTime(String tag, long millis) {
    }
}
