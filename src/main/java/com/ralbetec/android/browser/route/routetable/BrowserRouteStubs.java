/*
 * Supplies do-nothing counterparts for browser route operations, one static method per operation,
 * each taking an IBrowserRouteInterface that it never reads. The query methods hand back fixed
 * values: false for the boolean checks, an empty string for the string ones and null for the bean
 * lookups. Every void method has an empty body, so calling any of them has no side effect.
 */
package com.ralbetec.android.browser.route.routetable;

import com.ralbetec.android.browser.route.routetable.pojo.RouteResultActivityInsertConfigBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultPackageInfoBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultVipInfoBean;

import java.util.HashMap;

/**
 * 浏览器路由接口的默认实现集合，均为空实现或返回默认值。
 */
public final class BrowserRouteStubs {

    /**
     * Reports not blocked for any argument, including a null ibri, because the parameter is never
     * dereferenced.
     */
    public static boolean isPlaybackBlocked(IBrowserRouteInterface ibri) {
        return false;
    }

    public static String getPlaybackStatus(IBrowserRouteInterface ibri) {
        return "";
    }

    public static boolean isCaptureEnabled(IBrowserRouteInterface ibri) {
        return false;
    }

    public static void notifyPayPlan(IBrowserRouteInterface ibri, String aPayPlansId, String aPayPlansName,
            String aPayPlansPrice) {
    }

    public static void openUrlWithTimeout(IBrowserRouteInterface ibri, String url, String title, String type,
            int timeout) {
    }

    public static void closeWebClick(IBrowserRouteInterface ibri) {
    }

    public static String getNetworkType(IBrowserRouteInterface ibri) {
        return "";
    }

    public static void playAudio(IBrowserRouteInterface ibri, String url, int timeout) {
    }

    public static void stopAudio(IBrowserRouteInterface ibri) {
    }

    /**
     * Returns null rather than an empty bean, so a caller must null-check before reading fields;
     * WorldRouteTable treats a null bean from a similar lookup as request-unfind.
     */
    public static RouteResultPackageInfoBean getPackageInfo(IBrowserRouteInterface ibri) {
        return null;
    }

    public static void showOffline(IBrowserRouteInterface ibri) {
    }

    /**
     * Accepts the full share payload but discards every argument; nothing is validated, so empty
     * strings or zero sizes are never rejected here.
     */
    public static void shareContent(IBrowserRouteInterface ibri, String platform, String station,
            String orderId, String relationId, String title, int imageWidth, int imageHeight, String url,
            int pageType, String wxMiniAppUserName, int imageFrom, String path, int tile,
            int carId) {
    }

    public static void showLoadingView(IBrowserRouteInterface ibri) {
    }

    /**
     * The raw HashMap is neither read nor stored, so its contents, and any later changes to it,
     * have no effect.
     */
    public static void saveWithParams(IBrowserRouteInterface ibri, int type, String interfaceName,
            HashMap params) {
    }

    public static void subsClick(IBrowserRouteInterface ibri, String payPlansId, String payPlansName,
            String payPlansPrice, String paySuccessCallbackString) {
    }

    public static void hideLoadingView(IBrowserRouteInterface ibri) {
    }

    public static void parentCheckResult(IBrowserRouteInterface ibri, String tabSelectParameters,
            String successCallbackToken) {
    }

    public static void saveImageToAlbum(IBrowserRouteInterface ibri, String url) {
    }

    public static RouteResultVipInfoBean getVipInfo(IBrowserRouteInterface ibri) {
        return null;
    }

    public static void openMiniProgram(IBrowserRouteInterface ibri, String type, String miniId) {
    }

    public static RouteResultActivityInsertConfigBean getActivityInsertPictureConfig(
            IBrowserRouteInterface ibri) {
        return null;
    }

    public static void clearCache(IBrowserRouteInterface ibri) {
    }

}
