package com.jalnoren.utils;

import com.jalnoren.plugin.ump.manager.LocaleHelper;
import com.ralbetec.android.base.BBModuleManager;

import java.util.Locale;

/**
 * The device's region as the ad SDKs' consent rules see it.
 */
public class CountryUtil {

    /** A country of the consent (CMP) list, or the United States. */
    public static boolean isEuropeOrUS() {
        if (LocaleHelper.checkCountry()) {
            return true;
        }
        Locale locale = BBModuleManager.getContext().getResources().getConfiguration().getLocales().get(0);
        return "US".equalsIgnoreCase(locale.getCountry());
    }
}
