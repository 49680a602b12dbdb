/*
 * Static no-op counterparts for every IDeeplinkProtocolInterface callback except parentCheck. Each
 * takes the interface instance as its first argument and does not use it. The void methods have
 * empty bodies, and the one method with a result, jumpUrlInterceptor, returns false.
 */
package com.ralbetec.android.protocollibrary;

import androidx.lifecycle.Lifecycle;

/**
 * 页面逻辑NoOp
 */
public final class DeeplinkNoOpActions {
    public static void onAppDownload(IDeeplinkProtocolInterface mIDeeplinkProtocolInterface, String type, String pkg, String url, String title, boolean isconfirm, String oppopackage) {
    }

    public static void lightCoursePackage(IDeeplinkProtocolInterface mIDeeplinkProtocolInterface, boolean isbuy, boolean neednotifylogin, String url) {
    }

    public static void onJumpUrl(IDeeplinkProtocolInterface mIDeeplinkProtocolInterface, String type, String url, String sourceUrl) {
    }

    public static void openVipDetails(IDeeplinkProtocolInterface mIDeeplinkProtocolInterface) {
    }

    public static void turnToMarket(IDeeplinkProtocolInterface mIDeeplinkProtocolInterface, String pkg, String oppopackage) {
    }

    public static void vipRefresh(IDeeplinkProtocolInterface mIDeeplinkProtocolInterface) {
    }

    /**
     * Named with a lowercase first letter, unlike the interface's CoursePackage.
     */
    public static void coursePackage(IDeeplinkProtocolInterface mIDeeplinkProtocolInterface, boolean isbuy, String packageid, String stageid, boolean nonconsume) {
    }

    public static void loginAuto(IDeeplinkProtocolInterface mIDeeplinkProtocolInterface) {
    }

    public static void onSaveImage(IDeeplinkProtocolInterface mIDeeplinkProtocolInterface, String image) {
    }

    public static void exposureAnalysis(IDeeplinkProtocolInterface mIDeeplinkProtocolInterface, String url) {
    }

    public static void openLightCourse(IDeeplinkProtocolInterface mIDeeplinkProtocolInterface) {
    }

    public static void buyGoods(IDeeplinkProtocolInterface mIDeeplinkProtocolInterface, String orderbean, String outtradeno, String callbackfun) {
    }

    public static void onLogin(IDeeplinkProtocolInterface mIDeeplinkProtocolInterface) {
    }

    public static void protocolAnalysisError(IDeeplinkProtocolInterface mIDeeplinkProtocolInterface, String deeplinkUrl) {
    }

    /**
     * Returning false means nothing is intercepted, so BBProtocolLibraryManager still opens an
     * "inner" target page through openUrlInner.
     */
    public static boolean jumpUrlInterceptor(IDeeplinkProtocolInterface mIDeeplinkProtocolInterface, String name, String url, boolean isWindow, String params) {
        return false;
    }

    public static void openWebAnalysis(IDeeplinkProtocolInterface mIDeeplinkProtocolInterface, String url) {
    }

    public static void umengAnalysis(IDeeplinkProtocolInterface mIDeeplinkProtocolInterface, String eventname, String message) {
    }

    public static void onOpenApplet(IDeeplinkProtocolInterface mIDeeplinkProtocolInterface, String username, String path) {
    }

    public static void onShare(IDeeplinkProtocolInterface mIDeeplinkProtocolInterface, String type, String image, String url, String title, String describe, String appletusername, String appletpath, boolean hideSharePanel) {
    }

    public static void unknowClientProtocol(IDeeplinkProtocolInterface mIDeeplinkProtocolInterface, String url) {
    }

    public static void longScreenshotOperate(IDeeplinkProtocolInterface mIDeeplinkProtocolInterface, String type, String message) {
    }

    public static void openApp(IDeeplinkProtocolInterface mIDeeplinkProtocolInterface, String opentype, String pkg, String appkey, String secretkey, String schemeurl, String url, String appname, String title) {
    }

    public static void vipPackage(IDeeplinkProtocolInterface mIDeeplinkProtocolInterface, String packageId, String processid, String processobjectid, String outtradeno, String callbackfun) {
    }

    /**
     * Ignores every lifecycle event, whatever its value.
     */
    public static void lifeCycleCallback(IDeeplinkProtocolInterface mIDeeplinkProtocolInterface, Lifecycle.Event event) {
    }

    public static void logoutAccount(IDeeplinkProtocolInterface mIDeeplinkProtocolInterface) {
    }
}
