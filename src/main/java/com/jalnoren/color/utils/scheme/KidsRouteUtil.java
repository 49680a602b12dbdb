/*
 * Sends a URL string to the first handler whose pattern() accepts it and returns that handler's
 * result. The handler list is built lazily on the first non-empty URL, in a fixed order: the
 * JalnoRen scheme handler first, then the HTTP/HTTPS handler. A URL that both handlers claim
 * therefore goes to the first one. go() reports false for a null or empty URL, for no match, or
 * for a handler that throws.
 */
package com.jalnoren.color.utils.scheme;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.scheme.handler.JalnoRenRouteHandler;
import com.jalnoren.color.utils.scheme.handler.HttpRouteHandler;
import com.jalnoren.color.utils.scheme.handler.IKidsRouteHandler;

import java.util.ArrayList;
import java.util.List;

public class KidsRouteUtil {

    private static List<IKidsRouteHandler> handlerList;

    private KidsRouteUtil() {
    }

    /**
     * 获取IKidsRouteHandler
     *
     * @param url String
     * @return IKidsRouteHandler
     */
    @Nullable
    private static IKidsRouteHandler getHandler(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Built once and never rebuilt; list order decides precedence.
        if (handlerList == null) {
            handlerList = new ArrayList<>();
            handlerList.add(new JalnoRenRouteHandler());
            handlerList.add(new HttpRouteHandler());
        }
        for (IKidsRouteHandler handler : handlerList) {
            if (handler.pattern(url)) {
                return handler;
            }
        }
        return null;
    }

    /**
     * 路由协议统一处理
     */
    public static boolean go(String url) {
        IKidsRouteHandler handler = getHandler(url);
        if (handler != null) {
            // Any exception from a handler is logged and becomes false, so callers never see it.
            try {
                return handler.handle(url);
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
        }
        return false;
    }

}
