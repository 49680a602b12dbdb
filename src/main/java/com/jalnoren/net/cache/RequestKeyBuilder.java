/*
 * Builds the string key under which a request's cache entry and sign are stored. A builder is
 * filled with an okhttp Request, or with a path plus either a parameter object or query
 * parameters, and build uses the first of these that is present, in that order. For a Request the
 * key is the URL without its query, followed by the decoded POST body or the GET query parameters.
 * The other two modes delegate to CacheKeyGenerator.
 */
package com.jalnoren.net.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.jalnoren.network.IDynamicParam;
import com.ralbetec.jalnoren.network.util.CacheKeyGenerator;
import com.ralbetec.jalnoren.network.util.Header;
import com.ralbetec.jalnoren.network.util.Utils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 请求缓存key构建
 */
public class RequestKeyBuilder {

    private String path;
    /**
     * A sorted map, so the order in which param is called does not change the key.
     */
    private TreeMap<String, String> paramMap;
    private Object paramObject;
    private Request request;

    private String generateCacheKey(Request request) {
        StringBuilder cacheKey = new StringBuilder();
        try {
            // 1、addPath
            String url = request.url().toString();
            // Drops the query string; GET parameters are added back below in a filtered, ordered
            // form.
            String baseUrl = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
            cacheKey.append(baseUrl);

            // 2、addParams
            String requestBodyStr = null;
            if ("POST".equalsIgnoreCase(request.method())) {
                requestBodyStr = getRequestBodyStr(request);
                if (!TextUtils.isEmpty(requestBodyStr)) {
                    // The separator is added only for a non-empty body, so a POST without a body
                    // keys on the bare base URL.
                    cacheKey.append("/");
                }
                cacheKey.append(requestBodyStr);
            } else if ("GET".equalsIgnoreCase(request.method())) {
                // Parameters whose names Utils.isHeaderKey accepts, and AcceptVerID, are left out.
                // The rest go into a TreeMap, so their order in the URL does not matter; with
                // natural key order, b=2&a=1 gives the suffix /{a=1, b=2}.
                Set<String> names = request.url().queryParameterNames();
                TreeMap<String, Object> treeMap = Utils.getObjectTreeMap();
                for (String name : names) {
                    if (!Utils.isHeaderKey(name)) {
                        String value = request.url().queryParameter(name);
                        treeMap.put(name, value);
                    }
                }
                treeMap.remove("AcceptVerID");
                if (!treeMap.isEmpty()) {
                    cacheKey.append("/").append(treeMap);
                }

            }

        } catch (Exception e) {
            // On an exception the key built so far is still returned, which is at least the base
            // URL if that step succeeded.
            e.printStackTrace();
        }
        String result = cacheKey.toString();
        KidsLogUtil.d(KidsLogTag.Network, "【SignKey】key=" + result);
        return result;
    }

    private String getRequestBodyStr(Request request) throws IOException {
        StringBuilder requestBodyStr = new StringBuilder();
        RequestBody requestBody = request.body();
        if (requestBody instanceof FormBody) {
            FormBody form = (FormBody) requestBody;
            for (int i = 0; i < form.size(); i++) {
                // Only form values are used, each URL-decoded and followed by a slash. Fields a=x
                // y and b=1 therefore contribute x y/1/, and field names do not appear in the key.
                String formStr = URLDecoder.decode(form.encodedValue(i), "UTF-8");
                requestBodyStr.append(formStr).append("/");
            }
        } else {
            // Non-form bodies are rendered by Header.getRequestBodyStr. It receives the dynamic
            // param's encrypt type and key when the request has one, and null otherwise.
            IDynamicParam param = Header.getDynamicParam(request);
            boolean noParam = param == null;
            requestBodyStr.append(Header.getRequestBodyStr(request,
                    noParam ? null : param.getEncryptType(),
                    noParam ? null : param.getXXteaKey(),
                    false));
        }
        return requestBodyStr.toString();
    }

    public String build() {
        if (request != null) {
            String key = generateCacheKey(request);
            KidsLogUtil.d(KidsLogTag.Network, "【SignKey】key=%s", key);
            return key;
        }
        // With neither a request nor a path there is no key, and callers get an empty string.
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // A parameter object takes precedence over query parameters when both are set.
        if (paramObject != null) {
            String key = CacheKeyGenerator.getDefaultCacheKeyForPost(path, paramObject);
            KidsLogUtil.d(KidsLogTag.Network, "【DataKey】key=%s", key);
            return key;
        } else {
            if (paramMap == null) {
                paramMap = new TreeMap<>();
            }
            String key = CacheKeyGenerator.getDefaultCacheKeyForGet(path, paramMap);
            KidsLogUtil.d(KidsLogTag.Network, "【DataKey】key=%s", key);
            return key;
        }
    }

    public RequestKeyBuilder param(@NonNull String key, String value) {
        if (paramMap == null) {
            paramMap = new TreeMap<>();
        }
        // Null values are dropped rather than stored.
        if (value != null) {
            paramMap.put(key, value);
        }
        return this;
    }

    public static RequestKeyBuilder newBuilder() {
        return new RequestKeyBuilder();
    }

    private RequestKeyBuilder() {
    }

    public RequestKeyBuilder paramObject(@NonNull Object paramObject) {
        this.paramObject = paramObject;
        return this;
    }

    public RequestKeyBuilder path(@NonNull String path) {
        this.path = path;
        return this;
    }

    public RequestKeyBuilder request(Request request) {
        this.request = request;
        return this;
    }
}
