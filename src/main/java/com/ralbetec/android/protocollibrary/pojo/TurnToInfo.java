/*
 * Parses a link's query string into public String fields by reflection: each key, lowercased,
 * names a field that takes the URL-decoded value. Links are cached by their exact text, so
 * repeated lookups return the same shared instance until removeCache drops it. Links without a
 * client value return null and are never cached.
 */
package com.ralbetec.android.protocollibrary.pojo;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 协议跳转链接 (...?Client=xx&Type=xx&Url=...) 的参数; 参数名不分大小写, 未给出的为 ""。
 */
public class TurnToInfo {

    /**
     * Thread-safe map with no size bound; entries leave only through removeCache.
     */
    private static final Map<String, TurnToInfo> CACHE = new ConcurrentHashMap<>();

    public String client = "";
    public String type = "";
    public String url = "";
    public String title = "";
    public String describe = "";
    public String image = "";
    public String opentype = "";
    public String packagename = "";
    public String oppopackage = "";
    public String appkey = "";
    public String secretkey = "";
    public String schemeurl = "";
    public String appname = "";
    public String isnewwindow = "";
    public String isremovenavigate = "";
    public String bottompageurl = "";
    public String isbuy = "";
    public String needbuy = "";
    public String isconfirm = "";
    public String nonconsume = "";
    public String packageid = "";
    public String stageid = "";
    public String orderbean = "";
    public String processid = "";
    public String processobjectid = "";
    public String parentchecktype = "";
    public String parentchecktitle = "";
    public String callbackfun = "";
    public String appletusername = "";
    public String appletpath = "";

    /**
     * 解析链接; 没有 Client 参数时为 null。结果按链接缓存。
     */
    public static TurnToInfo loadInfo(String link) {
        if (link == null) {
            return null;
        }
        TurnToInfo cached = CACHE.get(link);
        if (cached != null) {
            return cached;
        }
        // The text after the first '?' is the query, so a link with no '?' returns null.
        int q = link.indexOf('?');
        if (q < 0) {
            return null;
        }
        TurnToInfo info = new TurnToInfo();
        for (String pair : link.substring(q + 1).split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or with an empty key are skipped; 'a' and '=x' are dropped, while
            // 'Url=' sets url to "".
            if (eq <= 0) {
                continue;
            }
            // Lowercasing with Locale.US makes CLIENT, Client and client all set field client; a
            // repeated key overwrites the earlier value.
            String key = pair.substring(0, eq).toLowerCase(Locale.US);
            String value = decode(pair.substring(eq + 1));
            try {
                // getField sees only public fields, so unknown keys throw and are ignored; the
                // type and static checks keep static or non-String fields from being set.
                Field field = TurnToInfo.class.getField(key);
                if (field.getType() == String.class && !java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    field.set(info, value);
                }
            } catch (NoSuchFieldException | IllegalAccessException ignored) {
            }
        }
        // A missing Client or 'Client=' both return null, and such links are parsed again on every
        // call.
        if (info.client.isEmpty()) {
            return null;
        }
        CACHE.put(link, info);
        return info;
    }

    public static void removeCache(String link) {
        if (link != null) {
            CACHE.remove(link);
        }
    }

    private static String decode(String value) {
        try {
            // URLDecoder turns '+' into a space and %XX into bytes; a bad escape such as %G1
            // throws IllegalArgumentException and the raw value is kept.
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
}
