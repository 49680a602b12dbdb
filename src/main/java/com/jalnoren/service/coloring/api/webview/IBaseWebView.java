/*
 * Abstraction over a web view. It exposes the underlying View for layout, loading, history
 * navigation, JavaScript bridges and teardown. Page, download and chrome events go to three
 * listener interfaces.
 */
package com.jalnoren.service.coloring.api.webview;

import android.view.View;

public interface IBaseWebView {
    View getWebView();

    void loadUrl(String url);

    void destroy();

    void setBBWebViewClient(IWebViewClient client);

    /**
     * Download events go to IWebViewDownloadListener.onDownloadStart.
     */
    void setBBDownloadLintener(IWebViewDownloadListener listener);

    void setBBWebChromeClient(IWebViewChromeClient client);

    /**
     * Pair with webViewGoBack to handle back presses.
     */
    boolean webViewCanGoBack();

    void webViewGoBack();

    void addJavascriptInterface(Object object, String name);
}
