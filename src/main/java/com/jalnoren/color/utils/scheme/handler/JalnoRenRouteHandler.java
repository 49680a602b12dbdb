/*
 * Claims URLs that start with the JalnoRen scheme and passes them to WebViewManager's protocol
 * call, which answers with a JSON string.
 */
package com.jalnoren.color.utils.scheme.handler;

import androidx.annotation.NonNull;

import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.scheme.SchemeType;
import com.jalnoren.service.coloring.api.webview.WebViewManager;

import org.json.JSONObject;

/**
 * BabyBus协议处理类
 */
public class JalnoRenRouteHandler implements IKidsRouteHandler {


    @Override
    public boolean handle(@NonNull String url) {
        try {
            String retValue = WebViewManager.get().openWebViewProtocol(url);
            // Success means only status 1; a missing status reads as 0, and output that fails to
            // parse is logged and gives false.
            int status = new JSONObject(retValue).optInt("status");
            return status == 1;
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return false;
    }

    @Override
    public boolean pattern(@NonNull String url) {
        return url.startsWith(SchemeType.JalnoRen.getScheme());
    }

}
