/*
 * Answers named calls for business features: configuration lookups, app age and language group,
 * web pages, verification, payment, ads, parent center, rest screen and back navigation.
 * startMatchInterface maps each interface name to one private handler, and each handler reads its
 * own parameters with the inherited getters and reports through setResult. Several handlers hand
 * work to verification or ad components and return success at once, before that work finishes. The
 * real outcome then reaches the game later, either through a callback or not at all.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.analytics.point.account.ActFrom;
import com.jalnoren.analytics.point.account.SharjahActPoint;
import com.jalnoren.analytics.point.ad.AioAdUsesPoint;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.jalnoren.gamecore.manager.AdManager;
import com.jalnoren.managers.GameCallbackManager;
import com.jalnoren.managers.UserManager;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.ad.AdBasePao;
import com.jalnoren.service.api.parent.ParentCenterPao;
import com.jalnoren.service.api.pay.GooglePayPao;
import com.jalnoren.service.api.rest.RestPao;
import com.jalnoren.service.api.verify.VerifyPao;
import com.jalnoren.service.api.webview.WebViewManager;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.CharsetCodeUtil;
import com.jalnoren.utils.KidsMetaDataManager;
import com.jalnoren.color.utils.ColoringProjectUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.gamesound.GameSoundsUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;

/**
 * Describe: business相关路由表
 */
public class BusinessRouteTable extends BBRouteTable {

    public BusinessRouteTable(String pName) {
        super(pName);
    }

    @Override
    public void startMatchInterface(BBRouteRequest pRequest) {
        // The parent handling runs first, and only then is the name matched here; no handler here
        // runs without it.
        super.startMatchInterface(pRequest);
        // Names with no matching case fall through, so this table does nothing and sets no result
        // for them.
        switch (pRequest.interfaceName) {
            case "getLangGroup":
                getLangGroup();
                break;
            case "getAge4Umeng":
                getAge4Umeng();
                break;
            case "getAppAge":
                getAppAge();
                break;
            // The interface name and the handler name differ here; callers must use
            // "isConfigEffectiveTime".
            case "isConfigEffectiveTime":
                isEffectiveTime();
                break;
            case "getConfig":
                getConfig();
                break;
            case "getConfigList":
                getConfigList();
                break;
            case "getSoundPath":
                getSoundPath();
                break;
            case "openWebNavigator":
                openWebNavigator();
                break;
            case "gameBgMusicEnable":
                gameBgMusicEnable();
                break;
            case "londSoundIsPlaying":
                londSoundIsPlaying();
                break;
            case "openWebView":
                openWebView();
                break;
            case "showInterstitial":
                showInterstitial();
                break;
            case "googlePay":
                googlePay();
                break;
            case "showVerify":
                showVerify();
                break;
            case "isInspireOpen":
                isInspireOpen();
                break;
            case "isPlayInspireVideo":
                isPlayInspireVideo();
                break;
            case "goBack":
                goBack();
                break;
            case "showParentCenter":
                showParentCenter();
                break;
            case "showInspireVideo":
                showInspireVideo();
                break;
            case "showRest":
                showRest();
                break;
            case "setGameBusinessConfig":
                setGameBusinessConfig();
                break;
        }
    }

    private void getLangGroup() {
        setResult(UIUtil.getLangGroup());
    }

    private void getAge4Umeng() {
        // Returns a fixed text meaning "not set", whatever parameters arrive.
        setResult("未设置");
    }

    private void getAppAge() {
        // Reads the APP_AGE metadata as an int, with 0 when absent, and concatenates it into a
        // string; a missing entry therefore answers "0".
        setResult(KidsMetaDataManager.getDefault().getInt("APP_AGE", 0) + "");
    }

    private void isEffectiveTime() {
        String key = getStringParame("key");
        // An empty or missing key is answered with the format-error result, and no config lookup
        // is made.
        if (TextUtils.isEmpty(key)) {
            setResult(BBRouteConstant.getRequestFormatError());
        } else {
            setResult(ConfigInitHelper.getInstance().isEffectiveTime(key));
        }
    }

    private void getSoundPath() {
        setResult("");
    }

    private void gameBgMusicEnable() {
        setResult(UserManager.isBGM());
    }

    private void londSoundIsPlaying() {
        // Passes the soundID parameter straight through, unchecked, and returns whether that long
        // sound is still playing.
        setResult(GameSoundsUtil.longSoundIsPlaying(getIntegerParame("soundID")));
    }

    private void googlePay() {
        String packageId = getStringParame("packageID");
        // A missing packageID stops here with the parameter-error result, which is distinct from
        // the format error used by other handlers.
        if (TextUtils.isEmpty(packageId)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }

        // VIP accounts skip verification and payment entirely but still get the success result
        // below.
        if (!AccountPao.isVip()) {
            VerifyPao.showVerify(8, 8501, true, (pRequestCode, pResultCode, pData) -> {
                // The callback filters on the same request code 8501 passed to showVerify. Only a
                // result code of 1 for that request starts the purchase.
                if (8501 == pRequestCode && 1 == pResultCode) {
                    GooglePayPao.startPayAuto(packageId, null, null);
                }
            }, null);
        }

        // Success is reported as soon as verification is launched, not when payment completes.
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void openWebView() {
        String url = getStringParame("url", "");
        url = CharsetCodeUtil.urlDecodeSafety(url);
        String title = getStringParame("title", "");
        // External defaults to 0, which means the in-app browser; any other value hands the URL to
        // the system.
        int external = getIntegerParame("external", 0);
        // Type defaults to "2", so isPaotu is true only when the caller sends exactly "1".
        // hasTitle defaults to "1", so the title bar shows unless another value is sent.
        boolean isPaotu = "1".equals(getStringParame("type", "2"));
        boolean isShowTitle = "1".equals(getStringParame("hasTitle", "1"));
        if (external == 0) {
            WebViewManager.get().openPbcBrowser(url, title, isShowTitle, isPaotu);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The context comes from the module manager rather than an Activity, and Android
                // requires NEW_TASK to start an activity from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BBModuleManager.getContext().startActivity(intent);
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
        }
    }

    private void getConfig() {
        String key = getStringParame("key");
        String param = getStringParame("param");
        if (TextUtils.isEmpty(key)) {
            setResult(BBRouteConstant.getRequestFormatError());
        } else {
            setResult(ConfigInitHelper.getInstance().getJsonConfig(key, param, ""));
        }
    }

    private void getConfigList() {
        String key = getStringParame("key");
        if (TextUtils.isEmpty(key)) {
            setResult(BBRouteConstant.getRequestFormatError());
        } else {
            setResult(ConfigInitHelper.getInstance().getAllJsonConfig(key));
        }
    }

    private void openWebNavigator() {
        // Fixed arguments are used and request parameters are ignored; success follows
        // unconditionally.
        PlatformSystem.openWebNavigator("", 0);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void showVerify() {
        // -1 is the fallback when kind is absent and is treated as a malformed request, as is an
        // empty place.
        int kind = getIntegerParame("kind", -1);
        String place = getStringParame("place");
        if (kind == -1 || TextUtils.isEmpty(place)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }

        // Kind 3 is answered "1" immediately through the global verify callback when traffic
        // verification is turned off, so no dialog is shown.
        if (kind == 3 && !UserManager.shouldTrafficVerify()) {
            // 关闭了验证 直接回传true
            GameCallbackManager.gameCallback("VERIFY_CALLBACK", "GLOBAL_VERIFY_CALLBACK", "1");
            setResult(BBRouteConstant.getRequestSuccess());
            return;
        }

        // The verification result reaches the game asynchronously through the global callback, as
        // "1" for a result code of 1 and "0" for anything else. The success set below only means
        // the dialog was requested.
        VerifyPao.showVerify(kind, 277, true, (pRequestCode, pResultCode, pData) -> {
            if (277 == pRequestCode) {
                // 回传监听结果
                if (1 == pResultCode) {
                    GameCallbackManager.gameCallback("VERIFY_CALLBACK", "GLOBAL_VERIFY_CALLBACK", "1");
                } else {
                    GameCallbackManager.gameCallback("VERIFY_CALLBACK", "GLOBAL_VERIFY_CALLBACK", "0");
                }
            }
        }, null);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void isInspireOpen() {
        boolean cloudOpen = AdBasePao.isRewordVideoStateOpen();
        boolean isGoogle = ApkUtil.isDomesticChannelInternationalApp();
        // Open only when the reward-video switch is on and the app is not a domestic-channel
        // international build. For example, a switch that is on in such a build still gives false.
        boolean isOpen = cloudOpen && !isGoogle;
        L.d("isInspireOpen isInspireOpen:" + cloudOpen + " isDomesticChannelInternationalApp:" + !isGoogle + " isOpen:" + isOpen);
        setResult(isOpen);
    }

    private void isPlayInspireVideo() {
        setResult(AdBasePao.isRewordVideoLoaded());
    }

    private void showInterstitial() {
        // Shows an interstitial with a fixed placement label and no listener, so the caller learns
        // nothing about whether it was displayed.
        AdManager.showInterstitial("子包", null);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 通知返回上一页
     */
    public void goBack() {
        // The back navigation itself is left to whichever subscriber receives this bus event; this
        // method only posts it.
        KidsRxBus.post(KidsEvent.ROUTE_GO_BACK);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 显示家长中心
     */
    private void showParentCenter() {
        ParentCenterPao.showParentCenter();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 展示激励视频
     */
    private void showInspireVideo() {
        // When ads are closed for subscribers, the method returns before setting any result.
        if (AppGlobal.closeAd()) {
            KidsLogUtil.d(KidsLogTag.AD_MANAGER, "[激励] >> 游戏层调用 >> vip订阅去广告，不展示广告");
            return;
        }
        // The video plays and the click and start events are reported only for the international
        // app with a video already loaded. Otherwise nothing plays, yet success is still returned.
        if (ColoringProjectUtil.isInternationalApp() && AdBasePao.isRewordVideoLoaded()) {
            AdBasePao.showRewordVideo();
            AioAdUsesPoint.rewardClick("游戏");
            new SharjahActPoint(ActFrom.Reward).report("开始播放");
        }
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 展示休息页面
     */
    private void showRest() {
        RestPao.showRest();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void setGameBusinessConfig() {
        // 参数只读取，不保存
        getBooleanParame("isSupportInGamePurchases").booleanValue();
        getIntegerParame("agreementCountryType").intValue();
        getBooleanParame("mallHome").booleanValue();
        getBooleanParame("isSupportShowWelcomeInsert").booleanValue();

        setResult(BBRouteConstant.getRequestSuccess());
    }

}
