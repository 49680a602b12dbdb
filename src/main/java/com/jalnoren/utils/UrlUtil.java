package com.jalnoren.utils;

import android.text.TextUtils;

/**
 * Server addresses of the app: all of the colouring app's UrlUtil plus the world, package, user
 * centre, pay, video and activity services. Each service has a production host and, for debug
 * builds, a development or staging host; services split by region take the account's domain.
 */
public class UrlUtil extends com.jalnoren.color.utils.UrlUtil {
    private static final String ROOT = "kidsapp.example";
    private static final String PRODUCTION_MATRIX_HOST = "https://matrixdataapi." + ROOT;

    /** https://name.kidsapp.example, or its development/staging twin in debug builds. */
    static String host(String name) {
        if (KidsAppUtil.isDomainDebug()) {
            return "https://" + name + (KidsAppUtil.isDomainStaging() ? ".staging" : ".development") + ".platform." + ROOT;
        }
        return "https://" + name + "." + ROOT;
    }

    /** The regional host in production when a domain is given, else the plain host. */
    static String regionHost(String name, String domain) {
        if (KidsAppUtil.isDomainDebug() || TextUtils.isEmpty(domain)) {
            return host(name);
        }
        return "https://" + name + "-" + domain + "." + ROOT;
    }

    public static String getWorldApiHost() {
        // Hosts ending in "/" are bases for relative paths. The others are joined to a path that
        // starts with "/", as getVideoUrl does.
        return host("worldapi") + "/";
    }

    public static String getPackageHost() {
        return host("packageapi");
    }

    public static String getPinyinPackageHost() {
        return host("pinyinpackageapi");
    }

    public static String getAbcApiHost() {
        return host("abcapi");
    }

    public static String getUserCenterHost(String domain) {
        return regionHost("usercenter", domain) + "/";
    }

    /** The user centre's development host (debug) or production host. */
    public static String getUserCenterHost(boolean debug) {
        // Chooses by the argument alone, not by the build's debug or staging setting, and never
        // gives the staging host.
        return (debug ? "https://usercenter.development.platform." + ROOT : "https://usercenter." + ROOT) + "/";
    }

    public static String getOrderCenterHost() {
        return host("ordercenter") + "/";
    }

    public static String getPayHost(String domain) {
        return regionHost("pay", domain) + "/";
    }

    public static String getActHost(String domain) {
        return regionHost("act", domain);
    }

    public static String getVideoUrl() {
        return host("videoapi") + "/Video/GetVideoList";
    }

    public static String getVideoInfoUrl() {
        return host("videoapi") + "/Video/GetVideoInfo";
    }

    public static String getBIAPData() {
        return host("biap") + "/";
    }

    public static String getUrl4ResourceUrl() {
        return host("resource") + "/";
    }

    public static String getWebSubscribe() {
        return getServiceUrl() + "/subscribe";
    }

    public static String getDefaultDeleteAccount() {
        return getServiceUrl() + "/deleteAccount";
    }

    public static String getDefaultWithdrawDeleteAccount() {
        return getServiceUrl() + "/withdrawDeleteAccount";
    }

    /** Whether a request's cache key is the package recommendation request. */
    public static boolean containPackageRecommend(String cacheKey) {
        // Matches the text anywhere in the key; null never matches.
        return cacheKey != null && cacheKey.contains("Package/Recommend");
    }

    /** A url on the production matrix host moved onto this build's matrix host. */
    public static String coverMatrixUrl(String url) {
        if (url != null && url.startsWith(PRODUCTION_MATRIX_HOST)) {
            return getMatrixDataApiHost() + url.substring(PRODUCTION_MATRIX_HOST.length());
        }
        return url;
    }
}
