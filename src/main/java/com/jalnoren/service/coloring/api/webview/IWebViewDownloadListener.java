/*
 * Callback carrying the details of a download started from the web view.
 */
package com.jalnoren.service.coloring.api.webview;

public interface IWebViewDownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);
}
