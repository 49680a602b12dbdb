/*
 * An OkHttp interceptor that logs the traffic of selected URLs and also writes decrypted copies of
 * the bodies to the log. intercept logs the request, passes it down the chain, then logs the
 * response and returns it unchanged. Both log steps use the same filter: the URL must start with a
 * prefix in urlList, or contain one fixed host and one fixed query pair. Bodies go through decode,
 * which falls back to the raw text when decryption fails or yields nothing. The response body is
 * read from a clone of its buffer, so the caller can still read it afterwards.
 */
package com.ralbetec.jalnoren.ad.strategy.server.base;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.util.CodeAES;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.server.NetApi;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:网络请求和返回日志记录
 */
public class LoggerInterceptor implements Interceptor {

    private static final String TAG = "Net";

    /**
     * URL prefixes whose traffic is logged; it is filled only by the constructor and read by both
     * print methods.
     */
    private List<String> urlList = new ArrayList<>();

    /**
     * Reads the config and stat domains and the debug flag from the SDK instance, so that instance
     * must be set up before this interceptor is built.
     */
    public LoggerInterceptor() {
        urlList.add(NetApi.getAdConfigDomain());
        urlList.add(NetApi.getAdStatDomain());
        // Debug builds add two more logged prefixes on top of the two domains.
        if (JalnoRenAd.getInstance().getAdConfig().isDebug()) {
            //除了以上两个域名外，debug 包增加其他两个域名的日志打印
            urlList.add("https://acd.op.hicloud.com/");
            urlList.add("https://test.huichuan.sm.cn/");
        }
    }

    private Object convertToJson(String json) {
        if (TextUtils.isEmpty(json) || (!json.startsWith("[") && !json.startsWith("{"))) {
            return json;
        }
        try {
            Object object;
            if (json.startsWith("[")) {
                object = new JSONArray(json);
            } else {
                object = new JSONObject(json);
            }
            return object;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * Decrypts with NetApi.aes_key and returns the result only when it is non-empty; any
     * exception, or an empty result, leaves the input as it was, so a plain-text body is logged as
     * it is.
     */
    private String decode(String data) {
        try {
            String result = CodeAES.decode(data, NetApi.aes_key);
            if (!TextUtils.isEmpty(result)) {
                data = result;
            }
        } catch (Exception ex) {
            // not encrypted: keep the original text
        }
        return data;
    }

    /**
     * Writes the body into a separate Buffer through writeTo, so the request's own body is not
     * consumed before the request is sent.
     */
    private void printRequestBody(Request request) throws IOException {
        RequestBody mRequestBody = request.body();
        if (mRequestBody != null) {
            Buffer buffer = new Buffer();
            mRequestBody.writeTo(buffer);
            Charset charset = null;
            String type = null;
            MediaType contentType = mRequestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset();
                type = contentType.type();
            }
            // Multipart bodies are skipped before any read, so uploaded file contents are never
            // turned into a log string.
            if ("multipart".equals(type)) {
                LogUtil.i(TAG, () -> "Body is file");
                return;
            }
            // Uses UTF-8 when the content type is missing or names no charset.
            String body = buffer.readString(charset == null ? Charset.forName("UTF-8") : charset);
            LogUtil.i(TAG, () -> "Body: " + body);
            if (!TextUtils.isEmpty(body)) {
                try {
                    final String result = decode(body);
                    LogUtil.i(TAG, () -> "Body decode: " + result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Everything is wrapped in a catch, so a logging failure never stops the request from going
     * out.
     */
    private void printRequestMessage(Request request) {
        try {
            if (request == null || request.url() == null || request.url().url() == null) {
                return;
            }
            String url = request.url().url().toString();
            boolean print = false;
            for (String s : urlList) {
                // For example, a URL with the fixed host but a different CdnPath value matches
                // neither test and is not logged.
                if (url.startsWith(s) || (url.contains("areadataapicdn-cn.jalnoren.com")&&url.contains("CdnPath=ad_getplacesdata"))) {
                    print = true;
                    break;
                }
            }
            if (!print) {
                return;
            }
            LogUtil.i(TAG, () -> "Url   : " + request.url().url().toString());
            LogUtil.i(TAG, () -> "Method: " + request.method());
            printRequestBody(request);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only successful responses are logged, and their URL must pass the same filter as requests.
     */
    private void printResponseMessage(Response response) throws EOFException {
        try {
            if (response != null && response.request() != null && response.isSuccessful() && response.request().url() != null) {
                String url = response.request().url().url().toString();
                boolean print = false;
                for (String s : urlList) {
                    if (url.startsWith(s) || (url.contains("areadataapicdn-cn.jalnoren.com")&&url.contains("CdnPath=ad_getplacesdata"))) {
                        print = true;
                        break;
                    }
                }
                if (!print) {
                    return;
                }
                LogUtil.i(TAG, () -> "Url   : " + response.request().url().url().toString());
                // The ClientHeaderInfo header is taken from the request that was sent, then
                // decrypted and parsed as a string map; a TreeMap prints its keys in sorted order.
                String clientHeaderInfo = response.request().headers().get("ClientHeaderInfo");
                TreeMap<String, String> treeMap = null;
                try {
                    if (!TextUtils.isEmpty(clientHeaderInfo)) {
                        try {
                            final String result = decode(clientHeaderInfo);
                            if (result != null) {
                                clientHeaderInfo = result;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    treeMap = JsonUtil.fromJson(clientHeaderInfo, new TypeToken<TreeMap<String, String>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If parsing failed or the header was absent, the decrypted or raw string is
                // logged instead of the map.
                if (treeMap == null) {
                    String finalClientHeaderInfo = clientHeaderInfo;
                    LogUtil.i(TAG, () -> "Heads ClientHeaderInfo: " + finalClientHeaderInfo);
                } else {
                    TreeMap<String, String> finalTreeMap = treeMap;
                    LogUtil.i(TAG, () -> "Heads ClientHeaderInfo: " + JsonUtil.toJson(finalTreeMap));
                }
                long contentLength = 0;
                ResponseBody responseBody = response.body();
                // contentLength is -1 when the length is unknown; such a body is still logged,
                // because only 0 is skipped below.
                contentLength = responseBody.contentLength();
                BufferedSource source = responseBody.source();
                try {
                    // Pulls the whole body into the source's buffer. An IOException here is only
                    // printed, and whatever was buffered is used.
                    source.request(Long.MAX_VALUE); // Buffer the entire body.
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
                Buffer buffer = source.buffer();
                Charset UTF8 = Charset.forName("UTF-8");
                MediaType contentType = responseBody.contentType();
                String type = null;
                Charset charset = UTF8;
                if (contentType != null) {
                    // Falls back to UTF-8 when the content type declares no charset.
                    charset = contentType.charset(UTF8);// 获得返回数据的编码方式
                    type = contentType.type();
                }
                if (contentLength != 0) {
                    // read from a clone so the body stays readable for the caller
                    String body = buffer.clone().readString(charset);
                    if (!TextUtils.isEmpty(body)) {
                        final String rawBody = body;
                        LogUtil.i(TAG, () -> "Response: " + rawBody);

                        // When this header equals "0", only the raw body is logged. If the header
                        // is missing or has any other value, decrypting is tried.
                        final String encryptType = response.headers().get("Content-EncryptType");
                        if (!"0".equals(encryptType)) {
                            try {
                                final String result = decode(body);
                                body = result;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            if (TextUtils.isEmpty(body)) {
                                LogUtil.e(TAG, () -> "Response wrong,data is empty");
                            } else {
                                try {
                                    // The decoded text is parsed as a JSONObject only for display.
                                    // A JSON array or non-JSON text throws here, and only a stack
                                    // trace is printed.
                                    final JSONObject object = new JSONObject(body);
                                    LogUtil.i(TAG, () -> "Response decode: " + object);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        printRequestMessage(request);
        // The request is logged before proceed and the response after it. The response object is
        // returned as received.
        Response response = chain.proceed(request);
        printResponseMessage(response);
        return response;
    }

}
