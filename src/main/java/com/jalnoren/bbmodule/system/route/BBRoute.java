/*
 * Wraps one routing call. link() parses a protocol string into a BBRouteRequest tagged with this
 * object's platform, and go() runs that request and serializes its BBRouteResponse to JSON. link
 * must be called before go: without it the request field is null, execRequest throws, and the
 * catch returns the serialized failure response instead.
 */
package com.jalnoren.bbmodule.system.route;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;

import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.google.gson.Gson;

/**
 * 路由协议
 */
public class BBRoute {
    private BBRouteRequest routeResponse;
    private String platform;

    public BBRoute(String platform) {
        this.platform = platform;
    }

    /**
     * 实现对应业务路由并返回结果
     *
     * @return json字符串对象 {@link BBRouteResponse}
     */
    public String go() {
        String result;
        try {
            //1.解析请求参数并执行相应的接口
            result = new Gson().toJson(routeResponse.execRequest());
        } catch (Exception e) {
            // Any exception, from execution through serialization, becomes the status-0 failure
            // response rather than propagating to the caller.
            result = new Gson().toJson(BBRouteConstant.getRequestFinal());
            KidsLogUtil.printStackTrace(e);
        }
        KidsLogUtil.d(KidsLogTag.Game_Call, "【路由协议】link 返回结果: %s", result);
        return result;
    }

    /**
     * 设置路由协议链接
     * @param link 路由协议连接
     * @return {@link BBRoute}
     */
    public BBRoute link(String link) {
        KidsLogUtil.d(KidsLogTag.Game_Call, "【路由协议】link 访问协议: %s", link);
        routeResponse = new BBRouteRequest(link.trim());
        routeResponse.platform = platform;
        return this;
    }
}
