package com.jalnoren.color.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.color.bean.OpenAppBean;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.MarketUtil;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

public class BusinessMarketUtil {
    /**
     * 到各自下载市场的下载地址
     */
    public static void openDownloadMarket(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Whitespace is trimmed before the id reaches any store call.
        url = url.trim();
        // Several codes share one store, as the two HUAWEI constants do, and A005 with A030. Code
        // C022 opens nothing, and any unlisted code goes to MarketUtil.openOtherMarket.
        switch (ProjectHelper.getChCode()) {
            case ChannelUtil.HUAWEI:
            case ChannelUtil.HUAWEI_SDK:
                MarketUtil.openHuaweiMarket(url);
                break;
            case "A022":
                MarketUtil.openSamsungMarket(url);
                break;
            case "A001":
                openBaiduMarket(url);
                break;
            case "A002":
                openQihooMarket(url);
                break;
            case "A003":
                openTencentMarket(url);
                break;
            case "A004":
                openXiaoMiMarket(url);
                break;
            case "A005":
            case "A030":
                openGoogleMarket(url);
                break;
            case "A006":
                openWandoujiaMarket(url);
                break;
            case "A016":
                openOppoMarket(url);
                break;
            case "A017":
                openVivoMarket(url);
                break;
            case "C022":
                break;
            default:
                MarketUtil.openOtherMarket(url);
                break;
        }
    }

    /**
     * 打开 Google Play 链接
     *
     * @param bean 参数描述
     */
    public static void openLinkForGoogle(OpenAppBean bean) {
        if (null == bean) {
            return;
        }
        // Builds appKey followed by a referrer whose inner separators are percent-encoded (%3D for
        // '=', %26 for '&'), so the whole utm list stays one referrer value. With appKey "com.x",
        // UTM "abc" and channel "A005" it starts
        // "com.x&referrer=utm_source%3Dabc%26utm_medium%3DA005". An empty googleUTM uses a fixed
        // fallback source.
        StringBuilder mStringBuilder = new StringBuilder();
        if (TextUtils.isEmpty(bean.googleUTM)) {
            mStringBuilder.append(bean.appKey);
            mStringBuilder.append("&referrer=utm_source%3D其他");
        } else {
            mStringBuilder.append(bean.appKey);
            mStringBuilder.append("&referrer=utm_source%3D");
            mStringBuilder.append(bean.googleUTM);
        }
        mStringBuilder.append("%26utm_medium%3D");
        mStringBuilder.append(ProjectHelper.getChCode());
        mStringBuilder.append("%26utm_campaign%3D");
        mStringBuilder.append(KidsAppUtil.getAppPackageName());
        mStringBuilder.append("%26utm_term%3D");
        mStringBuilder.append(KidsAppUtil.getAppVersionName());
        L.d(mStringBuilder.toString());
        /**判断手机中是否有 Google Play 应用，如果有直接启动Google Play 打开链接
         * 如果没有，直接通过浏览器打开*/
        if (checkGoogleMarket()) {
            openGoogleMarket(mStringBuilder.toString());
        } else {
            MarketUtil.openOtherMarket(mStringBuilder.toString());
        }
    }

    public static void openOppoMarket(String url) {
        Uri marketUri;
        try {
            String oppoZmt = AppUtil.getDefault().getOPPO_ZMT();

            if(TextUtils.isEmpty(oppoZmt)){
                oppoZmt = "other";
            }
            L.e("===oppo===", "openMarketData oppoZmt" + oppoZmt);
            marketUri = Uri.parse("market://details?id=" + url + "&caller=" + KidsAppUtil.getAppPackageName() + "&m=" + oppoZmt);
            MarketUtil.openMarket(marketUri);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * Google Market
     */
    private static boolean checkGoogleMarket() {
        // Used only by openLinkForGoogle to choose between the direct store call and
        // openOtherMarket.
        return ApkUtil.isInstalled("com.android.vending");
    }

    /**
     * 三星 Star
     */
    public static boolean checkSamsungMarket() {
        return ApkUtil.isInstalled("com.sec.android.app.samsungapps");
    }

    /**
     * 是否安装了小米应用市场
     */
    public static boolean checkXiaoMiMarket() {
        return ApkUtil.isInstalled("com.xiaomi.market");
    }

    /**
     * 百度
     */
    private static void openBaiduMarket(String url) {
        // Each store helper passes the id together with that store's package name, leaving intent
        // building to MarketUtil.openMarket.
        MarketUtil.openMarket(url, "com.baidu.appsearch");
    }

    /**
     * 谷歌Play Store
     */
    public static void openGoogleMarket(String url) {
        MarketUtil.openMarket(url, "com.android.vending");
    }

    /**
     * 奇虎360
     */
    private static void openQihooMarket(String url) {
        MarketUtil.openMarket(url, "com.qihoo.appstore");
    }

    /**
     * 腾讯
     */
    private static void openTencentMarket(String url) {
        MarketUtil.openMarket(url, "com.tencent.android.qqdownloader");
    }

    /**
     * VIVO Market
     */
    private static void openVivoMarket(String url) {
        MarketUtil.openMarket(url, "com.bbk.appstore");
    }

    /**
     * 豌豆荚
     */
    private static void openWandoujiaMarket(String url) {
        MarketUtil.openMarket(url, "com.wandoujia.phoenix2");
    }

    /**
     * 小米
     */
    private static void openXiaoMiMarket(String url) {
        MarketUtil.openMarket(url, "com.xiaomi.market");
    }
}
