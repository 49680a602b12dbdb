/*
 * Routable provider contract for opening browser pages and building embedded web views.
 */
package com.jalnoren.service.coloring.api.webview;

import android.content.Context;

import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteBaseProvider;

public interface IWebView extends IARouteBaseProvider {

    void openPbcBrowser(String url, boolean isNeedParameters);

    /**
     * The parameter named g sits between the page URL and the parameters flag.
     */
    void openPbcBrowser(String adPageUrl, String g, boolean isNeedParameters);

    void openPbcBrowser(String url, String title, boolean isNeedParameters, boolean isFullScreen);

    /**
     * Returns a String built from the given protocol string.
     */
    String openWebViewProtocol(String protocol);

    /**
     * Chooses which kind of view createBaseWebView returns.
     */
    enum WebType {
        Normal,
        Youtube
    }

    IBaseWebView createBaseWebView(Context context, WebType type);
}
