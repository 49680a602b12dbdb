package com.ralbetec.jalnoren.network.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralbetec.jalnoren.network.IDynamicParam;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * Header helpers: the dynamic header a request names by class in its "dynamic-header" header,
 * the request body as text, the header map as JSON, and the process session ID.
 */
public class Header {
    /**
     * One instance per class name, reused by all requests. A concurrent map because interceptors
     * run on many threads.
     */
    private static final Map<String, IDynamicParam> DYNAMIC_PARAMS = new ConcurrentHashMap<>();
    private static volatile boolean shieldedInformationAcquisition = false;
    /**
     * One random 32-hex-character ID per process.
     */
    private static final String SESSION_ID = UUID.randomUUID().toString().replace("-", "");

    public static void setShieldedInformationAcquisition(boolean shielded) {
        shieldedInformationAcquisition = shielded;
    }

    /**
     * true: device identifiers are not read for headers.
     */
    public static boolean isShieldedInformationAcquisition() {
        return shieldedInformationAcquisition;
    }

    public static String getSessionID() {
        return SESSION_ID;
    }

    /**
     * The IDynamicParam whose class the request names in its "dynamic-header" header, one instance
     * per class; null when the request names none or the class cannot be made.
     */
    public static IDynamicParam getDynamicParam(Request request) {
        if (request == null) {
            return null;
        }
        String className = request.header(IDynamicParam.HEAD_KEY);
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        // The trimmed name is both the class lookup and the cache key.
        className = className.trim();
        IDynamicParam param = DYNAMIC_PARAMS.get(className);
        if (param == null) {
            try {
                // Needs a public no-arg constructor. On failure nothing is cached, so the next
                // request tries again.
                Object obj = Class.forName(className).newInstance();
                // Classes that are not IDynamicParam give null and are not cached.
                if (!(obj instanceof IDynamicParam)) {
                    return null;
                }
                param = (IDynamicParam) obj;
                DYNAMIC_PARAMS.put(className, param);
            } catch (Throwable e) {
                return null;
            }
        }
        return param;
    }

    /**
     * The request body as text; with decrypt set and a type and key given, the body is decrypted
     * first.
     */
    public static String getRequestBodyStr(Request request, EncryptTypeEnum type, String key, boolean decrypt) throws IOException {
        RequestBody body = request == null ? null : request.body();
        if (body == null) {
            return "";
        }
        Buffer buffer = new Buffer();
        // The whole body is copied into memory.
        body.writeTo(buffer);
        String text = buffer.readString(StandardCharsets.UTF_8);
        if (decrypt && type != null && !TextUtils.isEmpty(key)) {
            // If decryption gives null, the raw text is returned.
            String plain = EncryptHelper.decryptWith(type, key, text);
            if (plain != null) {
                text = plain;
            }
        }
        return text;
    }

    /**
     * @param htmlEscaping  whether Gson escapes html characters
     * @param skipNullValue drop entries whose key or value is null
     */
    public static String mapToJsonString(boolean htmlEscaping, Map<String, String> map, boolean skipNullValue) {
        // Keeps the source map's order.
        Map<String, String> out = new LinkedHashMap<>();
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (skipNullValue && (e.getKey() == null || e.getValue() == null)) {
                    continue;
                }
                out.put(e.getKey(), e.getValue());
            }
        }
        GsonBuilder builder = new GsonBuilder();
        if (!htmlEscaping) {
            builder.disableHtmlEscaping();
        }
        Gson gson = builder.create();
        return gson.toJson(out);
    }
}
