package com.jalnoren.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.color.bean.OpenAppBean;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.interfaces.IOpenRecommendAppListener;

/**
 * Opens an app's page in an app store ("market://details?id=..."), in a given store or in any.
 */
public class MarketUtil {
    private static final String GOOGLE_PLAY = "com.android.vending";

    /** The details page of the id (an app key, optionally with "&referrer=..."). */
    private static Uri detailsUri(String idAndParams) {
        // The id and params are appended as given, without encoding.
        return Uri.parse("market://details?id=" + idAndParams);
    }

    private static boolean start(Intent intent) {
        Context context = BBHelper.getAppContext();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Opens the page in the given store; any store when it is missing. */
    public static boolean openMarket(String idAndParams, String marketPackage) {
        if (TextUtils.isEmpty(idAndParams)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, detailsUri(idAndParams));
        // The store package is set only when that store is installed; otherwise any store may take
        // the intent.
        if (!TextUtils.isEmpty(marketPackage) && ApkUtil.isInstalled(marketPackage)) {
            intent.setPackage(marketPackage);
        }
        return start(intent);
    }

    /** Opens a full market uri in whatever store handles it. */
    public static boolean openMarket(Uri marketUri) {
        // A null uri returns false.
        return marketUri != null && start(new Intent(Intent.ACTION_VIEW, marketUri));
    }

    public static boolean openOtherMarket(String idAndParams) {
        return openMarket(idAndParams, null);
    }

    public static boolean openHuaweiMarket(String idAndParams) {
        return openMarket(idAndParams, "com.huawei.appmarket");
    }

    public static boolean openSamsungMarket(String idAndParams) {
        return openMarket(idAndParams, "com.sec.android.app.samsungapps");
    }

    public static void openRecommendApp(OpenAppBean bean) {
        openRecommendApp(bean, null);
    }

    /**
     * Launches the app when it is installed; else opens its store page (Google Play when there);
     * the listener hears which step was taken.
     */
    public static void openRecommendApp(OpenAppBean bean, IOpenRecommendAppListener listener) {
        // An empty key does nothing, and the listener is not called.
        if (bean == null || TextUtils.isEmpty(bean.appKey)) {
            return;
        }
        // An installed app is launched and no store is opened.
        if (ApkUtil.isInstalled(bean.appKey)) {
            ApkUtil.launchApp(bean.appKey, false);
            if (listener != null) {
                listener.launchApp(bean);
            }
            return;
        }
        // Offline, the listener hears isNoNetActive and no store is opened.
        if (!KidsNetUtil.isConnect()) {
            if (listener != null) {
                listener.isNoNetActive(bean);
            }
            return;
        }
        if (listener != null) {
            // Called before the store is opened, whether or not opening succeeds.
            listener.isStartToDownloadApkOrOpenMarket(bean);
        }
        // Google Play is preferred when installed. The listener is told which store was chosen
        // even if it failed to open.
        if (ApkUtil.isInstalled(GOOGLE_PLAY)) {
            openMarket(bean.appKey, GOOGLE_PLAY);
            if (listener != null) {
                listener.openGoogleMarket(bean);
            }
        } else {
            openOtherMarket(bean.appKey);
            if (listener != null) {
                listener.openMarket(bean);
            }
        }
    }
}
