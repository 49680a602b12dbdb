/*
 * Handles open-style requests by interface name: starting the app's launch screen, opening a URL
 * in an external browser or the in-app web view, and acting on a push. Handlers start activities
 * from the module context, so each intent they start carries FLAG_ACTIVITY_NEW_TASK. openWebView
 * passes its URL through the global AppGlobal holder. The URL is stored first, then read back and
 * cleared by a delayed main-thread task, or left stored when isWindowsLinksEnd is false.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.analytics.aiolos.AiolosSingleThread;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.jalnoren.service.api.webview.WebViewManager;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.ralbetec.android.base.BBModuleManager;

/**
 * 唤醒相关
 */
public class PushRouteTable extends BBRouteTable {

    public PushRouteTable(String component) {
        super(component);
    }

    @Override
    public void startMatchInterface(BBRouteRequest routePath) {
        // The base call runs before the switch so that every handler reads parameters after it.
        // Unlisted names set no result here.
        super.startMatchInterface(routePath);

        switch (routePath.interfaceName) {
            case "openActivity":
                openActivity();
                break;
            case "openApp":
                openApp();
                break;
            case "openBrowser":
                openBrowser();
                break;
            case "openHome":
                openHome();
                break;
            case "openPush":
                openPush();
                break;
            case "openWebView":
                openWebView();
                break;
            case "openHuaweiStereoWelfare":
                openHuaweiStereoWelfare();
                break;
        }
    }

    /**
     * 打开启封推送页面（未开发该页面）
     */
    private void openHuaweiStereoWelfare() {
        // Reports success and does nothing else.
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 打开WebView
     */
    private void openWebView() {
        String url = getStringParame("url");

        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The URL is stored before the branch so that both paths keep it. The delayed task reads
        // it back from the global, and the other branch leaves it stored.
        AppGlobal.setDeepLinkWebUrl(url);

        if (AppGlobal.isWindowsLinksEnd) {
            //跳转到首页
            Intent intent = BBModuleManager.getContext().getPackageManager().getLaunchIntentForPackage(BBModuleManager.getContext().getPackageName());
            // CLEAR_TOP brings the existing launch activity forward and drops those above it.
            // NEW_TASK lets the start come from the module context rather than an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            BBModuleManager.getContext().startActivity(intent);
            //跳转到webView
            KidsThreadUtil.executeMainDelay(() -> {
                String deepLinkWebUrl = AppGlobal.getDeepLinkWebUrl();
                if (TextUtils.isEmpty(deepLinkWebUrl)) {
                    return;
                }
                WebViewManager.get().openPbcBrowser(deepLinkWebUrl, false);
                AppGlobal.setDeepLinkWebUrl(null);
            }, 1000L);
        } else {
            // The web view is not opened on this path. A global flag is set instead, and the
            // deep-link URL stays stored.
            AppGlobal.isShowHuaweiStereoWelfare = true;
        }
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 打开指定的app的任何界面
     * TODO 未实现
     */
    private void openActivity() {

    }

    /**
     * 打开指定的app的入口界面
     * TODO 未实现
     */
    private void openApp() {

    }

    /**
     * 打开浏览器
     */
    private void openBrowser() {
        // An empty url and an URL that no activity can handle for ACTION_VIEW both report a
        // parameter error, not a format error. Success is set only after the start call returns.
        String url = getStringParame("url");

        if (TextUtils.isEmpty(url)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        try {
            BBModuleManager.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }

        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 打开首页
     */
    private void openHome() {
        // Uses the same launch intent and flags as openWebView's first branch, reopening the app's
        // entry screen on top of a cleared stack.
        Intent intent = BBModuleManager.getContext().getPackageManager().getLaunchIntentForPackage(BBModuleManager.getContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BBModuleManager.getContext().startActivity(intent);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 打开push
     */
    private void openPush() {
        String id = getStringParame("id");
        String type = getStringParame("type");
        String uri = getStringParame("uri");

        // The URI is handed to the protocol handler only when it is non-empty and not the home URI
        // literal. The analytics event below is recorded in every case, with whatever type and id
        // were read.
        if (!TextUtils.isEmpty(uri) && !"jalnoren://push/openHome".equals(uri)) {
            PlatformSystem.openProtocol(uri);
        }
        AiolosSingleThread.recordEvent("b99f7371-8ffd-4908-b30c-1cdab041e40c", type, id);

        setResult(BBRouteConstant.getRequestSuccess());
    }
}
