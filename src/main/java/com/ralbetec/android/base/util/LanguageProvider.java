package com.ralbetec.android.base.util;

/**
 * 当前应用语言代码, 见 {@link LanguageUtil#getLanguage()}。
 */
public final class LanguageProvider {

    private LanguageProvider() {
    }

    public static String getLanguage() {
        return LanguageUtil.getLanguage();
    }
}
