package com.jalnoren.plugin.webview;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.interfaces.IYoutubeVideo;
import com.jalnoren.plugin.webview.activity.CommonWebViewActivity;
import com.jalnoren.plugin.webview.route.BrowserWorldRouteTable;
import com.jalnoren.plugin.webview.route.ExtAccountRouteTable;
import com.jalnoren.plugin.webview.route.ExtBusinessRouteTable;
import com.jalnoren.plugin.webview.route.ExtUtilRouteTable;
import com.jalnoren.plugin.webview.route.WorldBrowserRouteInterface;
import com.jalnoren.plugin.webview.view.DefaultWebView;
import com.jalnoren.service.api.arouter.ARouteModuleManager;
import com.jalnoren.service.api.arouter.ARoutePathConstant;
import com.jalnoren.service.api.webview.IBaseWebView;
import com.jalnoren.service.api.webview.IWebView;
import com.jalnoren.utils.ActivityManager;
import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.browser.route.BBRouteConstant;
import com.ralbetec.android.browser.route.BBRouteTableManger;

import app.arouter.lifecycle.ARouteProviderBridge;

/**
 * 网页插件：内置浏览器页面与网页协议
 */
@Route(path = "/Plugin_WebView/WebView")
public class PluginWebView implements IWebView {

    @Override
    public void init(Context context) {
        ARouteProviderBridge.initProvider(this, context);
        BBRoute.setiBrowserRouteInterface(new WorldBrowserRouteInterface());
        BBRoute.setiDeeplinkProtocolInterface(new DefaultDeeplinkProtocolImp());
        BBRouteTableManger.get().addExtendRouteTable(new BrowserWorldRouteTable("world"));
        BBRouteTableManger.get().addExtendRouteTable(new ExtUtilRouteTable("util"));
        BBRouteTableManger.get().addExtendRouteTable(new ExtBusinessRouteTable("business"));
        BBRouteTableManger.get().addExtendRouteTable(new ExtAccountRouteTable("account"));
    }

    @Override
    public void permissionAgreeInit() {
    }

    @Override
    public void release() {
        ARouteProviderBridge.destroyProvider(this);
    }

    @Override
    public IBaseWebView createBaseWebView(Context context, WebType webType) {
        return new DefaultWebView(context);
    }

    /**
     * @param pbcData   网页地址
     * @param themeName 标题
     * @param canChange 是否显示标题栏
     */
    @Override
    public void openPbcBrowser(String pbcData, String themeName, boolean canChange, boolean isPortrait) {
        Activity activity = ActivityManager.getDefault().getCurAct();
        if (isPortrait) {
            CommonWebViewActivity.toVerticalActivity(activity, pbcData, themeName, canChange);
        } else {
            CommonWebViewActivity.toLandscapeActivity(activity, pbcData, themeName, canChange);
        }
    }

    @Override
    public void openPbcBrowser(String pbcData, String themeName, boolean isPortrait) {
        openPbcBrowser(pbcData, themeName, false, isPortrait);
    }

    @Override
    public void openPbcBrowser(String pbcData, boolean canChange) {
        openPbcBrowser(pbcData, "", canChange, false);
    }

    @Override
    public void openYoutube(String videoID, boolean isPortrait) {
        IYoutubeVideo youtubeVideo = ARouteModuleManager.get().getPlugin(ARoutePathConstant.PLUGIN_YOUTUBE_VIDEO);
        if (youtubeVideo != null) {
            youtubeVideo.openMv(videoID, true);
        }
    }

    /**
     * 执行网页发来的协议，返回 json 结果
     */
    @Override
    public String openWebViewProtocol(String href) {
        return new BBRoute(BBRouteConstant.PLATFORM_WEB).link(href).go();
    }

    @Override
    public void showInterstitialAd() {
        IYoutubeVideo youtubeVideo = ARouteModuleManager.get().getPlugin(ARoutePathConstant.PLUGIN_YOUTUBE_VIDEO);
        if (youtubeVideo != null) {
            youtubeVideo.showInterstitialAd();
        }
    }
}
