/*
 * Opens any route starting with http, which includes https, in the WebViewManager browser and
 * returns true once the call returns.
 */
package com.jalnoren.utils.route.handler;

import androidx.annotation.NonNull;

import com.jalnoren.service.api.webview.WebViewManager;

/**
 * http protocol.
 */
public class HttpRouteHandler implements IKidsRouteHandler {

    @Override
    public boolean handle(@NonNull String url) {
        WebViewManager.get()
                .openPbcBrowser(url, false);
        return true;
    }

    @Override
    public boolean pattern(@NonNull String url) {
        return url.startsWith("http");
    }
}
