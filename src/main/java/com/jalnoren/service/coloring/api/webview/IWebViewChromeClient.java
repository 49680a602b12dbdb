/*
 * Callbacks for title, load progress and file selection raised by an IBaseWebView.
 */
package com.jalnoren.service.coloring.api.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public interface IWebViewChromeClient {
    void onReceivedTitle(IBaseWebView webView, String title);

    void onProgressChanged(IBaseWebView webView, int progress);

    /**
     * This overload takes a callback for several Uris along with chooser parameters. The other
     * takes a callback for a single Uri.
     */
    void openFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    void openFileChooser(ValueCallback<Uri> uploadFile);
}
