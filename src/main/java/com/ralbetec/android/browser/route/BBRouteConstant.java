/*
 * Central constants for the link router: the scheme every link must start with, platform codes for
 * BBRouteRequest.platform, and the numeric status codes. Factory methods build a new
 * BBRouteResponse for each status, with an empty second field and a fixed Chinese message.
 * BBRouteRequest and BBRouteTableManger use these factories to mark parse, parameter and lookup
 * failures.
 */
package com.ralbetec.android.browser.route;

import com.ralbetec.jalnoren.base.route.BBRouteResponse;

/**
 * 路由常量类
 */
public class BBRouteConstant {
    /**
     * 报错次数
     */
    public static final String GAME_ERROR_COUNT = "e52c02c2-72f4-46dc-b697-1fa72cbd3445";
    /**
     * 路由协议头
     */
    public static final String REQUEST_PROTOCOL = "jalnoren://";
    /**
     * 请求平台类型
     */
    public static final String PLATFORM_GAME_2D = "1";
    public static final String PLATFORM_GAME_3D = "2";
    public static final String PLATFORM_WEB = "3";
    public static final String PLATFORM_APP = "4";
    /**
     * 路由请求处理结果码
     */
    public static final int REQUEST_UNFIND = 404;//链接不存在
    public static final int REQUEST_PARAM_ERROR = 2;//参数异常
    public static final int REQUEST_FORMAT_ERROR = 3;//协议不符合标准
    /**
     * BBRoute.callback treats only this code as success.
     */
    public static final int REQUEST_SUCCESS = 1;//请求成功
    public static final int REQUEST_FINAL = 0;//请求失败
    public static final int REQUEST_UNKNOW = 999;//未知异常
    public static final int RESPONSE_NULL = 4;//返回结果为空


    /**
     * BBRouteTableManger uses this when no table with a matching classify stored a response.
     */
    public static BBRouteResponse getRequestUnfind() {
        return new BBRouteResponse(REQUEST_UNFIND, "", "接口未实现");
    }

    public static BBRouteResponse getRequestUnfind(String interfaceName) {
        return new BBRouteResponse(REQUEST_UNFIND, "", "接口未实现:" + interfaceName);
    }

    public static BBRouteResponse getRequestParamError() {
        return new BBRouteResponse(REQUEST_PARAM_ERROR, "", "参数异常");
    }

    public static BBRouteResponse getRequestFormatError() {
        return new BBRouteResponse(REQUEST_FORMAT_ERROR, "", "链接解析异常");
    }

    public static BBRouteResponse getRequestSuccess() {
        return new BBRouteResponse(REQUEST_SUCCESS, "", "调用成功");
    }

    /**
     * Used both when routing throws and when a forwarded call returns an empty string.
     */
    public static BBRouteResponse getRequestFinal() {
        return new BBRouteResponse(REQUEST_FINAL, "", "调用失败");
    }

    public static BBRouteResponse getResponseNull() {
        return new BBRouteResponse(RESPONSE_NULL, "", "获取数据为空");
    }

    public static BBRouteResponse getRequestUnknow() {
        return new BBRouteResponse(REQUEST_UNKNOW, "", "未知异常");
    }


}
