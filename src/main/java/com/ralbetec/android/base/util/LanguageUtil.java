/*
 * Works out language codes from three sources: a static app language, a bb_app_language string
 * resource and the device default Locale. getAcceptAppLanguage and getAppLanguage build a
 * language-country tag from the static app language alone. getLanguage tries the resource, then a
 * configured default, then the system locale, and maps in to id. getLanguageInt and
 * getLanguageChinese turn that result into a numeric id or a Chinese label. Both static fields
 * start null and change only through their setters.
 */
package com.ralbetec.android.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.baselibrary.R;

import java.util.Locale;

/**
 * 语言工具类
 */
public class LanguageUtil {

    /**
     * Read only by getAcceptAppLanguage and getAppLanguage; getLanguage ignores it.
     */
    private static String sAppLanguage; //用于acceptLanguage
    /**
     * Read only when the resource says "default"; any value other than en, zh or zht acts as en.
     */
    private static String mDefaultLanguage;
    public static final String HANT = "zh-Hant";
    public static final String HANS = "zh-Hans";

    /**
     * Builds a tag with quality 1 from sAppLanguage and the current default country. For example,
     * zht with country TW gives "zh-Hant-TW;q=1", and in with ID gives "id-ID;q=1". An unset or
     * empty app language yields "".
     */
    public static String getAcceptAppLanguage() {

        if (TextUtils.isEmpty(sAppLanguage)) {
            return "";
        }

        // The country is read on every call, so a locale change shows up without resetting
        // anything.
        String country = Locale.getDefault().getCountry();

        if (TextUtils.equals(sAppLanguage, LanguageCodes.TRADITIONAL_CHINESE)) {
            return HANT + "-" + country + ";q=1";
        } else if (TextUtils.equals(sAppLanguage, LanguageCodes.SIMPLIFIED_CHINESE)) {
            return HANS + "-" + country + ";q=1";
        } else if (TextUtils.equals(sAppLanguage, LanguageCodes.INDONESIAN_LEGACY)) {
            return LanguageCodes.INDONESIAN + "-" + country + ";q=1";
        }

        return sAppLanguage + "-" + country + ";q=1";
    }

    /**
     * Same mapping as getAcceptAppLanguage without the ";q=1" suffix, e.g. zh with CN gives
     * "zh-Hans-CN"; the two methods must be changed together.
     */
    public static String getAppLanguage() {
        if (TextUtils.isEmpty(sAppLanguage)) {
            return "";
        }

        String country = Locale.getDefault().getCountry();

        if (TextUtils.equals(sAppLanguage, LanguageCodes.TRADITIONAL_CHINESE)) {
            return HANT + "-" + country;
        } else if (TextUtils.equals(sAppLanguage, LanguageCodes.SIMPLIFIED_CHINESE)) {
            return HANS + "-" + country;
        } else if (TextUtils.equals(sAppLanguage, LanguageCodes.INDONESIAN_LEGACY)) {
            return LanguageCodes.INDONESIAN + "-" + country;
        }

        return sAppLanguage + "-" + country;
    }

    /**
     * Codes as they appear in the resource and in comparisons. zht is a local code for Traditional
     * Chinese, not a locale language, and in is Java's older code for Indonesian.
     */
    private interface LanguageCodes {

        String DEFAULT = "default";
        String ENGLISH = "en";
        String KOREAN = "ko";
        String GERMAN = "de";
        String JAPANESE = "ja";
        String FRENCH = "fr";
        String RUSSIAN = "ru";
        String ARABIC = "ar";
        String PORTUGUESE = "pt";
        String SPANISH = "es";
        String VIETNAMESE = "vi";
        String HINDI = "hi";
        String INDONESIAN = "id";
        String INDONESIAN_LEGACY = "in";
        String THAI = "th";
        String TURKISH = "tr";
        String ITALIAN = "it";
        String POLISH = "pl";
        String MALAY = "ms";

        /**
         * 简体中文.
         */
        String SIMPLIFIED_CHINESE = "zh";

        /**
         * 繁体中文.
         */
        String TRADITIONAL_CHINESE = "zht";


    }

    /**
     * Resolution order is the resource first; a resource value of "default" is replaced by
     * getDefaultLanguage. If the resource is missing or empty, the system locale language passed
     * through getLanguageTransformZH is used. For example, an empty resource on a zh_TW device
     * returns zht.
     */
    public static String getAndroidLanguage() {
        String language = null;
        try {
            Context context = BBModuleManager.getContext();
            language = context.getResources().getString(R.string.bb_app_language);
            if (TextUtils.equals(LanguageCodes.DEFAULT, language)) {
                language = getDefaultLanguage();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
            // Any failure in the Chinese mapping is ignored, leaving the raw locale language as
            // the result.
            try {
                language = getLanguageTransformZH(language, Locale.getDefault().getCountry());
            } catch (Throwable t) {
                // nothing
            }
        }
        
        return language;
    }

    /**
     * 默认仅支持三种，en、zh、zht
     *
     * @return 默认语言
     */
    private static String getDefaultLanguage() {
        // A null or unsupported value falls back to en. This never returns empty, so the locale
        // fallback is skipped whenever the resource is "default".
        if (TextUtils.equals(mDefaultLanguage, LanguageCodes.ENGLISH) || TextUtils.equals(mDefaultLanguage, LanguageCodes.SIMPLIFIED_CHINESE) || TextUtils.equals(mDefaultLanguage, LanguageCodes.TRADITIONAL_CHINESE)) {
            return mDefaultLanguage;
        }
        return LanguageCodes.ENGLISH;
    }

    public static void setDefaultLanguage(String language) {
        mDefaultLanguage = language;
    }

    /**
     * Any code not listed, including an empty one, reads as 英语.
     */
    public static String getLanguageChinese() {
        String language = getLanguage();
        if (LanguageCodes.SIMPLIFIED_CHINESE.equals(language)) {
            return "简体";
        } else if (LanguageCodes.TRADITIONAL_CHINESE.equals(language)) {
            return "繁体";
        } else if (LanguageCodes.ENGLISH.equals(language)) {
            return "英语";
        } else if (LanguageCodes.GERMAN.equals(language)) {
            return "德语";
        } else if (LanguageCodes.JAPANESE.equals(language)) {
            return "日语";
        } else if (LanguageCodes.FRENCH.equals(language)) {
            return "法语";
        } else if (LanguageCodes.RUSSIAN.equals(language)) {
            return "俄语";
        } else if (LanguageCodes.KOREAN.equals(language)) {
            return "韩语";
        } else if (LanguageCodes.ARABIC.equals(language)) {
            return "阿拉伯语";
        } else if (LanguageCodes.PORTUGUESE.equals(language)) {
            return "葡萄牙语";
        } else if (LanguageCodes.SPANISH.equals(language)) {
            return "西班牙语";
        } else if (LanguageCodes.VIETNAMESE.equals(language)) {
            return "越南语";
        } else if (LanguageCodes.HINDI.equals(language)) {
            return "印度语";
        } else if (LanguageCodes.INDONESIAN.equals(language) || LanguageCodes.INDONESIAN_LEGACY.equals(language)) {
            return "印尼语";
        } else if (LanguageCodes.THAI.equals(language)) {
            return "泰语";
        } else if (LanguageCodes.TURKISH.equals(language)) {
            return "土耳其语";
        } else if (LanguageCodes.ITALIAN.equals(language)) {
            return "意大利语";
        } else if (LanguageCodes.POLISH.equals(language)) {
            return "波兰语";
        } else if (LanguageCodes.MALAY.equals(language)) {
            return "马来语";
        }

        return "英语";
    }

    /**
     * 获取语言ID 1 中文简体，2 中文繁体，3 英语，4 德语，5 日语，6 法语，7 俄语，8 韩语，9 阿拉伯语，10 葡萄牙语，
     * 11 西班牙语，12 越南语，13 印度语，14 印尼语，15 泰语，16 土耳其语，18 意大利语，19 波兰语，
     * 22 马来语，其他为英语
     *
     * @return 语言ID
     */
    public static int getLanguageInt() {
        // Ids are not contiguous: 17, 20 and 21 are never returned, and any unmatched code returns
        // 3, the same as en. Example: no resource and a zh locale with country HK gives zht, so 2.
        String language = getLanguage();
        if (LanguageCodes.SIMPLIFIED_CHINESE.equals(language)) {
            return 1;
        } else if (LanguageCodes.TRADITIONAL_CHINESE.equals(language)) {
            return 2;
        } else if (LanguageCodes.ENGLISH.equals(language)) {
            return 3;
        } else if (LanguageCodes.GERMAN.equals(language)) {
            return 4;
        } else if (LanguageCodes.JAPANESE.equals(language)) {
            return 5;
        } else if (LanguageCodes.FRENCH.equals(language)) {
            return 6;
        } else if (LanguageCodes.RUSSIAN.equals(language)) {
            return 7;
        } else if (LanguageCodes.KOREAN.equals(language)) {
            return 8;
        } else if (LanguageCodes.ARABIC.equals(language)) {
            return 9;
        } else if (LanguageCodes.PORTUGUESE.equals(language)) {
            return 10;
        } else if (LanguageCodes.SPANISH.equals(language)) {
            return 11;
        } else if (LanguageCodes.VIETNAMESE.equals(language)) {
            return 12;
        } else if (LanguageCodes.HINDI.equals(language)) {
            return 13;
        } else if (LanguageCodes.INDONESIAN.equals(language) || LanguageCodes.INDONESIAN_LEGACY.equals(language)) {
            return 14;
        } else if (LanguageCodes.THAI.equals(language)) {
            return 15;
        } else if (LanguageCodes.TURKISH.equals(language)) {
            return 16;
        } else if (LanguageCodes.ITALIAN.equals(language)) {
            return 18;
        } else if (LanguageCodes.POLISH.equals(language)) {
            return 19;
        } else if (LanguageCodes.MALAY.equals(language)) {
            return 22;
        }
        return 3;
    }

    /**
     * 包含了中文变体的 code 与 Server 值匹配
     *
     * @param language 语言
     * @param country  国家
     * @return 转换后的语言
     */
    public static String getLanguageTransformZH(String language, String country) {
        // Only zh is rewritten. With country CN, compared ignoring case, it stays zh; any other
        // country, including an empty one, becomes zht. Other languages pass through, e.g. (fr,
        // FR) gives fr.
        if (TextUtils.equals(LanguageCodes.SIMPLIFIED_CHINESE, language)) {//如果用户系统语言选择中文
            if (Locale.SIMPLIFIED_CHINESE.getCountry().equalsIgnoreCase(country)) {//如果国家择选中国
                return LanguageCodes.SIMPLIFIED_CHINESE;//返回中文简体
            } else {
                return LanguageCodes.TRADITIONAL_CHINESE;//返回中文繁体
            }
        }
        return language;
    }

    public static String getMNC() {
        // If the telephony service is unavailable the method returns ""; otherwise the value comes
        // from SimOperatorProxy.getSimOperator.
        TelephonyManager manager = (TelephonyManager) BBModuleManager.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            return SimOperatorProxy.getSimOperator(manager);
        }
        return "";
    }

    /**
     * The in-to-id correction runs after resolution, so callers see id even when the resource or
     * locale says in.
     */
    public static String getLanguage() {
        return getServerCorrectLanguage(getAndroidLanguage());
    }

    private static String getServerCorrectLanguage(String language) {
        if (TextUtils.equals(language, LanguageCodes.INDONESIAN_LEGACY)) {
            return LanguageCodes.INDONESIAN;
        }

        return language;
    }

    /**
     * Stored as given; later it is only compared against zht, zh and in, and any other value is
     * copied into the tag as it is.
     */
    public static void setAppLanguage(String appLanguage) {
        sAppLanguage = appLanguage;
    }
}
