/*
 * Holds the shared constants of the routing protocol: the required link prefix, platform codes and
 * numeric status codes. Its factories each wrap one status in a new BBRouteResponse with an empty
 * second field and a fixed message. Callers compare a response's status against these codes; for
 * example, 404 marks an interface that no route table answered.
 */
package com.jalnoren.bbmodule.system.route;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;

public class BBRouteConstant {
    /**
     * BBRouteRequest rejects any link that does not start with this prefix and gives it status 3.
     */
    public static final String REQUEST_PROTOCOL = "jalnoren://";
    public static final String PLATFORM_GAME_2D = "1";
    public static final String PLATFORM_GAME_3D = "2";
    public static final String PLATFORM_WEB = "3";
    public static final String PLATFORM_APP = "4";
    public static final String GAME_ERROR_COUNT = "e52c02c2-72f4-46dc-b697-1fa72cbd3445";

    /**
     * 路由协议调用失败
     */
    public static final int REQUEST_FINAL = 0;
    /**
     * 路由协议成功调用
     */
    public static final int REQUEST_SUCCESS = 1;
    /**
     * 路由协议参数异常
     */
    public static final int REQUEST_PARAM_ERROR = 2;
    /**
     * 路由协议格式错误
     */
    public static final int REQUEST_FORMAT_ERROR = 3;
    /**
     * 路由协议未实现
     */
    public static final int REQUEST_UNFIND = 404;
    /**
     * 路由协议未知异常
     */
    public static final int REQUEST_UNKNOW = 999;

    /**
     * 路由协议参数错误
     */
    public static BBRouteResponse getRequestParamError() {
        return new BBRouteResponse(REQUEST_PARAM_ERROR, "", "参数异常");
    }

    /**
     * 路由协议参数错误
     *
     * @param msg 参数错误的错误信息
     */
    public static BBRouteResponse getRequestParamError(String msg) {
        // Same status 2 as the no-argument variant, but with a message supplied by the caller.
        return new BBRouteResponse(REQUEST_PARAM_ERROR, "", msg);
    }

    /**
     * 路由协议处理终结错误
     */
    public static BBRouteResponse getRequestFinal() {
        // Returned by BBRoute.go and BBRouteRequest.execRequest whenever an exception escapes
        // execution.
        return new BBRouteResponse(REQUEST_FINAL, "", "调用失败");
    }

    /**
     * 路由协议解析链接错误
     */
    public static BBRouteResponse getRequestFormatError() {
        return new BBRouteResponse(REQUEST_FORMAT_ERROR, "", "链接解析异常");
    }

    /**
     * 路由协议处理成功
     */
    public static BBRouteResponse getRequestSuccess() {
        return new BBRouteResponse(REQUEST_SUCCESS, "", "调用成功");
    }


    /**
     * 路由协议未实现接口
     */
    public static BBRouteResponse getRequestUnfind() {
        // BBRouteTableManger.doRoute sets this when no table fills in a response, and
        // BBRouteProcessFilter.checkResult watches for this status.
        return new BBRouteResponse(REQUEST_UNFIND, "", "接口未实现");
    }

    /**
     * 路由协议未知错误
     */
    public static BBRouteResponse getRequestUnknow() {
        return new BBRouteResponse(REQUEST_UNKNOW, "", "未知异常");
    }
}
