/*
 * Keeps a map from an image's file name to a registered local URL, so a remote image URL can be
 * swapped for a local one with the same file name while its query string is carried over.
 */
package com.jalnoren.ralbetec.jalnoren.color.manager;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 默认页面数据配置，可以动态设置
 */
public class DefaultPageDataManager {

    /**
     * The key is getResIdByUrl of the stored URL itself, so a lookup matches only when the remote
     * URL ends in the same file name.
     */
    private static final ConcurrentHashMap<String, String> picResMap = new ConcurrentHashMap<>();

    /**
     * 通过URL设置数据
     * 可以通过一个Http url 获取对应的本地图片URL ，图片ID为key，设置的本地URL为value
     *
     * @param url eg: .../static/paint_defaultImg/supermarket_het.png
     * @return eg: file:///android_theme/wallpaper_xty.png
     */
    public static String getAssetsUrlByHttpUrl(String url) {
        String key = getResIdByUrl(url);
        // Null when no local URL was registered for that name.
        String assetUrl = picResMap.get(key);
        if (!TextUtils.isEmpty(assetUrl) && !assetUrl.contains("?")) {//当前地址并没有设置指定参数
            //那么则携带此参数
            assetUrl += getParamByUrl(url);
        }
        return assetUrl;
    }


    /**
     * 通过url 获取参数信息（包括 ？）获取后参数赋值给原有值，防止原始参数丢失
     *
     * @param url eg: .../static/paint_defaultImg/supermarket_het.png?progECHO:0:2
     * @return eg: ?progECHO:0:2
     */
    public static String getParamByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String params = "";
        // Only the text between the first and second '?' is kept, so a?b?c yields ?b, and a
        // trailing '?' with nothing after it yields an empty string.
        String[] urls = url.split("\\?");
        if (urls.length > 1) {
            params = "?" + urls[1];
        }
        return params;
    }

    /**
     * 通过图片地址获得唯一的图片ID
     *
     * @param url eg: .../static/paint_defaultImg/supermarket_het.png?progECHO:0:2
     * @return eg: supermarket_het.png
     */
    public static String getResIdByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        //之前如果图片地址携带参数，则过滤特殊参数
        String[] urls = url.split("\\?");
        if (urls.length > 1) {
            url = urls[0];
        }

        //需要根据url提取
        //supermarket_het.png
        int index = url.lastIndexOf("/");
        //判定下标是否合乎规则，同时下标+1需要小于长度，否则下标可能越界
        if (index >= 0 && (index + 1) < url.length()) {
            String tempUrl = url.substring(index + 1);
            if (tempUrl.contains("?")) {
                //有时候可能还会携带"?",所以在这儿还可能需要在过滤一下
                int queryIndex = tempUrl.lastIndexOf("?");
                tempUrl = tempUrl.substring(0, queryIndex);
            }
            return tempUrl;
        } else {
            // A URL ending in '/' or containing no '/' gives an empty id, e.g. .../img/.
            return "";
        }
    }

    /**
     * 针对默认图片，设置其默认本地URL地址即可
     */
    public static void setPicResAssetsUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String key = getResIdByUrl(url);
        picResMap.put(key, url);
    }

}
