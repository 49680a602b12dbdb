/*
 * Reports which app stores are installed and opens store links: the Google Play check is a package
 * lookup done here, and the other four methods pass their call unchanged to the colouring app's
 * class of the same name.
 */
package com.jalnoren.utils;

/**
 * 应用市场判断与跳转，其余实现见颜色应用的 BusinessMarketUtil
 */
public class BusinessMarketUtil {

    /**
     * 是否安装了 Google Play
     */
    public static boolean checkGoogleMarket() {
        return ApkUtil.isInstalled("com.android.vending");
    }

    public static boolean checkSamsungMarket() {
        return com.jalnoren.color.utils.BusinessMarketUtil.checkSamsungMarket();
    }

    public static boolean checkXiaoMiMarket() {
        return com.jalnoren.color.utils.BusinessMarketUtil.checkXiaoMiMarket();
    }

    public static void openGoogleMarket(String url) {
        com.jalnoren.color.utils.BusinessMarketUtil.openGoogleMarket(url);
    }

    public static void openDownloadMarket(String url) {
        com.jalnoren.color.utils.BusinessMarketUtil.openDownloadMarket(url);
    }
}
