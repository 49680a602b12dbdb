package com.jalnoren.color.utils.scheme.handler;

import androidx.annotation.NonNull;

/**
 * 路由协议统一处理
 */
public interface IKidsRouteHandler {

    /**
     * 匹配是否能处理
     *
     * @param url String
     */
    boolean pattern(@NonNull String url);

    /**
     * 处理协议url
     *
     * @param url String
     */
    boolean handle(@NonNull String url);

}
