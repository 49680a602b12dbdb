/*
 * Builds cache key strings from a base URL, a path and either GET parameters or a POST body. Each
 * method joins the pieces with single slashes and drops one trailing slash from the last URL
 * piece. It then appends a slash and either the sorted parameter map's text or the body's JSON
 * from a shared Gson. An empty path or base URL yields an empty string, and the three-argument
 * getDefaultCacheKey delegates to the POST form.
 */
package com.ralbetec.jalnoren.network.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.GsonUtils;

import java.util.TreeMap;

public class CacheKeyGenerator {
    private static final String SUFFIX = "/";

    public static String getDefaultCacheKeyForGet(String baseUrl, String path, TreeMap parameters) {
        if (TextUtils.isEmpty(path)) return "";
        StringBuilder key = new StringBuilder();
        key.append(baseUrl);
        if (!baseUrl.endsWith(SUFFIX)) {
            key.append(SUFFIX);
        }
        if (path.startsWith(SUFFIX)) {
            path = path.substring(1);
        }
        if (!path.endsWith(SUFFIX)) {
            key.append(path);
        } else {
            key.append(path);
            key.deleteCharAt(key.length() - 1);
        }
        if (!parameters.isEmpty()) {
            key.append(SUFFIX);
            // TreeMap text lists keys in sorted order, so insertion order does not change the key,
            // and an empty map adds nothing.
            key.append(parameters);
        }
        L.e("CacheKeyGenerator", "Generate cache key=" + key.toString());
        return key.toString();
    }
    public static String getDefaultCacheKeyForGet(String baseUrl, TreeMap parameters) {
        // Uses only the base URL, with one trailing slash removed.
        if (TextUtils.isEmpty(baseUrl)) return "";
        StringBuilder key = new StringBuilder();
        if (!baseUrl.endsWith(SUFFIX)) {
            key.append(baseUrl);
        } else {
            key.append(baseUrl);
            key.deleteCharAt(key.length() - 1);
        }
        if (!parameters.isEmpty()) {
            key.append(SUFFIX);
            key.append(parameters);
        }
        L.e("CacheKeyGenerator", "Generate cache key=" + key.toString());
        return key.toString();
    }
    public static String getDefaultCacheKeyForPost(String path, Object body) {
        if (TextUtils.isEmpty(path)) return "";
        StringBuilder key = new StringBuilder();
        if (!path.endsWith(SUFFIX)) {
            key.append(path);
        } else {
            key.append(path);
            key.deleteCharAt(key.length() - 1);
        }
        // A null body adds no suffix, so the key is just the normalized path.
        if (body != null) {
            // Re-fetches the shared Gson if the static field is still null.
            if (sGson == null) {
                sGson = GsonUtils.getGson();
            }
            key.append(SUFFIX).append(sGson.toJson(body));
        }
        L.e("CacheKeyGenerator", "Generate cache key=" + key.toString());
        return key.toString();
    }
    public static String getDefaultCacheKeyForPost(String baseUrl, String path, Object body) {
        if (TextUtils.isEmpty(path)) return "";
        StringBuilder key = new StringBuilder();
        key.append(baseUrl);
        if (!baseUrl.endsWith(SUFFIX)) {
            key.append(SUFFIX);
        }
        if (path.startsWith(SUFFIX)) {
            path = path.substring(1);
        }
        if (!path.endsWith(SUFFIX)) {
            key.append(path);
        } else {
            key.append(path);
            key.deleteCharAt(key.length() - 1);
        }
        if (body != null) {
            if (sGson == null) {
                sGson = GsonUtils.getGson();
            }
            key.append(SUFFIX).append(sGson.toJson(body));
        }
        L.e("CacheKeyGenerator", "Generate cache key=" + key.toString());
        return key.toString();
    }
    public static String getDefaultCacheKey(String baseUrl,String path, Object param){
        // Gives the same key as the POST form, so param is serialized to JSON rather than printed
        // like a map.
        return getDefaultCacheKeyForPost(baseUrl,path,param);
    }
    private static Gson sGson = GsonUtils.getGson();
    public CacheKeyGenerator() {
    }
}
