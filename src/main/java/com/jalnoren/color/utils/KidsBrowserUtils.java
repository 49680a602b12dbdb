/*
 * Builds and caches a mobile user-agent string from device build fields and the installed Chrome
 * version. It also collects a URL's query parameters into a key-sorted map.
 */
package com.jalnoren.color.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;

import java.util.Set;
import java.util.TreeMap;

/**
 * Describe: 浏览器工具类
 */
public class KidsBrowserUtils
{

    /**
     * An empty value means "not built yet". After the first build the cached string is returned.
     */
    private static String DEFAULT_USER_AGENT = "";

    public static String buildDefaultUserAgent()
    {
        if(!TextUtils.isEmpty(DEFAULT_USER_AGENT))
        {
            return DEFAULT_USER_AGENT;
        }
        String chromeVersion = getChromeVersion();
        DEFAULT_USER_AGENT = String.format(
                "Mozilla/5.0 (Linux; Android %s; %s Build/%s) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0%s Mobile Safari/537.36",
                Build.VERSION.RELEASE,
                Build.MODEL,
                Build.ID,
                TextUtils.isEmpty(chromeVersion) ? "" : " " + chromeVersion
        );
        return DEFAULT_USER_AGENT;
    }

    private static String getChromeVersion()
    {
        String chromeVersion = "";
        try
        {
            // Throws NameNotFoundException when Chrome is not installed, which yields an empty
            // string.
            PackageInfo chromeInfo = BBModuleManager.getContext().getPackageManager().getPackageInfo("com.android.chrome", 0);
            if(chromeInfo == null)
            {
                return chromeVersion;
            }
            chromeVersion = "Chrome/" + chromeInfo.versionName;

        } catch(PackageManager.NameNotFoundException e)
        {
            return chromeVersion;
        }
        return chromeVersion;
    }

    /**
     * 获取Url所有参数
     *
     * @param url url
     * @return treeMap
     */
    public static TreeMap<String, String> getUrlParamsMap(String url)
    {
        // TreeMap keeps the keys sorted. For a repeated name, getQueryParameter gives its first
        // value.
        TreeMap<String, String> params = new TreeMap<>();
        try
        {
            Uri uri = Uri.parse(url);
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            for(String queryParameterName : queryParameterNames)
            {
                params.put(queryParameterName, uri.getQueryParameter(queryParameterName));
            }
        } catch(Exception e)
        {
            e.printStackTrace();
        }
        return params;
    }

}
