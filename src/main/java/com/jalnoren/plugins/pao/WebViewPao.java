/*
 * Opens a URL in the in-app browser obtained from WebViewManager, and does nothing when no browser
 * instance is available.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.service.api.webview.IWebView;
import com.jalnoren.service.api.webview.WebViewManager;

/**
 * 描述：网页外观类
 */
public class WebViewPao {

    /**
     * 用内置浏览器打开网页
     */
    public static void openWebNavigator(String url) {
        IWebView webView = WebViewManager.get();
        if (webView == null) {
            return;
        }
        webView.openPbcBrowser(url, false);
    }
}
