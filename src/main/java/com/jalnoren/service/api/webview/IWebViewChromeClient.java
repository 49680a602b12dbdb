/*
 * Callbacks for file chooser requests, load progress and page title, each page callback receiving
 * the IBaseWebView wrapper.
 */
package com.jalnoren.service.api.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public interface IWebViewChromeClient {
    /**
     * Single-Uri variant of the overload below.
     */
    void openFileChooser(ValueCallback<Uri> uploadMsg);

    void openFileChooser(ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams);

    void onProgressChanged(IBaseWebView webView, int progress);

    void onReceivedTitle(IBaseWebView webView, String title);
}
