/*
 * Supplies app identity values (app id, product id, channel, platform code, device form, version
 * code and name) and decides whether the build counts as international or inland. Most getters
 * keep a static field and fill it on first use, from manifest metadata via loadMetaData, from
 * getChCode, or from PackageManager. Later calls return the cached value until a setter replaces
 * it. getPlatform combines isInternationalApp, which caches its own three-state verdict, with the
 * default locale. Every lookup reaches the Android context through BBModuleManager.getContext().
 */
package com.jalnoren.color.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.util.HashSet;
import java.util.Locale;

public class ColoringProjectUtil extends ProjectHelper {
    private static String mAppId;
    private static String mAppProductId;
    private static String mChannel;
    private static String mPlatForm;//2：国内、3：国际
    private static String mVersionCode;
    private static String mVersionName;

    private static final String PLATFORM_INLAND = "2";//国内
    private static final String PLATFORM_OVERSEAS = "3";//海外

    private static final int TYPE_INTERNATIONAL_APP = 1;//国际版
    private static final int TYPE_INLAND_APP = 2;//国内版
    /**
     * Three-state cache. 0 means not yet decided, so the first isInternationalApp call does the
     * lookup and stores 1 or 2, and later calls answer from this field alone.
     */
    private static int isInternationalApp;//0为默认，不能判断。1为国际版，2为国内版

    private static final String HUAWEI_GLOBAL_PACKAGENAME = "com.ralbetec.jalnoren.world.huawei.global";
    private static final String KIDS_PACKAGENAME = "com.ralbetec.jalnoren.kids";

    /**
     * Holds every entry of freeOverseasChannelSet as well, so a free overseas channel also passes
     * isOverseasChannel.
     */
    private static final HashSet overseasChannelSet = new HashSet() {
        {
            add("A005");
            add("A023_1");
            add("A023_2");
            add("A026");

            add("A004_1");
            add("A016_1");
            add("A017_1");
        }
    };
    private static final HashSet freeOverseasChannelSet = new HashSet() {
        {
            add("A004_1");
            add("A016_1");
            add("A017_1");
        }
    };

    /**
     * 处理包信息
     */
    private static void dealPackageInfo() {
        // If the package lookup fails, the version fields keep their previous, usually empty,
        // values, so the getters return them and try the lookup again on their next call.
        try {
            Context context = BBModuleManager.getContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            mVersionName = packageInfo.versionName;
            mVersionCode = packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String getAppId() {
        // An empty or null cached id triggers a reload. Without a context the field stays as it
        // was and that value is returned.
        if (TextUtils.isEmpty(mAppId)) {
            Context context = BBModuleManager.getContext();
            if (context != null) {
                String appid = String.valueOf(loadMetaData(context, "APP_ID"));
                mAppId = appid;
            }
        }
        return mAppId;
    }

    public static String getAppProductId() {
        if (TextUtils.isEmpty(mAppProductId)) {
            Context context = BBModuleManager.getContext();
            if (context != null) {
                String appProductId = String.valueOf(loadMetaData(context, "and_app_product_id"));
                mAppProductId = appProductId;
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

    //2：国内、3：国际
    public static String getPlatform() {
        // Computed once and cached. Example: an inland build under en_US gives "3" because the
        // language is not zh, and zh_TW gives "3" because the country is not CN. Only zh_CN on an
        // inland build gives "2".
        if (TextUtils.isEmpty(mPlatForm)) {
            if (isInternationalApp() || isInternationalLocale()) {
                mPlatForm = PLATFORM_OVERSEAS;
            } else {
                mPlatForm = PLATFORM_INLAND;
            }
        }
        return mPlatForm;
    }

    public static String getTablet() {
        Configuration configuration = BBModuleManager.getContext().getResources().getConfiguration();
        int screenLayout = configuration.screenLayout;
        // Masking with 0x0f keeps the screen-size bits of screenLayout, so large and xlarge
        // screens report "pad" and smaller or undefined sizes report "phone". This result is
        // recomputed on each call.
        if ((screenLayout & 0x0f) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {//平板
            return "pad";
        }
        return "phone";
    }

    public static String getVersionCode() {
        if (TextUtils.isEmpty(mVersionCode)) {
            // 处理包信息
            dealPackageInfo();
        }
        return mVersionCode;
    }

    public static String getVersionName() {
        if (TextUtils.isEmpty(mVersionName)) {
            // 处理包信息
            dealPackageInfo();
        }
        return mVersionName;
    }

    public static boolean isKids() {
        return false;
    }

    public static boolean isFreeOverseasChannelSet(String channel) {
        return freeOverseasChannelSet.contains(channel);
    }

    public static boolean isOverseasChannel(String channel) {
        return overseasChannelSet.contains(channel);
    }

    //直接读元文件获取判断渠道，是否为国际版
    public static boolean isInternationalApp() {
        if (isInternationalApp == TYPE_INTERNATIONAL_APP) {
            return true;
        } else if (isInternationalApp == TYPE_INLAND_APP) {
            return false;
        }

        // A failure while reading the channel metadata is only printed, and the check falls
        // through to the package-name test.
        try {
            if (isOverseasChannel(String.valueOf(loadMetaData(BBModuleManager.getContext(), "UMENG_CHANNEL")))) {
                isInternationalApp = TYPE_INTERNATIONAL_APP;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (HUAWEI_GLOBAL_PACKAGENAME.equals(BBModuleManager.getContext().getPackageName())) {
            isInternationalApp = TYPE_INTERNATIONAL_APP;
            return true;
        }

        // Neither test matched, so the inland verdict is cached for every later call.
        isInternationalApp = TYPE_INLAND_APP;
        return false;
    }

    private static boolean isInternationalLocale() {
        // True when either the language is not zh or the country is not CN, so only the exact
        // zh/CN pair counts as inland.
        return !TextUtils.equals("zh", Locale.getDefault().getLanguage()) || !TextUtils.equals("CN", Locale.getDefault().getCountry());
    }

    public static void setAppId(String appId) {
        // Setting null or an empty string makes the next getAppId reload the value from metadata.
        mAppId = appId;
    }

    public static void setChannel(String channel) {
        mChannel = channel;
    }
}
