package com.jalnoren.utils.route.handler;

import androidx.annotation.NonNull;

/**
 * 外部路由处理器接口
 */
public interface IKidsRouteHandler {

    /**
     * 处理
     */
    boolean handle(@NonNull String url);

    /**
     * 判断 handle 能处理的 url
     */
    boolean pattern(@NonNull String url);
}
