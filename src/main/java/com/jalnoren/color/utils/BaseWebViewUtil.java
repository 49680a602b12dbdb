package com.jalnoren.color.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class BaseWebViewUtil {
    /**
     * 安全问题修复
     */
    public static void fixVulnerabilitys(WebView webview) {
        if (webview == null) {
            return;
        }

        webview.removeJavascriptInterface("searchBoxJavaBridge_");
        webview.removeJavascriptInterface("accessibility");
        webview.removeJavascriptInterface("accessibilityTraversal");

        WebSettings webSettings = webview.getSettings();
        if (webSettings == null) {
            return;
        }

        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
    }
}
