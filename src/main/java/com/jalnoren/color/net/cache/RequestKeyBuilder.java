/*
 * Builds a string key that identifies a network request, so a cache sign can be stored and looked
 * up against it. The setters only record state and return the builder, so they can be called in
 * any order before build(). build() picks one source in priority order: a whole OkHttp Request
 * first, then a path with a parameter object, then a path with string parameters. A key built from
 * a Request starts with the URL without its query string. The POST body text or the filtered GET
 * query parameters follow it.
 */
package com.jalnoren.color.net.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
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
 * Request Key 生成器，通过 Request 或接口路径与参数映射
 */
public class RequestKeyBuilder {

    private String              path;
    /**
     * A TreeMap keeps the keys sorted, so the same parameters given in a different order produce
     * the same key.
     */
    private TreeMap<String, String> paramMap;
    private Object              paramObject;

    private Request request;

    private RequestKeyBuilder() {}

    public static RequestKeyBuilder newBuilder() {
        return new RequestKeyBuilder();
    }

    public RequestKeyBuilder request(Request request) {
        this.request = request;
        return this;
    }

    public RequestKeyBuilder path(@NonNull String path) {
        this.path = path;
        return this;
    }

    /**
     * A null value is dropped, but the first call still creates the map, so param("a", null)
     * leaves an empty map.
     */
    public RequestKeyBuilder param(@NonNull String key, String value) {
        if (paramMap == null) {
            paramMap = new TreeMap<>();
        }
        if (value != null) {
            paramMap.put(key, value);
        }
        return this;
    }

    public RequestKeyBuilder paramObject(@NonNull Object paramObject) {
        this.paramObject = paramObject;
        return this;
    }

    public String build() {

        // Once a request is set it wins, and path, param and paramObject are ignored.
        if (request != null) {
            final String key = generateCacheKey(request);
            KidsLogUtil.d(KidsLogTag.Network, "【SignKey】key=%s", key);
            return key;
        }

        // Without a request, a null or empty path yields "", which SpecialCacheHeaderInterceptor
        // treats as "no key" and lets the request pass unchanged.
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        // When both are set, the parameter object takes precedence over the string parameters.
        if (paramObject != null) {
            final String key = CacheKeyGenerator.getDefaultCacheKeyForPost(path, paramObject);
            KidsLogUtil.d(KidsLogTag.Network, "【DataKey】key=%s", key);
            return key;
        }

        // Ensures the GET key generator gets an empty map rather than null when param() was never
        // called.
        if (paramMap == null) {
            paramMap = new TreeMap<>();
        }

        final String key = CacheKeyGenerator.getDefaultCacheKeyForGet(path, paramMap);
        KidsLogUtil.d(KidsLogTag.Network, "【DataKey】key=%s", key);
        return key;

    }

    /**
     * Any exception is caught, and whatever has already been appended is returned, so a failure
     * while reading the body still yields a key of the URL alone.
     */
    private String generateCacheKey(Request request) {
        StringBuilder key = new StringBuilder();
        try {
            // URL
            String url = request.url().toString();
            if (url.contains("?")) {
                url = url.substring(0, url.indexOf("?"));
            }
            key.append(url);
            // 请求方法
            String method = request.method();
            if ("POST".equalsIgnoreCase(method)) { // POST
                String requestBodyStr = getRequestBodyStr(request);
                // The separator is added only for a non-empty body, so an empty POST body gives
                // just the URL; methods other than POST and GET also give just the URL.
                if (!TextUtils.isEmpty(requestBodyStr)) {
                    key.append("/");
                }
                key.append(requestBodyStr);
            } else if ("GET".equalsIgnoreCase(method)) { // GET
                Set<String> set = request.url().queryParameterNames();
                TreeMap<String, Object> requestBodyMap = Utils.getObjectTreeMap();
                for (String k : set) {
                    // Names that Utils.isHeaderKey reports as header keys are left out of the key.
                    if (!Utils.isHeaderKey(k)) {
                        requestBodyMap.put(k, request.url().queryParameter(k));
                    }
                }
                // Removing AcceptVerID keeps its value from making otherwise equal requests
                // produce different keys.
                requestBodyMap.remove("AcceptVerID");
                if (!requestBodyMap.isEmpty()) {
                    key.append("/").append(requestBodyMap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String baseUrl = key.toString();
        KidsLogUtil.d(KidsLogTag.Network, "【SignKey】key=" + baseUrl);
        return baseUrl;
    }

    /**
     * For a form body, each value is URL-decoded and followed by "/", and field names are not
     * included: a=x%20y&b=2 gives "x y/2/". Other bodies go to Header.getRequestBodyStr, with the
     * encryption type and key taken from the request's dynamic param, or null for both when there
     * is none.
     */
    private String getRequestBodyStr(Request req) throws IOException {

        StringBuilder key = new StringBuilder();
        // 获取 body 中的参数
        RequestBody body = req.body();
        if (body instanceof FormBody) {
            FormBody formBody = (FormBody) body;
            for (int i = 0; i < formBody.size(); i++) {
                key.append(URLDecoder.decode(formBody.encodedValue(i), "UTF-8"));
                key.append("/");
            }
        } else {
            IDynamicParam dynamicParam = Header.getDynamicParam(req);
            boolean isParamNull = dynamicParam == null;
            key.append(Header.getRequestBodyStr(
                    req,
                    isParamNull ? null : dynamicParam.getEncryptType(),
                    isParamNull ? null : dynamicParam.getXXteaKey(),
                    false
            ));
        }
        return key.toString();
    }

}
