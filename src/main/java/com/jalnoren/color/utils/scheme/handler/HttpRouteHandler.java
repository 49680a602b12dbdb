/*
 * Claims http and https URLs and opens them through WebViewManager's browser call. It reports true
 * whenever that call returns without throwing.
 */
package com.jalnoren.color.utils.scheme.handler;

import androidx.annotation.NonNull;

import com.jalnoren.color.utils.scheme.SchemeType;
import com.jalnoren.service.coloring.api.webview.WebViewManager;

/**
 * HTTP处理类
 */
public class HttpRouteHandler implements IKidsRouteHandler {

    @Override
    public boolean handle(@NonNull String url) {
        WebViewManager.get().openPbcBrowser(url, false);
        return true;
    }

    @Override
    public boolean pattern(@NonNull String url) {
        // Plain prefix match against each SchemeType's scheme string.
        return url.startsWith(SchemeType.Http.getScheme())
                || url.startsWith(SchemeType.Https.getScheme());
    }

}
