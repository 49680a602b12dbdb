/*
 * Dispatches a route string to the first registered handler whose pattern accepts it and reports
 * whether the string was handled. go returns false for an empty string, when no handler matches,
 * or when the handler throws.
 */
package com.jalnoren.utils.route;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalnoren.utils.route.handler.ActionRouteHandler;
import com.jalnoren.utils.route.handler.JalnoRenRouteHandler;
import com.jalnoren.utils.route.handler.HttpRouteHandler;
import com.jalnoren.utils.route.handler.IKidsRouteHandler;

import java.util.ArrayList;
import java.util.List;

public class KidsRouteUtil {

    private static List<IKidsRouteHandler> handlerList;

    /**
     * 获取路由处理器
     */
    @Nullable
    private static IKidsRouteHandler getHandler(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (handlerList == null) {
            handlerList = new ArrayList<>();
            handlerList.add(new JalnoRenRouteHandler());
            handlerList.add(new ActionRouteHandler());
            handlerList.add(new HttpRouteHandler());
        }
        for (IKidsRouteHandler iKidsRouteHandler : handlerList) {
            if (iKidsRouteHandler.pattern(url)) {
                return iKidsRouteHandler;
            }
        }
        return null;
    }

    public static boolean go(String url) {
        IKidsRouteHandler handler = getHandler(url);
        if (handler == null) {
            return false;
        }
        try {
            // The handler's own boolean is returned, so a matched handler can still report false.
            return handler.handle(url);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private KidsRouteUtil() {
    }
}
