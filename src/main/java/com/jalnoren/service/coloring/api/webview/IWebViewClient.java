/*
 * Page lifecycle callbacks for an IBaseWebView.
 */
package com.jalnoren.service.coloring.api.webview;

public interface IWebViewClient {
    void onPageStarted(IBaseWebView webView, String url);

    void onPageFinished(IBaseWebView webView, String url);

    /**
     * The returned boolean decides whether this client handles the URL itself.
     */
    boolean shouldOverrideUrlLoading(IBaseWebView webView, String url);

    void onReceivedError(IBaseWebView webView, int errorCode, String description, String failingUrl);

    void onReceivedSslError(IBaseWebView webView);
}
