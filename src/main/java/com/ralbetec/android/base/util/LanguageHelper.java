package com.ralbetec.android.base.util;

import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * 设备系统语言 (与应用语言无关), 如 zh-CN、en-US。
 */
public final class LanguageHelper {

    private LanguageHelper() {
    }

    public static String getDeviceLanguage() {
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Resources.getSystem().getConfiguration().getLocales().get(0)
                : Resources.getSystem().getConfiguration().locale;
        return locale == null ? "" : locale.toLanguageTag();
    }
}
