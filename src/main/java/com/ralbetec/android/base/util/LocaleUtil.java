package com.ralbetec.android.base.util;

/**
 * 当前应用语言的编号, 见 {@link LanguageUtil#getLanguageInt()}。
 */
public final class LocaleUtil {

    private LocaleUtil() {
    }

    public static int getLanguage() {
        return LanguageUtil.getLanguageInt();
    }
}
