/*
 * Sends a stored client cache signature with requests and records new ones from responses.
 * generateCacheKey builds a key from the URL without its query plus either the POST body or the
 * sorted GET parameters that are not header keys. CacheClient.getCache may map that key to another
 * value. The sign stored for the key goes out as Client_Cache_Sign. When the response says
 * Client_Cache is true, the returned sign is stored under the same key.
 */
package com.ralbetec.jalnoren.network.interceptor;

import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.network.CacheClient;
import com.ralbetec.jalnoren.network.IDynamicParam;
import com.ralbetec.jalnoren.network.util.Header;
import com.ralbetec.jalnoren.network.util.Utils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * SpecialCacheHeaderInterceptor
 * 描述：按url及body参数（POST）或非header的get参数（GET）生成缓存键值，并携带缓存签名
 */
public class SpecialCacheHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String cacheKey = generateCacheKey(request);
        L.e("bbnetwork", "SpecialCacheHeaderInterceptor cache key=" + cacheKey);
        // The key starts with the URL, so it is empty only when an exception occurs before the URL
        // is appended.
        if (TextUtils.isEmpty(cacheKey)) {
            // 该请求没有cache key，直接交给下一环节

            return chain.proceed(request);
        }
        String sign = CacheClient.getInstance().getSign(cacheKey);
        Request.Builder builder = request.newBuilder();
        builder.removeHeader("Pragma");
        if (!TextUtils.isEmpty(sign)) {
            builder.header("Client_Cache_Sign", sign);
        }
        request = builder.build();
        Response response = chain.proceed(request);
        Headers headers = response.headers();
        // parseBoolean accepts "true" in any case; a missing header gives null and thus false.
        if (Boolean.parseBoolean(headers.get("Client_Cache"))) {
            String clientCacheSign = headers.get("Client_Cache_Sign");
            // The sign is stored as received, including null when the response lacks the header.
            CacheClient.getInstance().putSign(cacheKey, clientCacheSign);
        }
        return response;
    }

    private String generateCacheKey(Request request) {
        StringBuilder fullKey = new StringBuilder();
        try {
            String requestUrl = request.url().toString();
            int index = requestUrl.contains("?") ? requestUrl.indexOf("?") : requestUrl.length();
            String url = requestUrl.substring(0, index);
            fullKey.append(url);
            // POST请求的body参数也要拼进Key
            if ("POST".equalsIgnoreCase(request.method())) {
                String bodyStr = getRequestBodyStr(request);
                if (!TextUtils.isEmpty(bodyStr)) {
                    fullKey.append("/");
                }
                fullKey.append(bodyStr);
            } else if ("GET".equalsIgnoreCase(request.method())) {
                // GET请求的参数也要拼进Key

                Set<String> queryParameterNames = request.url().queryParameterNames();
                // A TreeMap keeps keys ordered, so the key does not depend on parameter order in
                // the URL; for a repeated name, queryParameter returns only its first value.
                TreeMap<String, Object> treeMap = Utils.getObjectTreeMap();
                for (String key : queryParameterNames) {
                    if (!Utils.isHeaderKey(key)) {
                        // 过滤掉header参数

                        treeMap.put(key, request.url().queryParameter(key));
                    }
                }
                if (!treeMap.isEmpty()) {
                    fullKey.append("/");
                    fullKey.append(treeMap);
                }
            }

            // A non-empty cache value for the built key is returned in its place.
            String cache = CacheClient.getInstance().getCache(fullKey.toString());
            if (!TextUtils.isEmpty(cache)) {
                return cache;
            }
        } catch (Exception e) {
            // After a failure the partly built key is returned, e.g. only the URL part.
            e.printStackTrace();
        }
        return fullKey.toString();
    }

    private String getRequestBodyStr(Request request) throws IOException {
        StringBuilder builder = new StringBuilder();
        RequestBody body = request.body();
        // For form bodies only the decoded values are used, in body order and each followed by
        // "/"; field names are left out.
        if (body instanceof FormBody) {
            FormBody formBody = (FormBody) body;
            for (int i = 0; i < formBody.size(); i++) {
                builder.append(URLDecoder.decode(formBody.encodedValue(i), "UTF-8"));
                builder.append("/");
            }
        } else {
            IDynamicParam dynamicParam = Header.getDynamicParam(request);
            boolean noDynamicParam = dynamicParam == null;
            // Other bodies are turned into text by Header.getRequestBodyStr with the dynamic
            // parameter's encrypt type and key, or nulls when there is none.
            builder.append(Header.getRequestBodyStr(request, noDynamicParam ? null : dynamicParam.getEncryptType(), noDynamicParam ? null : dynamicParam.getXXteaKey(), false));
        }
        return builder.toString();
    }
}
