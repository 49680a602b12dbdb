/*
 * Handles taps on direct-customer ads. handleDirectAdClick reports the click and then takes one of
 * three paths: it asks for parent verification and re-enters itself when that passes, it sends
 * download-type ads down the installed, downloaded or market path, or it serializes the ad to JSON
 * and passes it to openAction. openAction can also be reached through IPC with a JSON string; it
 * parses the ad and, by open type, opens a web page, a joint-membership page or the membership
 * screen. The market path builds an OpenAppBean and reports the market, download and install
 * stages through DirectAdAnalytics.
 */
package com.jalnoren.plugin.bannermanager.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.color.bean.OpenAppBean;
import com.jalnoren.interfaces.IOpenRecommendAppListener;
import com.jalnoren.managers.SubscribeManager;
import com.jalnoren.managers.WeMediaManager;
import com.jalnoren.plugin.bannermanager.R;
import com.jalnoren.plugins.pao.VerifyPao;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.KidsLogUtil;
import com.jalnoren.utils.MarketUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.android.base.util.AppLogger;
import com.ralbetec.android.util.GsonUtils;
import com.jalnoren.service.api.base.OnActivityResultListener;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;

/**
 * 描述:直客广告辅助类
 */
public class DirectCustomersAdHelper {

    /**
     * 直客广告处理
     *
     * @param needVerify  是否需要验证家长
     */
    public static void handleDirectAdClick(final String type, final ADMediaBean adMediaBean, boolean needVerify) {
        //无操作
        if (BusinessAdUtil.isNoAction(adMediaBean.openType)) {
            // No-action ads return before anything else, so no click is reported for them.
            return;
        }

        //直客点击上报
        DirectAdAnalytics.recordClick(adMediaBean);
        // Verification is requested only when the ad demands it and the caller allows it. The
        // recursive call passes false, so a passed check goes straight on to the download or open
        // branch instead of asking again.
        if (BusinessAdUtil.isHaveToParentVerify(adMediaBean.isParentVerify()) && needVerify) {
            //家长验证
            VerifyPao.showVerify(1, 8104, "17", new OnActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Only a result with request code 8104 and result code 1 continues the click;
                    // any other result drops it silently.
                    if (requestCode == 8104 && resultCode == 1) {
                        handleDirectAdClick(type, adMediaBean, false);
                    }
                }
            });
        } else if (BusinessAdUtil.isDownloadAction(adMediaBean.openType)) {
            //下载或跳转
            openInstalledOrDownloadedApp(type, adMediaBean);
        } else {
            if (adMediaBean != null) {
                //打开活動
                String s = GsonUtils.toJson(adMediaBean);
                openAction(s);
            } else {
                AppLogger.error("直客banner广告信息异常,不能打开");
            }
        }

    }

    /**
     * 处理下载或跳转操作
     */
    private static void openInstalledOrDownloadedApp(final String type, final ADMediaBean adMediaBean) {
        // The checks run in order: an installed app is launched, a downloaded package is handed to
        // the installer, an offline device gets a network error toast, and only otherwise is the
        // market opened. Only the first two report an action here.
        if (ApkUtil.isInstalled(adMediaBean.getAppKey())) {
            //app本地已安装
            ApkUtil.launchApp(adMediaBean.getAppKey(), false);
            DirectAdAnalytics.recordAction(adMediaBean, "打开");
        } else if (ApkUtil.isDownloaded(adMediaBean.getAppKey())) {
            //已下载，点击安装应用App
            OpenAppBean openAppBean = new OpenAppBean();
            openAppBean.appKey = adMediaBean.getAppKey();
            MarketUtil.openRecommendApp(openAppBean);
            DirectAdAnalytics.recordAction(adMediaBean, "安装");
        } else if (!NetUtil.isNetActive()) {
            //无网络
            ToastUtil.showToastShort(UIUtil.getString(R.string.bb_network_error));
        } else {
            //未下载，则调起应用市场
            openRecommendAppMarket(type, adMediaBean);
        }
    }

    /**
     * 调起应用市场处理
     */
    private static void openRecommendAppMarket(String type, final ADMediaBean adMediaBean) {
        OpenAppBean openAppBean = buildOpenAppBean(type, adMediaBean);
        // Of the listener callbacks, only market, download, download-complete, install and
        // install-complete record analytics; the Google store, launch, local install, traffic,
        // start and no-network callbacks do nothing.
        MarketUtil.openRecommendApp(openAppBean, new IOpenRecommendAppListener() {
            @Override
            public void openGoogleMarket(OpenAppBean openAppBean) {
                //跳转G商店
            }

            @Override
            public void openMarket(OpenAppBean openAppBean) {
                //跳转市场
                DirectAdAnalytics.recordOpenMarket(adMediaBean);
            }

            @Override
            public void download(OpenAppBean openAppBean) {
                //浏览器下载
                DirectAdAnalytics.recordDownload(adMediaBean);
            }

            @Override
            public void downloadComplete(OpenAppBean openAppBean) {
                //下载完成
                DirectAdAnalytics.recordDownloadComplete(adMediaBean);
            }

            @Override
            public void install(OpenAppBean openAppBean) {
                //安装
                DirectAdAnalytics.recordInstall(adMediaBean);
            }

            @Override
            public void installComplete(OpenAppBean openAppBean) {
                //安装完成
                DirectAdAnalytics.recordInstallComplete(adMediaBean);
            }

            @Override
            public void launchApp(OpenAppBean openAppBean) {

            }

            @Override
            public void installLocalApp(OpenAppBean openAppBean) {

            }

            @Override
            public void isUseTraffic(OpenAppBean openAppBean) {

            }

            @Override
            public void isStartToDownloadApkOrOpenMarket(OpenAppBean openAppBean) {

            }

            @Override
            public void isNoNetActive(OpenAppBean openAppBean) {

            }
        });
    }

    /**
     * 生成OpenAppBean
     */
    private static OpenAppBean buildOpenAppBean(String type, ADMediaBean adMediaBean) {
        // Copies the id, app key, name, open URL and direct-download flag from the ad, adds the
        // caller's type and sets adType to "ad".
        OpenAppBean openAppBean = new OpenAppBean();
        openAppBean.type = type;
        openAppBean.appId = adMediaBean.id;
        openAppBean.appKey = adMediaBean.getAppKey();
        openAppBean.appName = adMediaBean.getAppName();
        openAppBean.url = adMediaBean.getOpenUrl();
        openAppBean.adType = "ad";
        openAppBean.isDirectDownload = adMediaBean.isDownloadDirectly();
        return openAppBean;
    }

    /**
     * 打开直客广告
     *
     * @param adMediaBeanStr 直客广告数据的json
     */
    @IPCAnnotation
    public static void openAction(String adMediaBeanStr) {
        // Null or empty input is logged and ignored.
        if (TextUtils.isEmpty(adMediaBeanStr)) {
            AppLogger.errorWithTag("===子包直客banner====", "直客广告数据传输异常");
            return;
        }

        //获取直客广告数据结构
        ADMediaBean adMediaBean = null;
        try {
            // A malformed string is caught and logged here, which leaves adMediaBean null so the
            // check below ends the call.
            adMediaBean = GsonUtils.fromJson(adMediaBeanStr, ADMediaBean.class);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        if (adMediaBean == null) {
            AppLogger.errorWithTag("===子包直客banner====", "直客广告数据转换异常");
            return;
        }

        //分发广告操作
        if (BusinessAdUtil.isOpenUrlAction(adMediaBean.openType)) {
            //打开URL地址
            WeMediaManager.get().openAdWebView(adMediaBean, "\u5b9d\u5b9d\u5df4\u58eb");

        } else if (BusinessAdUtil.isOpenUrlForJointMembers(adMediaBean.openType)) {
            //联合会员
            WeMediaManager.get().openAdWebView(adMediaBean, "联合会员");

        } else if (BusinessAdUtil.isIntoMembersAct(adMediaBean.openType)) {
            //打开会员主界面
            Activity activity = ActivityManager.getDefault().getCurAct();
            SubscribeManager.gotoSubscribeDetail(activity, "Banner入口", null);
        }
    }
}
