/*
 * Supplies app and device facts for the common headers. App id and product id come from manifest
 * meta-data, and version name and code from the package info. It also gives the channel, a
 * platform code and a phone or pad label. Most values are cached in static fields after the first
 * non-empty read, and setAppId and setChannel override the cached value. Whether the app is
 * international is decided once, from a channel meta-data value and the package name, and kept in
 * isInternationalApp.
 */
package com.ralbetec.jalnoren.bbnetwork.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.ralbetec.android.base.AppContextProvider;
import com.ralbetec.jalnoren.bbnetwork.R;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.util.Locale;

public class ProjectUtil extends ProjectHelper{
    // app 版本信息
    private static String mVersionCode;
    private static String mVersionName;
    private static String mAppId;
    private static String mAppProductId;
    private static String mChannel;

    /**
     * Cached platform code, "3" when international and "2" otherwise; once set, it is not
     * recomputed if the locale changes later.
     */
    private static String mPlatForm;
    private static final String PLATFORM_INLAND = "2";
    private static final String PLATFORM_OVERSEAS = "3";
    // 标记当前应用是否是国际化应用
    private static int isInternationalApp;
    /** 对应manifest中的 国际化 应用 */
    private static final int TYPE_INTERNATIONAL_APP = 1;
    /** 对应manifest中的 国内 应用 */
    private static final int TYPE_INLAND_APP = 2;
    /** 国际版华为渠道 */
    private static final String HUAWEI_GLOBAL_PACKAGENAME = "com.ralbetec.jalnoren.world.huawei.global";
    private static final String KIDS_PACKAGENAME = "com.ralbetec.jalnoren.kids";

    public static String getAppId() {
        if (TextUtils.isEmpty(mAppId)) {
            Context context = AppContextProvider.getContext();
            if (context != null) {
                // The meta-data key name comes from a string resource. With a null context the id
                // stays unset and is read again on the next call.
                mAppId = String.valueOf(loadMetaData(context, context.getString(R.string.bb_network_meta_data_app_id)));
            }
        }
        return mAppId;
    }

    public static void setAppId(String appId) {
        // A non-empty value stops getAppId from reading meta-data.
        ProjectUtil.mAppId = appId;
    }

    public static void setChannel(String channel) {
        // A non-empty value stops getChannel from calling getChCode.
        ProjectUtil.mChannel = channel;
    }

    private static void dealPackageInfo() {
        try {
            Context context = AppContextProvider.getContext();
            PackageManager manager = context.getPackageManager();
            // Flags 0 asks for basic package info only. versionCode becomes text, so 230 becomes
            // "230"; if the lookup fails, both fields keep their earlier values.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            mVersionName = info.versionName;
            mVersionCode = info.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    public static String getAppProductId() {
        if (TextUtils.isEmpty(mAppProductId)) {
            Context context = AppContextProvider.getContext();
            if (context != null) {
                mAppProductId = String.valueOf(loadMetaData(context, context.getString(R.string.bb_network_meta_data_app_product_id)));
            }
        }
        return mAppProductId;
    }

    public static String getChannel() {
        if (TextUtils.isEmpty(mChannel)) {
            mChannel = getChCode();
        }
        return mChannel;
    }

    public static String getPlatform() {
        if (TextUtils.isEmpty(mPlatForm)) {
            // Either condition is enough: an inland app on a device set to en_US still gets "3".
            if (isInternationalApp() || isInternationalLocale()) {
                mPlatForm = PLATFORM_OVERSEAS;
            } else {
                mPlatForm = PLATFORM_INLAND;
            }
        }

        return mPlatForm;
    }

    public static String getTablet() {
        // Large and extra-large screen layouts count as a pad, small and normal as a phone. The
        // result is not cached, so a configuration change shows on the next call.
        boolean isPad = (AppContextProvider.getContext().getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        if (isPad) {
            return "pad";
        } else {
            return "phone";
        }
    }

    public static String getVersionCode() {
        if (TextUtils.isEmpty(mVersionCode)) {
            dealPackageInfo();
        }
        return mVersionCode;
    }

    public static String getVersionName() {
        if (TextUtils.isEmpty(mVersionName)) {
            dealPackageInfo();
        }
        return mVersionName;
    }

    public static boolean isInternationalApp() {
        // 0, the field's default, means not decided yet; 1 and 2 are cached answers.
        if (isInternationalApp == TYPE_INTERNATIONAL_APP) {
            return true;
        } else if (isInternationalApp == TYPE_INLAND_APP) {
            return false;
        } else {
            String appType;
            try {
                appType = String.valueOf(loadMetaData(AppContextProvider.getContext(), "UMENG_CHANNEL"));
                if ("A005".equals(appType)) {
                    isInternationalApp = TYPE_INTERNATIONAL_APP;
                    return true;
                }
            } catch (Exception e) {
                // A failed meta-data read is only logged, and the package-name check still runs.
                e.printStackTrace();
            }
            appType = AppContextProvider.getContext().getPackageName();
            if (HUAWEI_GLOBAL_PACKAGENAME.equals(appType)) {
                isInternationalApp = TYPE_INTERNATIONAL_APP;
                return true;
            }
            // Any other package is cached as inland, so later calls skip both checks.
            isInternationalApp = TYPE_INLAND_APP;
            return false;
        }
    }
    /**
     * 是否国际语言
     *
     */
    private static boolean isInternationalLocale() {
        // True unless the language is zh and the country is CN together; for example, zh_TW counts
        // as international.
        return !((TextUtils.equals("zh", Locale.getDefault().getLanguage())
                && TextUtils.equals("CN", Locale.getDefault().getCountry())));
    }

    public static boolean isKids() {
        String packageName = AppContextProvider.getContext().getPackageName();
        if (KIDS_PACKAGENAME.equals(packageName)) {
            return true;
        }
        return false;
    }

}
