/*
 * Reports WebView availability for a given web view, but always answers false.
 */
package app.webview;

import com.jalnoren.service.api.webview.IBaseWebView;

/**
 * 判断WebView是否可用
 */
public final class WebViewBridge {
    public static boolean isWebViewAvailable(final IBaseWebView baseWebView) {
        return false;
    }
}
