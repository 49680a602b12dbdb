/*
 * Attaches the common signed headers to each outgoing request and also offers the same values as a
 * JSON string. Both paths build the header map through HeaderUtil.getClientHeaderInfo, encode it
 * with getCommonHeaderData, and sign the encoded data with MD5 over the data plus a fixed salt.
 * This way a JSON consumer gets the exact header values that a request would carry.
 */
package com.ralbetec.jalnoren.bbnetwork.interceptor;

import android.text.TextUtils;

import com.ralbetec.android.base.log.AppLogger;
import com.ralbetec.jalnoren.bbnetwork.NetworkConst;
import com.ralbetec.jalnoren.bbnetwork.util.HeaderUtil;
import com.ralbetec.jalnoren.network.encrypt.MD5;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BBCommonHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request()
                .newBuilder();
        // A fresh empty map per request means every header value comes from the registered
        // callback and none carries over from earlier requests.
        Map<String, Object> map = new HashMap<>(64);
        // builder.build() only rebuilds the unchanged request; initCommonHeader makes its own
        // builder and adds the headers there.
        Request request = HeaderUtil.initCommonHeader(builder.build(), map);
        return chain.proceed(request);
    }

    public String getHeaderInfo(Map<String, Object> map){

        JSONObject jsonObject = new JSONObject();

        Map<String, Object> clientHeaderInfo = HeaderUtil.getClientHeaderInfo(map);
        String headerData = HeaderUtil.getCommonHeaderData(clientHeaderInfo);

        try {
            jsonObject.put("CommonHeaderData", headerData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Must use the same salt as HeaderUtil.initCommonHeader, so both paths give the same
        // signature for the same data.
        String headerSign = MD5.md5(headerData + "HEADER_SIGN_SALT_PLACEHOLDER");

        try {
            jsonObject.put("CommonHeaderSign", headerSign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonObject.put("CommonHeaderSignType", "md5");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String userAgent = HeaderUtil.getUserAgent(clientHeaderInfo);
        try {
            jsonObject.put("User-Agent", userAgent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String clientInfo = String.valueOf(clientHeaderInfo.get(NetworkConst.CLIENT_INFO));
        if (!TextUtils.isEmpty(clientInfo)) {
            try {
                jsonObject.put("client-info", clientInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AppLogger.log("bbnetwork", "CommonHeaderData:" + headerData);
        AppLogger.log("bbnetwork", "CommonHeaderSign:" + headerSign);
        AppLogger.log("bbnetwork", "User-Agent:" + userAgent);
        AppLogger.log("bbnetwork", "client-info:" + clientInfo);
        // Each put is guarded separately, so a failure on one key still leaves the other keys in
        // the result.
        return jsonObject.toString();
    }
}
