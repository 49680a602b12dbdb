/*
 * Wraps com.ralbetec.android.base.util.LanguageUtil, holding the system language, an app-chosen
 * language and a default language in static fields. setAppLanguage and refreshLanguage push the
 * effective language to the base class through updateLanguage, where "default" means follow the
 * system language. getLanguage keeps the first system language it reads until refreshLanguage
 * reads it again. getLangGroup sorts the base class's numeric language code into four named
 * groups.
 */
package com.ralbetec.jalnoren.utils;

import android.text.TextUtils;

/**
 * @Description: 语言相关工具类
 */
public class LanguageUtil {
    public interface Language {
        String ZH = "zh";//中文
        String ZHT = "zht";//繁体
        String HI = "hi";//印度语
        String AR = "ar";//阿拉伯语
        String MS = "ms";//马来语
        String JA = "ja";//日语
        String KO = "ko";//韩语
        String DE = "de";//德语
        String FR = "fr";//法语
        String ES = "es";//西班牙语
        String IT = "it";//意大利语
        String PT = "pt";//葡萄牙语
        String TH = "th";//泰语
        String VI = "vi";//越南语
        String PL = "pl";//波兰语
        String RU = "ru";//俄语
        String TR = "tr";//土耳其语
        String IN = "in";//印度尼西亚语
        /**
         * Indonesian has two codes here: "in" as Android reports it and "id" as used on iOS.
         */
        String IN_IOS = "id";//ios印度尼西亚语
        String EN = "en";//英文
        String DEFAULT = "default";//系统默认
    }

    private static String mLanguage;//系统语言
    private static String mAppLanguage;//需要显示的语言
    private static String mDefaultLanguage;//默认语言

    /**
     * 获取默认语言
     */
    private static String getDefaultLanguage() {
        // Only en, zh or zht are accepted as the default; anything else, including null, gives en.
        if (TextUtils.equals(mDefaultLanguage, Language.EN)
                || TextUtils.equals(mDefaultLanguage, Language.ZH)
                || TextUtils.equals(mDefaultLanguage, Language.ZHT)) {
            return mDefaultLanguage;
        }
        return Language.EN;
    }

    /**
     * 获取系统语言，首次获取后缓存
     */
    public static String getLanguage() {
        // An empty or null result is not cached, so the next call asks the base class again.
        if (!TextUtils.isEmpty(mLanguage)) {
            return mLanguage;
        }
        mLanguage = com.ralbetec.android.base.util.LanguageUtil.getLanguage();
        return mLanguage;
    }

    /**
     * 刷新语言
     */
    public static String refreshLanguage() {
        // Rereads the system language unconditionally, then reapplies the app language so a
        // "default" setting follows the new system language.
        mLanguage = com.ralbetec.android.base.util.LanguageUtil.getLanguage();
        updateLanguage();
        return mLanguage;
    }

    /**
     * 设置app指定的语言
     *
     * @param language default指跟系统语言走
     */
    public static void setAppLanguage(String language) {
        // Null or empty is stored, but updateLanguage then leaves the base class unchanged.
        mAppLanguage = language;
        updateLanguage();
    }

    /**
     * 默认语言
     */
    public static void setDefaultLanguage(String defaultLanguage) {
        mDefaultLanguage = defaultLanguage;
        // Kept locally for getDefaultLanguage and also forwarded to the base class.
        com.ralbetec.android.base.util.LanguageUtil.setDefaultLanguage(defaultLanguage);
    }

    /**
     * 更新语言
     */
    private static void updateLanguage() {
        // With no app language chosen, the base class keeps whatever language it already has.
        if (TextUtils.isEmpty(mAppLanguage)) {
            return;
        }
        if (TextUtils.equals(mAppLanguage, Language.DEFAULT)) {
            // Uses the cached system language, which stays the same until refreshLanguage rereads
            // it.
            com.ralbetec.android.base.util.LanguageUtil.setAppLanguage(getLanguage());

        } else {
            com.ralbetec.android.base.util.LanguageUtil.setAppLanguage(mAppLanguage);
        }
    }

    /**
     * android系统语言代码
     */
    public static String getAndroidLanguage() {
        return com.ralbetec.android.base.util.LanguageUtil.getAndroidLanguage();
    }

    /**
     * 将in转换为宝宝巴士使用的id，其他语言原样返回
     */
    private static String getJalnorenLanguage(String language) {
        // Maps "in" to "id"; every other code, including null, is returned unchanged.
        if (TextUtils.equals(language, Language.IN))
            return Language.IN_IOS;
        else
            return language;
    }

    /**
     * 取语言分组
     */
    public static String getLangGroup() {
        int lanInt = getLanguageInt();
        // The branches cover every int: 1 or less and 15 or more give the first group, 2 to 6 the
        // second, 7 to 10 the third, 11 to 14 the fourth, e.g. 8 gives the third.
        if (lanInt >= 15 || lanInt <= 1) {
            return "泰语_简体";
        } else if (lanInt <= 6) {
            return "繁体_英语_日语_法语";
        } else if (lanInt <= 10) {
            return "俄语_韩语_阿语_葡语";
        } else if (lanInt <= 14) {
            return "西语_越南语_印度语_印尼语";
        }
        return "";
    }

    /**
     * 系统语言
     */
    public static String getLanguageChinese() {
        return com.ralbetec.android.base.util.LanguageUtil.getLanguageChinese();
    }


    /**
     * 获取宝宝巴士语言
     *
     * @return 语言映射的int值
     */
    public static int getLanguageInt() {
        // The numeric code comes straight from the base class with no caching here.
        return com.ralbetec.android.base.util.LanguageUtil.getLanguageInt();
    }
}
