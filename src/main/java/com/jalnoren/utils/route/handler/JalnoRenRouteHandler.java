package com.jalnoren.utils.route.handler;

import androidx.annotation.NonNull;

import com.jalnoren.service.api.webview.WebViewManager;

import org.json.JSONObject;

/**
 * jalnoren:// 路由处理
 */
public class JalnoRenRouteHandler implements IKidsRouteHandler {

    @Override
    public boolean handle(@NonNull String url) {
        try {
            String resp = WebViewManager.get()
                    .openWebViewProtocol(url);
            // optInt gives 0 when status is absent, so that case counts as not handled; a reply
            // that cannot be parsed lands in the catch and returns false.
            return new JSONObject(resp).optInt("status") == 1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean pattern(@NonNull String url) {
        return url.startsWith("jalnoren://");
    }
}
