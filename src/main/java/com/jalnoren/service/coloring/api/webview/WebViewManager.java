package com.jalnoren.service.coloring.api.webview;

import androidx.annotation.Nullable;

import com.jalnoren.learnenglish.component.service.aroter.ARouteModuleManager;

/**
 * Static holder for the routed IWebView; the private constructor blocks instances.
 */
public class WebViewManager {

    private WebViewManager() {
    }

    private static IWebView webView;

    @Nullable
    public static IWebView get() {
        // The lookup runs once; later calls return the cached instance without locking. A null
        // lookup result is not cached, so get() returns null when the plugin is unavailable.
        if (webView == null) {
            synchronized (WebViewManager.class) {
                if (webView == null) {
                    // The route path must match the path the web view plugin registers, or the
                    // cast gets no plugin.
                    webView = (IWebView) ARouteModuleManager.get().getPlugin("/Color_WebView/WebView");
                }
            }
        }
        return webView;
    }
}
