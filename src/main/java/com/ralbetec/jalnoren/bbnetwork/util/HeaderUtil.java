/*
 * Builds the common request headers from one map of client values. getClientHeaderInfo merges a
 * caller's map with what the registered callback adds and drops blank entries. getCommonHeaderData
 * combines those values with app and device facts into Base64-encoded JSON, and getUserAgent
 * builds the User-Agent. initCommonHeader ties these steps together and adds the headers to a
 * request. The callback sits in one static field, so every caller shares it until it is replaced.
 */
package com.ralbetec.jalnoren.bbnetwork.util;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.log.AppLogger;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.bbnetwork.InitCommonHeaderCallback;
import com.ralbetec.jalnoren.bbnetwork.NetworkConst;
import com.ralbetec.jalnoren.network.encrypt.MD5;
import com.ralbetec.jalnoren.network.util.DeviceHelper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

public class HeaderUtil {
    /**
     * Set through setInitCommonHeaderCallback; while it is null, the header map holds only what
     * callers pass in.
     */
    private static InitCommonHeaderCallback mInitCommonHeaderCallback;

    public static Map<String, Object> getClientHeaderInfo(Map<String, Object> map){

        // Works on a copy, so the callback's additions and the removals below never touch the
        // caller's map.
        Map<String,Object> clientHeaderInfo = new HashMap<>(64);
        if (map != null && !map.isEmpty()) {
            clientHeaderInfo.putAll(map);
        }
        if (mInitCommonHeaderCallback != null) {
            // Runs after the caller's entries are copied, so the callback can overwrite them.
            mInitCommonHeaderCallback.setCommonHeaderInfo(clientHeaderInfo);
        }

        Iterator<Map.Entry<String, Object>> iterator = clientHeaderInfo.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> next = iterator.next();
            // Drops entries whose string form is empty, such as "". Removal goes through the
            // iterator, because removing through the map during iteration would throw
            // ConcurrentModificationException.
            String value = String.valueOf(next.getValue());
            if (TextUtils.isEmpty(value)) {
                iterator.remove();
            }
        }

        return clientHeaderInfo;
    }

    public static String getCommonHeaderData(Map<String, Object> commonHeaderMap) {
        // App and device keys are filled here; the rest are copied from the header map, so keys
        // missing there are put with null values.
        Map<String, Object> json = new HashMap<>(64);

        json.put("platform", ProjectUtil.getPlatform());
        json.put("channel", ProjectUtil.getChannel());
        json.put("app_id", ProjectUtil.getAppId());
        json.put("app_key", commonHeaderMap.get(NetworkConst.APP_KEY));
        json.put("app_age", commonHeaderMap.get(NetworkConst.APP_AGE));
        json.put("app_version", ProjectUtil.getVersionCode());
        json.put("app_product_id", ProjectUtil.getAppProductId());
        try {
            // URL-encoding keeps spaces and other special characters of the OS version and device
            // model out of the header value; if encoding fails, that key is left out.
            json.put("os_version", URLEncoder.encode(android.os.Build.VERSION.RELEASE, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        json.put("country", Locale.getDefault().getCountry());
        json.put("location", "Wait-Aiolos");

        try {
            json.put("device_name", URLEncoder.encode(android.os.Build.MODEL, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        json.put(NetworkConst.IDENT, commonHeaderMap.get(NetworkConst.IDENT));
        json.put(NetworkConst.SIGN_IDENT, commonHeaderMap.get(NetworkConst.SIGN_IDENT));
        json.put("device_type", ProjectUtil.getTablet());
        // Example: a 1080 by 1920 screen gives "1080*1920".
        json.put("device_screen", String.format("%s*%s", DeviceHelper.getScreenWidth(), DeviceHelper.getScreenHeight()));
        json.put(NetworkConst.LANGUAGE, commonHeaderMap.get(NetworkConst.LANGUAGE));
        json.put(NetworkConst.ACCOUNT_ID, commonHeaderMap.get(NetworkConst.ACCOUNT_ID));
        json.put(NetworkConst.ACCOUNT_SIGN_TYPE, commonHeaderMap.get(NetworkConst.ACCOUNT_SIGN_TYPE));
        json.put(NetworkConst.ACCOUNT_SIGN, commonHeaderMap.get(NetworkConst.ACCOUNT_SIGN));
        json.put(NetworkConst.AD_AGE, commonHeaderMap.get(NetworkConst.AD_AGE));
        // Pairs parsed from this JSON are merged last, so they replace any earlier key with the
        // same name; text that fails to parse is logged and ignored.
        String aiolosData = String.valueOf(commonHeaderMap.get(NetworkConst.AIOLOS_DATA));
        if (!TextUtils.isEmpty(aiolosData)) {
            try {
                Type token = new TypeToken<Map<String, String>>() {
                }.getType();
                Map<String, String> map = new Gson().fromJson(aiolosData, token);
                if (map != null) {
                    json.putAll(map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String data = "";
        try {
            // getBytes uses the platform default charset; if encoding fails, the method returns
            // the empty string it started with.
            data = Base64Utils.encode(GsonUtils.toJson(json).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static String getUserAgent(Map<String, Object> commonHeaderMap) {
        // Example: version name 2.3.0, code 230 and country US give "2.3.0_230_AND_US", followed
        // by "_" and the LanguageInt value when that is non-empty.
        String userAgent =
                ProjectUtil.getVersionName() + "_" + ProjectUtil.getVersionCode() + "_" + "AND" + "_" +
                Locale.getDefault().getCountry();

        String LanguageInt = String.valueOf(commonHeaderMap.get(NetworkConst.LANGUAGE_INT));
        if (!TextUtils.isEmpty(LanguageInt)) {
            userAgent += "_" + LanguageInt;
        }
        return userAgent;
    }

    public static Request initCommonHeader(Request request, Map<String, Object> map) {
        Request.Builder builder = request.newBuilder();

        Map<String, Object> clientHeaderInfo = getClientHeaderInfo(map);
        String headerData = getCommonHeaderData(clientHeaderInfo);
        // OkHttp's addHeader appends rather than replaces, so a request that already has one of
        // these names ends up with two values for it.
        builder.addHeader("CommonHeaderData", headerData);
        // Hashes the encoded data plus a fixed salt, so any change in the data changes the sign;
        // BBCommonHeaderInterceptor.getHeaderInfo uses the same salt.
        String headerSign = MD5.md5(headerData + "HEADER_SIGN_SALT_PLACEHOLDER");
        builder.addHeader("CommonHeaderSign", headerSign);
        builder.addHeader("CommonHeaderSignType", "md5");

        String userAgent = getUserAgent(clientHeaderInfo);
        builder.addHeader("User-Agent", userAgent);
        String clientInfo = String.valueOf(clientHeaderInfo.get(NetworkConst.CLIENT_INFO));
        if (!TextUtils.isEmpty(clientInfo)) {
            builder.addHeader(NetworkConst.CLIENT_INFO, clientInfo);
        }

        AppLogger.log("bbnetwork", "CommonHeaderData:" + headerData);
        AppLogger.log("bbnetwork", "CommonHeaderSign:" + headerSign);
        AppLogger.log("bbnetwork", "User-Agent:" + userAgent);
        AppLogger.log("bbnetwork", "client-info:" + clientInfo);

        return builder.build();
    }

    public static void setInitCommonHeaderCallback(InitCommonHeaderCallback initCommonHeaderCallback) {
        // Replaces any previous callback; later header builds use the new one.
        mInitCommonHeaderCallback = initCommonHeaderCallback;
    }
}
