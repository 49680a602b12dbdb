/*
 * Decides once per process whether the device's locale country is one of the countries keyed in a
 * fixed map, and caches that answer for every later call. The country comes from the app context's
 * configuration, lowercased, and is looked up against the map's lowercase two-letter keys; only a
 * non-empty mapped name counts as supported. printEnableCountry logs the map and, through
 * checkCountry, also fills the cache.
 */
package com.jalnoren.plugin.ump.manager;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.base.BBModuleManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocaleHelper {
    /**
     * Keys are lowercase ISO country codes; the values serve only for the non-empty test and for
     * logging.
     */
    private static final Map<String, String> MAP;
    /**
     * Null until the first checkCountry; afterwards it holds the result for the process, so a
     * later locale change is not picked up.
     */
    private static Boolean sEnableCmp = null;

    static {
        MAP = new HashMap<>();
        MAP.put("be", "Belgium");// 比利时
        MAP.put("bg", "Bulgaria");// 保加利亚
        MAP.put("cz", "Czechia");// 捷克
        MAP.put("dk", "Denmark");// 丹麦
        MAP.put("de", "Germany");// 德国
        MAP.put("ee", "Estonia");// 爱沙尼亚
        MAP.put("ie", "Ireland");// 爱尔兰
        MAP.put("gr", "Greece");// 希腊
        MAP.put("es", "Spain");// 西班牙
        MAP.put("fr", "France");// 法国
        MAP.put("hr", "Croatia");// 克罗地亚
        MAP.put("is", "Iceland");// 冰岛
        MAP.put("it", "Italy");// 意大利
        MAP.put("cy", "Cyprus");// 塞浦路斯
        MAP.put("lv", "Latvia");// 拉脱维亚
        MAP.put("li", "Liechtenstein");// 列支敦士登
        MAP.put("lt", "Lithuania");// 立陶宛
        MAP.put("lu", "Luxembourg");// 卢森堡
        MAP.put("hu", "Humanity");// 匈牙利
        MAP.put("mt", "Malta");// 马耳他
        MAP.put("nl", "Netherlands");// 荷兰
        MAP.put("no", "Norway");// 挪威
        MAP.put("at", "Austria");// 奥地利
        MAP.put("pl", "Poland");// 波兰
        MAP.put("pt", "Portugal");// 葡萄牙
        MAP.put("ro", "Romania");// 罗马尼亚
        MAP.put("sk", "Slovakia");// 斯洛伐克
        MAP.put("si", "Slovenia");// 斯洛文尼亚
        MAP.put("fi", "Finland");// 芬兰
        MAP.put("se", "Sweden");// 瑞典
        MAP.put("ch", "Switzerland");// 瑞士
        MAP.put("gb", "United Kingdom");// 英国
    }

    /**
     * 当前设备，是否支持cmp
     */
    public static boolean checkCountry() {
        if (sEnableCmp != null) {
            return sEnableCmp;
        }

        String country = getCountry();
        // Example: locale en_GB gives "gb", which maps to a name, so true; en_US gives "us" and a
        // locale without a country gives "", both absent, so TextUtils.isEmpty(null) makes the
        // result false.
        boolean enable = !TextUtils.isEmpty(MAP.get(country));
        sEnableCmp = enable;
        return sEnableCmp;
    }

    @NonNull
    private static String getCountry() {
        String country;
        // From API 24 the primary locale is the first entry of the configuration's locale list;
        // older versions read the single configuration.locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // SDK为 API 24，Android 7.0时
            Locale locale = BBModuleManager.getContext().getResources().getConfiguration().getLocales().get(0);
            KidsLogUtil.d(KidsLogTag.Ump, "获取locale = %s", locale);
            country = locale.getCountry().toLowerCase();
        } else {
            Locale locale = BBModuleManager.getContext().getResources().getConfiguration().locale;
            KidsLogUtil.d(KidsLogTag.Ump, "获取locale = %s", locale);
            country = locale.getCountry().toLowerCase();
        }
        return country;
    }

    public static void printEnableCountry() {
        KidsLogUtil.d(KidsLogTag.Ump, "当前支持的国家列表 = %s", MAP);
        KidsLogUtil.d(KidsLogTag.Ump, "当前城市是否支持CMP = %s", checkCountry());
    }
}
