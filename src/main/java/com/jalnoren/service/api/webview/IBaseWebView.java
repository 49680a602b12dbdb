/*
 * Wraps a web view behind an interface covering loading, back navigation, JavaScript bridging,
 * lifecycle and the three callback types declared in this package.
 */
package com.jalnoren.service.api.webview;

import android.view.View;

public interface IBaseWebView {
    void loadUrl(String url);

    boolean isDestroyed();

    void destroy();

    void addJavascriptInterface(Object object, String name);

    boolean webViewCanGoBack();

    void webViewGoBack();

    void setBBWebViewClient(IWebViewClient client);

    void setBBWebChromeClient(IWebViewChromeClient client);

    void setBBDownloadLintener(IWebViewDownloadListener listener);

    /**
     * Returns the underlying View for placing in a layout.
     */
    View getWebView();
}
