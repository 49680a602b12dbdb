/*
 * Answers route calls from a web page by name. startMatchInteface first hands every request to the
 * base table, then switches on the interface name and runs one private handler. Each handler reads
 * request parameters through getStringParame or getIntegerParame and reports its answer through
 * setResult. The handlers look up config values, read the subscription entry and reward-ad state
 * from static fields on AioSubscribePoint and AppGlobal, start Google pay behind a verify dialog,
 * post a go-back event on KidsRxBus, and open a URL in the in-app browser or an external one.
 */
package com.jalnoren.plugin.webview.route;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.analytics.point.account.ActFrom;
import com.jalnoren.analytics.point.account.SharjahActPoint;
import com.jalnoren.analytics.point.ad.AioAdUsesPoint;
import com.jalnoren.analytics.point.subscribe.AioSubscribePoint;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.ad.AdBasePao;
import com.jalnoren.service.api.pay.GooglePayPao;
import com.jalnoren.service.api.verify.VerifyPao;
import com.jalnoren.service.api.webview.WebViewManager;
import com.jalnoren.utils.CharsetCodeUtil;
import com.jalnoren.color.utils.ColoringProjectUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.browser.route.BBRouteConstant;
import com.ralbetec.android.browser.route.BBRouteRequest;
import com.ralbetec.android.browser.route.routetable.BBRouteTable;

/**
 * 业务相关的路由接口
 */
public class ExtBusinessRouteTable extends BBRouteTable {

    /** 获取全部config */
    private void getConfigList() {
        // A missing or empty key returns a format error and never reaches ConfigInitHelper.
        String key = getStringParame("key");
        if (TextUtils.isEmpty(key)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        setResult(ConfigInitHelper.getInstance().getAllJsonConfig(key));
    }

    /** 获取指定config */
    private void getConfig() {
        String key = getStringParame("key");
        // Only key is checked, so param may be empty; when no value is found, the "" default
        // passed below becomes the result.
        String param = getStringParame("param");
        if (TextUtils.isEmpty(key)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        String value = ConfigInitHelper.getInstance().getJsonConfig(key, param, "");
        setResult(value);
    }

    /** 订阅入口记录 */
    private void getSubscribeFromId() {
        // The result is chosen by the entry label. With from "点击锁定视频" and fromID "123" it is
        // "视频_123". With "点击锁定子包", or with an empty from, it is the bare fromID. With any other
        // from it is from itself.
        String value;
        /* 点击锁定视频入口，需要拼接视频id */
        if (TextUtils.equals(AioSubscribePoint.from, "点击锁定视频")) {
            value = "视频_" + AioSubscribePoint.fromID;
        } else if (TextUtils.equals(AioSubscribePoint.from, "点击锁定子包")) {
            value = AioSubscribePoint.fromID;
        } else if (TextUtils.isEmpty(AioSubscribePoint.from)) {
            value = AioSubscribePoint.fromID;
        } else {
            value = AioSubscribePoint.from;
        }
        // A null value can only come from a null fromID in the two branches that return fromID
        // unchanged. In the first branch, Java string concatenation turns a null fromID into text,
        // so it is never null. For example, an empty from and a null fromID give "未知".
        if (value == null) {
            value = "未知";
        }
        setResult(value);
    }

    /** 是否能展示激励广告 */
    private void isRewardAdEnable() {
        // All three conditions must hold: the global flag, a non-empty fromID and a cached loaded
        // reward video. Because && short-circuits, the ad cache is only checked when the first two
        // pass.
        setResult(AppGlobal.getBoolean("isRewardAdEnable") && !TextUtils.isEmpty(AioSubscribePoint.fromID)
                && AdBasePao.isRewordVideoLoadedCache());
    }

    /** Google支付 */
    private void googlePay() {
        String packageID = getStringParame("packageID");
        // An empty packageID returns a parameter error before any verify or pay step.
        if (TextUtils.isEmpty(packageID)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        // VIP users skip both the verify dialog and the payment, but still get the success result
        // below.
        if (!AccountPao.isVip()) {
            // The verify callback starts payment only when it is called back with request code
            // 8501 and result code 1. Any other result drops the purchase silently.
            VerifyPao.showVerify(8, 8501, true, (requestCode, resultCode, data) -> {
                if (8501 == requestCode) {
                    if (1 == resultCode) {
                        GooglePayPao.startPayAuto(packageID, null, null);
                    }
                }
            }, null);
        }
        // Success is reported at once, before the user has answered the verify dialog, so it only
        // means the request was accepted.
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /** 返回上一页/前端 */
    public void goBack() {
        // Whatever listens to ROUTE_GO_BACK on the bus does the actual navigation; success is
        // returned without waiting for it.
        KidsRxBus.post(KidsEvent.ROUTE_GO_BACK);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /** 打开Webview */
    private void openWebView() {
        // The defaults are an empty url and title, external 0 (in-app browser), type "2" (no
        // report) and hasTitle "1" (title shown). Only the exact string "1" turns on isReport or
        // hasTitle.
        String url = CharsetCodeUtil.urlDecodeSafety(getStringParame("url", ""));
        String title = getStringParame("title", "");
        int external = getIntegerParame("external", 0);
        boolean isReport = "1".equals(getStringParame("type", "2"));
        boolean hasTitle = "1".equals(getStringParame("hasTitle", "1"));
        // External is checked against 0 only, so any non-zero value, such as 1 or -1, opens the
        // system browser.
        if (external == 0) {// 内部浏览器
            WebViewManager.get().openPbcBrowser(url, title, hasTitle, isReport);
            setResult(BBRouteConstant.getRequestSuccess());
        } else {// 外部浏览器
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK lets startActivity work from a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BBModuleManager.getContext().startActivity(intent);
                setResult(BBRouteConstant.getRequestSuccess());
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
        }
    }

    /** 展示激励广告 */
    private void showRewardAd() {
        // When ads are turned off, the method logs and returns without calling setResult.
        if (AppGlobal.closeAd()) {
            KidsLogUtil.d(KidsLogTag.AD_MANAGER, "[激励] >> 游戏层调用 >> vip订阅去广告，不展示广告");
            return;
        }
        // The ad is shown and the click and play-start events are reported only on the
        // international app when a reward video is loaded. Otherwise nothing is shown, yet success
        // is still returned.
        if (ColoringProjectUtil.isInternationalApp() && AdBasePao.isRewordVideoLoaded()) {// 国际站
            AdBasePao.showRewordVideo();
            AioAdUsesPoint.rewardClick("webview");
            new SharjahActPoint(ActFrom.Reward).report("开始播放");
        }
        setResult(BBRouteConstant.getRequestSuccess());
    }

    @Override
    protected void startMatchInteface(BBRouteRequest request) {
        // The base table sees every request first; the switch then adds the business names. Names
        // not listed here get no handler from this class.
        super.startMatchInteface(request);
        switch (request.interfaceName) {
            case "getConfigList":// 获取全部config
                getConfigList();
                break;
            case "getConfig":// 获取指定config
                getConfig();
                break;
            case "isRewardAdEnable":// 是否能展示激励广告
                isRewardAdEnable();
                break;
            case "googlePay": // Google支付
                googlePay();
                break;
            case "showRewardAd":// 展示激励广告
                showRewardAd();
                break;
            case "goBack": // 返回上一页/前端
                goBack();
                break;
            case "getSubscribeFromId": // 订阅入口记录
                getSubscribeFromId();
                break;
            case "openWebView": // 打开Webview
                openWebView();
                break;
        }
    }

    /**
     * The bean string is passed unchanged to BBRouteTable.
     */
    public ExtBusinessRouteTable(String bean) {
        super(bean);
    }
}
