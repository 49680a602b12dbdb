/*
 * Caches network response strings in a key-value store, keyed by file type, an optional sub type
 * and a language joined with "$$". When no language is given, the language current at call time is
 * used, so a language change hides data saved under the old one. getKeyList recovers the sub types
 * stored for one file type and language.
 */
package com.ralbetec.jalnoren.base.manager;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.sp.BaseSpUtil;
import com.ralbetec.jalnoren.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络数据缓存
 * 按文件类型、二级分类和语种作为key存储
 */
public class NetCacheManager {
    private static NetCacheManager INSTANCE = new NetCacheManager();

    PackNetCacheSp cacheSp = new PackNetCacheSp();

    /**
     * Store that holds every key of this manager; getKeyList scans all of its keys.
     */
    class PackNetCacheSp extends BaseSpUtil {
        @Override
        protected boolean userMMKV() {
            return true;
        }

        @Override
        protected String getSpName() {
            return "common_net_cache_manager";
        }
    }

    /**
     * For example, ("config", "home", null) with current language "en" gives "config$$home$$en",
     * and an empty netType gives "config$$$$en".
     */
    private String getparam(String fileType, String netType, String lan) {
        if (TextUtils.isEmpty(netType)) {
            return getHeader(fileType) + getFooter(lan);
        } else {
            return getHeader(fileType) + netType + getFooter(lan);
        }
    }

    /**
     * 取当前语言的值
     *
     * @param fileType 文件类型
     * @param netType  文件类型二级分类
     * @param def      默认值
     */
    public String getData(String fileType, String netType, String def) {
        // Without a fileType there is no key, so def is returned. The matching saveData skips the
        // write in the same case.
        if (TextUtils.isEmpty(fileType)) {
            return def;
        }
        return cacheSp.getString(getparam(fileType, netType, null), def);
    }

    /**
     * 按当前语言存储数据
     */
    public void saveData(String fileType, String netType, String result) {
        if (TextUtils.isEmpty(fileType)) {
            return;
        }
        cacheSp.putString(getparam(fileType, netType, null), result);
    }

    /**
     * 指定语言的值
     *
     * @param fileType 文件类型
     * @param netType  文件类型二级分类
     * @param lan      语种
     * @param def      默认值
     */
    public String getData(String fileType, String netType, String lan, String def) {
        if (TextUtils.isEmpty(fileType)) {
            return def;
        }
        return cacheSp.getString(getparam(fileType, netType, lan), def);
    }

    /**
     * 按指定语言存储数据
     */
    public void saveData(String fileType, String netType, String lan, String result) {
        if (TextUtils.isEmpty(fileType)) {
            return;
        }
        cacheSp.putString(getparam(fileType, netType, lan), result);
    }

    public List<String> getKeyList(String fileType) {
        return getKeyList(fileType, null);
    }

    public List<String> getKeyList(String fileType, String lan) {
        // Returns null for an empty fileType or an empty store, but returns an empty list when
        // keys exist and none of them match.
        if (TextUtils.isEmpty(fileType)) {
            return null;
        }

        List<String> list = cacheSp.allKeys();
        if (list == null || list.size() == 0) {
            return null;
        }
        List<String> nList = new ArrayList<>();
        for (String key : list) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            //只解析带文件类型的
            String header = getHeader(fileType);
            String footer = getFooter(lan);
            // For example, for "config" with language "en", the keys "config$$home$$en",
            // "config$$$$en" and "config$$home$$fr" yield ["home", ""].
            if (key.startsWith(header) && key.endsWith(footer)) {
                nList.add(key.replace(header, "").replace(footer, ""));
            }
        }
        return nList;
    }

    private String getFooter(String lan) {
        // An empty or null lan falls back to LanguageUtil.getLanguage(), which is read again on
        // every call.
        return "$$" + (TextUtils.isEmpty(lan) ? LanguageUtil.getLanguage() : lan);
    }

    private String getHeader(String fileType) {
        return fileType + "$$";
    }

    public static NetCacheManager getInstance() {
        return INSTANCE;
    }
}
