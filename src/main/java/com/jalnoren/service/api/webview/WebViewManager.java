package com.jalnoren.service.api.webview;

import androidx.annotation.Nullable;

import com.jalnoren.service.api.arouter.ARouteModuleManager;

public class WebViewManager {

    /**
     * Private constructor, so the class is only used through the static get().
     */
    private WebViewManager() {
    }

    private static IWebView webView;

    @Nullable
    public static IWebView get() {
        // Double-checked lazy lookup. The field is not volatile, and a null lookup result is not
        // cached, so get() returns null when the web view plugin is unavailable.
        if (webView == null) {
            synchronized (WebViewManager.class) {
                if (webView == null) {
                    webView = (IWebView) ARouteModuleManager.get()
                            .getPlugin("/Plugin_WebView/WebView");
                }
            }
        }
        return webView;
    }
}
