/*
 * Defines the route status codes, the link prefix and the log tag. Its factories each build a new
 * BBRouteResponse with empty data and a fixed message for one status.
 */
package com.ralbetec.jalnoren.base.route;

public class BBRouteHelper {

    /**
     * getRequestFailed uses this status, and BBRoute.execute returns that response when any
     * throwable escapes routing.
     */
    public static final int REQUEST_FINAL = 0;

    public static final int REQUEST_SUCCESS = 1;

    public static final int REQUEST_UNKNOW = 999;

    public static final int REQUEST_UNFIND = 404;

    public static final int REQUEST_PARAM_ERROR = 2;

    public static final int REQUEST_FORMAT_ERROR = 3;

    /**
     * Every link must start with this prefix, both for parsing in build and for the check in
     * execute.
     */
    public static final String REQUEST_PROTOCOL = "jalnoren://";

    public static final String TAG = "BBRoute";

    public static BBRouteResponse getRequestFailed(String msg) {
        return new BBRouteResponse(REQUEST_FINAL, "", "调用失败", msg);
    }

    public static BBRouteResponse getRequestUnknow() {
        return new BBRouteResponse(REQUEST_UNKNOW, "", "未知异常");
    }


    public static BBRouteResponse getRequestUnDefined() {
        return new BBRouteResponse(REQUEST_UNFIND, "", "接口未实现");
    }

    public static BBRouteResponse getRequestFormatError() {
        return new BBRouteResponse(REQUEST_FORMAT_ERROR, "", "链接解析异常");
    }

    public static BBRouteResponse getRequestParamError() {
        return new BBRouteResponse(REQUEST_PARAM_ERROR, "", "参数异常");
    }

    public static BBRouteResponse getRequestSuccess() {
        return new BBRouteResponse(REQUEST_SUCCESS, "", "调用成功");
    }
}
