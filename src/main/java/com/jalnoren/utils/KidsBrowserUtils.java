/*
 * Builds a mobile Safari-style user agent from device build fields and the installed Chrome
 * version, caching it after the first build, and turns a URL's query into a key-sorted map.
 */
package com.jalnoren.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;

import java.util.TreeMap;

public class KidsBrowserUtils {
    private static String DEFAULT_USER_AGENT = "";
    // 创建 UserAgent
    public static String buildDefaultUserAgent() {
        // 缓存了，不要再调用多次
        if (!TextUtils.isEmpty(DEFAULT_USER_AGENT)) {
            return DEFAULT_USER_AGENT;
        }

        String androidVersion = Build.VERSION.RELEASE; // 例如 "10"
        String deviceModel = Build.MODEL; // 例如 "SM-G960U"
        String buildId = Build.ID; // 例如 "QP1A.190711.020"

        String webkitVersion = "537.36";
        String safariVersion = "4.0";
        String cbVersion = getChromeVersion();
        // Without Chrome the Chrome token is left out; otherwise a leading space places it after
        // "Version/4.0", giving "...Version/4.0 Chrome/<version> Mobile Safari/537.36".
        if (TextUtils.isEmpty(cbVersion)) {
            cbVersion = "";
        } else {
            cbVersion = " " + cbVersion;
        }
        String userAgent = String.format(
                "Mozilla/5.0 (Linux; Android %s; %s Build/%s) AppleWebKit/%s (KHTML, like Gecko) Version/%s%s Mobile Safari/%s",
                androidVersion, deviceModel, buildId, webkitVersion, safariVersion, cbVersion, webkitVersion);
        DEFAULT_USER_AGENT = userAgent;
        return DEFAULT_USER_AGENT;
    }

    private static String getChromeVersion() {
        String chromeVersionString = "";
        try {
            // NameNotFoundException means Chrome is absent and leaves the empty string; other
            // exceptions are not caught here.
            PackageInfo packageInfo = BBModuleManager.getContext().getPackageManager().getPackageInfo("com.android.chrome", 0);
            if (packageInfo == null) return chromeVersionString;
            String versionName = packageInfo.versionName;
            String type = "Chrome";
            chromeVersionString = type + "/" + versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return chromeVersionString;
    }

    /**
     * Keys come out in sorted order, and for a repeated key only the first value is kept. A null
     * or non-hierarchical URL throws inside the try, so the map returned is empty.
     */
    public static TreeMap<String, String> getUrlParamsMap(String url) {
        TreeMap<String, String> params = new TreeMap<>();
        Uri uri;
        try {
            uri = Uri.parse(url);
            for (String queryParameterName : uri.getQueryParameterNames()) {
                params.put(queryParameterName, uri.getQueryParameter(queryParameterName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }
}
