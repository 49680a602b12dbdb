package com.jalnoren.service.api.webview;

import android.content.Context;

import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;

/**
 * Provider contract for web pages, resolved through WebViewManager.
 */
public interface IWebView extends IARouteBaseProvider {

    /**
     * Chooses which kind of web view createBaseWebView builds.
     */
    enum WebType {
        Normal,
        Youtube
    }

    /**
     * 构建webview
     *
     * @param context Context
     * @param webType webView 类型
     * @return {@link IBaseWebView}
     */
    IBaseWebView createBaseWebView(Context context, WebType webType);

    /**
     * 展示全屏pbc webview
     *
     * @param pbcData     pbc地址
     * @param themeName   保存数据库的名称，同时作为title
     * @param canChange   是否可以切换横竖屏
     * @param isPortrait  竖屏显示
     */
    void openPbcBrowser(String pbcData,
                        String themeName,
                        boolean canChange,
                        boolean isPortrait);

    /**
     * 展示全屏pbc webview
     *
     * @param pbcData     pbc地址
     * @param themeName   保存数据库的名称，同时作为title
     * @param isPortrait  竖屏显示
     */
    void openPbcBrowser(String pbcData, String themeName, boolean isPortrait);

    /**
     * 展示全屏pbc webview
     *
     * @param pbcData     pbc地址
     * @param canChange   是否可以切换横竖屏
     */
    void openPbcBrowser(String pbcData, boolean canChange);

    /**
     * Opens the page with the default options (no title change).
     */
    default void openPbcBrowser(String pbcData) {
        openPbcBrowser(pbcData, false);
    }

    /**
     * 打开youtube 播放
     *
     * @param videoID  视频id
     * @param isPortrait 竖屏展示
     */
    void openYoutube(String videoID, boolean isPortrait);

    /**
     * 打开WebView的协议
     * <p>
     * 如果参数是WebView协议的话，会对webView协议进行解析打开对应的webView
     * 如果不是则直接抛出字符串，让外部自己处理
     *
     * @param href url
     * @return 不做处理的url
     */
    String openWebViewProtocol(String href);

    /**
     * The shown code documents no preconditions for this call.
     */
    void showInterstitialAd();
}
