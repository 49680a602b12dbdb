/*
 * Reports developer-diagnostic events: API errors, exceptions, decryption failures, JSON and Gson
 * conversion problems, order repair and download URL errors. Each static helper builds one point
 * on a fixed event, joins its inputs into at most two string parameters and reports it. Only
 * apiError filters and transforms its input first.
 */
package com.jalnoren.analytics.point.developkit;

import android.text.Html;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.AiolosPoint;
import com.jalnoren.utils.KidsNetUtil;

/**
 * 描述：开发者工具(App内)统计
 */
public class AioDevelopAppPoint extends AiolosPoint {

    protected AioDevelopAppPoint(AiolosEvent aioloEvent) {
        super(aioloEvent);
    }

    /**
     * API异常
     *
     * @param url      接口地址
     * @param errorMsg 错误信息
     */
    public static void apiError(String url, String errorMsg) {
        // When offline, the API error is dropped entirely. Because the check sits inside the try,
        // a throw there is only printed, and reporting continues with the raw message.
        try {
            if (!KidsNetUtil.isConnect()) {
                return;
            }
            // 去除前端样式
            errorMsg = Html.fromHtml(errorMsg).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Among these helpers, only API errors use onlyOnce.
        new AioDevelopAppPoint(AiolosEvent.API_ERROR)
                .onlyOnce()
                .addParam1(url)
                .addParam2((KidsNetUtil.isConnect() ? "1" : "0") + "-" + errorMsg)
                .report();
    }

    /**
     * 三方代码异常：记录网络请求异常堆栈
     *
     * @param stack 堆栈信息
     */
    public static void exception(String stack) {
        new AioDevelopAppPoint(AiolosEvent.EXCEPTION)
                .addParam1(stack)
                .report();
    }

    /**
     * xxtea解密失败
     */
    public static void exceptionXXTEA(String id, String version, String stack) {
        new AioDevelopAppPoint(AiolosEvent.EXCEPTION_XXTEA)
                .addParam1(id + "_" + version)
                .addParam2(stack)
                .report();
    }

    /**
     * 错误修复
     */
    public static void fixMainError() {
        new AioDevelopAppPoint(AiolosEvent.FIX_MAIN_ERROR)
                .report();
    }

    /**
     * 三方代码异常：异常json转换
     */
    public static void gameInstallRecordException(String errorInfo) {
        new AioDevelopAppPoint(AiolosEvent.GAME_INSTALL_RECORD_EXCEPTION)
                .addParam1(errorInfo)
                .report();
    }

    /**
     * 三方代码异常：异常json转换修复触发
     *
     * @param errorSize   错误json大小
     * @param errorLength 异常长度
     */
    public static void gameInstallRecordFix(int errorSize, long errorLength) {
        new AioDevelopAppPoint(AiolosEvent.GAME_INSTALL_RECORD_FIX)
                .addParam1(errorSize + "")
                .addParam2(errorLength + "")
                .report();
    }

    /**
     * 三方代码异常：Gson转换异常位置
     */
    public static void gameInstallRecordGsonError(String json, String position) {
        new AioDevelopAppPoint(AiolosEvent.GAME_INSTALL_RECORD_GSON_ERROR)
                .addParam1(json)
                .addParam2(position)
                .report();
    }

    /**
     * 转化异常
     */
    public static void jsonConvertError(String json) {
        new AioDevelopAppPoint(AiolosEvent.JSON_CONVERT_ERROR)
                .addParam1(json)
                .report();
    }

    /**
     * 支付订单补单
     */
    public static void orderRepairResult(boolean flag, String result) {
        new AioDevelopAppPoint(AiolosEvent.ORDER_REPAIR_RESULT)
                .addParam1(flag ? "成功" : "失败")
                .addParam2(result)
                .report();
    }

    /**
     * 游戏下载出错
     */
    public static void packageDownloadUrlError(String pkgName, String url) {
        new AioDevelopAppPoint(AiolosEvent.PACKAGE_DOWNLOAD_URL_ERROR)
                .addParam1(pkgName)
                .addParam2(url)
                .report();
    }
}
