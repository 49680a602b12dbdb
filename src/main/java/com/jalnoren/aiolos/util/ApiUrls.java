package com.jalnoren.aiolos.util;

import android.text.TextUtils;

import com.jalnoren.aiolos.core.AiolosGlobals;

/**
 * Server addresses, all under the domain set in the config (setDomainInfo): a bare domain gets
 * "https://", a value with a scheme is used as it is.
 */
public class ApiUrls {

    public static String getBaseUrl() {
        String domain = AiolosGlobals.getConfig().getDomainInfo();
        if (TextUtils.isEmpty(domain)) {
            return "";
        }
        String base = domain.contains("://") ? domain : "https://" + domain;
        return base.endsWith("/") ? base : base + "/";
    }

    public static String getDeviceInitUrl() {
        return getBaseUrl() + "aiolos/device/init";
    }

    public static String getDeviceRegisterUrl() {
        return getBaseUrl() + "aiolos/device/register";
    }

    public static String getUploadUrl() {
        return getBaseUrl() + "aiolos/data/upload";
    }

    public static String getEventUrl() {
        return getBaseUrl() + "aiolos/event/report";
    }

    public static String getCrashUrl() {
        return getBaseUrl() + "aiolos/crash/report";
    }
}
