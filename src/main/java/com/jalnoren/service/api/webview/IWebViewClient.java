/*
 * Page-load callbacks for an IBaseWebView covering start, finish, errors, SSL errors and a hook to
 * intercept navigation.
 */
package com.jalnoren.service.api.webview;

public interface IWebViewClient {
    void onPageStarted(IBaseWebView webView, String url);

    void onPageFinished(IBaseWebView webView, String url);

    void onReceivedError(IBaseWebView webView, int errorCode, String description, String failingUrl);

    void onReceivedSslError(IBaseWebView webView);

    boolean shouldOverrideUrlLoading(IBaseWebView webView, String url);
}
