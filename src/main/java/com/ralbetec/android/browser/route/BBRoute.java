/*
 * Entry point for in-app links: link() parses a URL into a BBRouteRequest, and go() runs it
 * through the route tables and returns the response as JSON. Link and callbackToken must be set
 * with link() before go() is called. Process-wide listeners and interface providers are kept in
 * static fields that every instance shares. After each go(), the shared callback is told of
 * success or failure, and any exception it throws is swallowed.
 */
package com.ralbetec.android.browser.route;

import com.ralbetec.jalnoren.base.route.BBRouteResponse;

import com.google.gson.Gson;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.browser.route.routetable.IBrowserRouteInterface;
import com.ralbetec.android.protocollibrary.IDeeplinkProtocolInterface;

/**
 * APP内链路由跳转
 */
public class BBRoute {
    /**
     * 跳转动作返回监听
     */
    private static BBRouteResponseCallBack routeResponseCallBack;
    /**
     * 浏览器组件提供的路由实现接口
     */
    private static IBrowserRouteInterface iBrowserRouteInterface;
    /**
     * 浏览器组件提供的二方扩展实现接口
     */
    private static IDeeplinkProtocolInterface iDeeplinkProtocolInterface;
    /**
     * Holds the parsed request, not a response. It is replaced on each link() call.
     */
    private BBRouteRequest routeResponse;
    private String platform;


    public BBRoute(String platform) {
        this.platform = platform;
    }

    /**
     * 返回结果回调
     */
    private void callback(BBRouteRequest bbRouteRequest, Throwable e, String errorMes) {
        // The static field is read once into a local, so the null check and the calls use the same
        // listener.
        final BBRouteResponseCallBack callback = routeResponseCallBack;
        if (callback != null) {
            try {
                BBRouteResponse bbRouteResponse = bbRouteRequest.bbRouteResponse;
                String message;
                if (bbRouteResponse == null) {
                    message = "路由结果为空";
                } else {
                    // A caught exception's message takes priority over the response's own message.
                    message = errorMes == null ? bbRouteResponse.message : errorMes;
                }

                // Only status REQUEST_SUCCESS (1) counts as success. Every other status, or a
                // missing response, goes to onRouteFail.
                if (bbRouteResponse != null && bbRouteResponse.status == BBRouteConstant.REQUEST_SUCCESS) {
                    callback.onRouteSuccess(bbRouteRequest);
                } else {
                    callback.onRouteFail(bbRouteRequest, e, message);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * 设置回调信息触发对象
     */
    public static void setRouteResponseCallBack(BBRouteResponseCallBack bbRouteResponseCallBack) {
        routeResponseCallBack = bbRouteResponseCallBack;
    }

    public static BBRouteResponseCallBack getRouteResponseCallBack() {
        return routeResponseCallBack;
    }

    public static void setiBrowserRouteInterface(IBrowserRouteInterface iBrowserRouteInterface) {
        BBRoute.iBrowserRouteInterface = iBrowserRouteInterface;
    }

    public static void setiDeeplinkProtocolInterface(IDeeplinkProtocolInterface iDeeplinkProtocolInterface) {
        BBRoute.iDeeplinkProtocolInterface = iDeeplinkProtocolInterface;
    }

    public static IBrowserRouteInterface getiBrowserRouteInterface() {
        if (iBrowserRouteInterface == null) {
            // Lazily built from the callback on first use, so a route callback must already be set
            // if no interface was injected.
            iBrowserRouteInterface = routeResponseCallBack.createRouteInterface();
        }
        return iBrowserRouteInterface;
    }

    public static IDeeplinkProtocolInterface getiDeeplinkProtocolInterface() {
        return iDeeplinkProtocolInterface;
    }

    /**
     * 执行请求
     */
    public String go() {
        String jsonString = "";
        String errorMes = null;
        Exception exception = null;
        try {
            //路由执行
            BBRouteResponse result = routeResponse.execRequest();
            //返回执行结果
            jsonString = new Gson().toJson(result);
        } catch (Exception e) {
            // execRequest has already stored a failure response on the request before rethrowing,
            // so the callback below still sees status 0 and reports failure.
            exception = e;
            //返回错误信息
            jsonString = new Gson().toJson(BBRouteConstant.getRequestFinal());
            errorMes = e.getMessage();
            //打印堆栈
            e.printStackTrace();
        }
        //回调
        callback(routeResponse, exception, errorMes);
        L.e("===route===", "返回结果:" + jsonString);
        return jsonString;
    }

    /**
     * 设置路由请求链接
     */
    public BBRoute link(String callbackLink) {
        return link(callbackLink, "");
    }

    /**
     * 设置路由请求链接及回调token
     */
    public BBRoute link(String link, String callbackToken) {
        L.e("===route===", "访问协议:" + link);
        // The link is trimmed before parsing. A null link throws here, before any request exists.
        routeResponse = new BBRouteRequest(link.trim(), callbackToken);
        routeResponse.platform = platform;
        return this;
    }
}
