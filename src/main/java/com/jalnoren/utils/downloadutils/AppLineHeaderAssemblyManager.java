/*
 * Supplies the common request headers for the network layer. init registers a callback with
 * NetworkManager that fills the shared header map with app, device and account values, then adds
 * analytics headers. The analytics part builds an AiolosHeader and serialises it with Gson. It
 * then merges in the device-initialisation JSON and Base64-encodes the result for the client-info
 * header. International builds skip both analytics headers.
 */
package com.jalnoren.utils.downloadutils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.jalnoren.plugins.pao.AccountPao;
import com.jalnoren.utils.AppUtil;
import com.jalnoren.utils.KidsLogUtil;
import com.jalnoren.utils.KidsMetaDataManager;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UserUtil;
import com.jalnoren.utils.downloadutils.requestheader.AiolosHeader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.AppContextProvider;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.bbnetwork.InitCommonHeaderCallback;
import com.ralbetec.jalnoren.bbnetwork.NetworkManager;
import com.ralbetec.jalnoren.bbnetwork.util.Base64Utils;
import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;

public class AppLineHeaderAssemblyManager {
    /**
     * 组装埋点分析接口请求头参数
     *
     * @param context
     * @return Base64编码后的请求头，编码失败时返回空字符串
     */
    private static String getAiolosAnalyticsHeader(Context context) {
        // Model, screen size and OS version are URL-encoded as UTF-8 before going into the header;
        // the screen value is width*height, e.g. 1080*2340, which URL encoding leaves unchanged.
        AiolosHeader aiolosHeader = new AiolosHeader();
        try {
            aiolosHeader.setDeviceModel(URLEncoder.encode(Build.MODEL, "utf-8"));
            aiolosHeader.setDeviceLang(UIUtil.getLanguage());
            aiolosHeader.setScreen(URLEncoder.encode(AppUtil.getDefault().getPhoneConf().getWidth() + "*" + AppUtil.getDefault().getPhoneConf().getHeight(), "utf-8"));
            aiolosHeader.setAppKey(AppUtil.getDefault().getPackageName());
            aiolosHeader.setAppId(AppUtil.getDefault().getAppInfo().getAppId());
            aiolosHeader.setChannel(AppUtil.getDefault().getAppInfo().getChannel());
            aiolosHeader.setVer("" + AppUtil.getDefault().getAppInfo().getVersionCode());
            aiolosHeader.setOsVer(URLEncoder.encode(Build.VERSION.RELEASE, "utf-8"));
            aiolosHeader.setNet(NetUtil.getNetworkCategory());
            aiolosHeader.setMac(AiolosAnalysisManager.getInstance().getMac());
            aiolosHeader.setImei(AiolosAnalysisManager.getInstance().getImei());
            aiolosHeader.setAndroidId(AiolosAnalysisManager.getInstance().getAndroidid());
            aiolosHeader.setOaid(AiolosAnalysisManager.getInstance().getOaid());
            aiolosHeader.setAiolosDeviceId(AiolosAnalysisManager.getInstance().getDeviceid());
            aiolosHeader.setAiolosPlatform("2");
            aiolosHeader.setHeadVerid("13");
            // getBytes uses the platform default charset before Base64 encoding.
            return Base64Utils.encode(insertDevInitHeader(aiolosHeader).getBytes());
        } catch (UnsupportedEncodingException e) {
            KidsLogUtil.printStackTrace(e);
        }
        return "";
    }

    public static void init() {
        NetworkManager.getDefault().init(new InitCommonHeaderCallback() {
            @Override
            public void setCommonHeaderInfo(Map<String, Object> headerMap) {
                // The four steps share one map in this order, so a key written by a later step
                // replaces the same key written earlier.
                setAppInfo(headerMap);
                setDeviceInfo(headerMap);
                AccountPao.setHeaderMap(headerMap);

                // 添加 Aiolos 相关的请求头
                setAiolosInfo(headerMap);
            }
        });
    }

    /**
     * 添加设备初始化的请求头
     */
    private static String insertDevInitHeader(AiolosHeader header) {
        Gson gson = new Gson();
        String aiolosJson = gson.toJson(header);
        try {
            String aiolosDevInfo = AiolosAnalysisManager.getInstance().getDeviceInitInfo();
            if (!TextUtils.isEmpty(aiolosDevInfo)) {
                // Both JSON strings are read as String-to-String maps so they can be merged key by
                // key.
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                Map<String, String> headerMap = gson.fromJson(aiolosJson, type);
                Map<String, String> aiolosMap = gson.fromJson(aiolosDevInfo, type);
                if (aiolosMap != null && !aiolosMap.isEmpty()) {
                    // Device-init entries override header fields with the same key; for example,
                    // if both contain key k, the device-init value is kept.
                    headerMap.putAll(aiolosMap);
                    aiolosMap.clear();
                }
                return gson.toJson(headerMap);
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        // When there is no device-init info or parsing fails, the plain header JSON is returned
        // unchanged.
        return aiolosJson;
    }

    /**
     * 添加 Aiolos 相关的请求头。
     *
     * @param headerMap 请求头的 Map
     */
    private static void setAiolosInfo(Map<String, Object> headerMap) {
        if (!ProjectUtil.isInternationalApp()) {
            // 添加设备初始化参数
            String aiolosDevInfo = AiolosAnalysisManager.getInstance().getDeviceInitInfo();
            if (!TextUtils.isEmpty(aiolosDevInfo)) {
                headerMap.put("AIOLOS_DATA", aiolosDevInfo);
            }
            // 添加客户端埋点数据
            String clientInfo = getAiolosAnalyticsHeader(AppContextProvider.getContext());
            if (!TextUtils.isEmpty(clientInfo)) {
                headerMap.put("client-info", clientInfo);
            }
        }
    }

    private static void setAppInfo(Map<String, Object> headerMap) {
        headerMap.put("app_key", AppUtil.getDefault().getAppInfo().getPackName());
        String app_age = UserUtil.getAge();
        // When UserUtil has no age, the integer APP_AGE meta-data is used as text, e.g. 3 becomes
        // "3".
        if (TextUtils.isEmpty(app_age)) {
            app_age = KidsMetaDataManager.getDefault().getInt("APP_AGE") + "";
        }
        headerMap.put("app_age", app_age);
        headerMap.put("ad_age", UserUtil.getAge4SelfAd());
    }

    private static void setDeviceInfo(Map<String, Object> headerMap) {
        headerMap.put("ident", AiolosAnalysisManager.getInstance().getDeviceid());
        headerMap.put("sign_ident", AiolosAnalysisManager.getInstance().getAndroidid());
        headerMap.put("language", UIUtil.getLanguage());
        // The numeric language code is turned into a string before it is stored.
        headerMap.put("LanguageInt", UIUtil.getLanguageInt() + "");
    }
}
