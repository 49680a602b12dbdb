package com.jalnoren.service.api.bugly;

import android.content.Context;

import java.util.Map;

/**
 * Crash reporting contract that the plugin found at the Bugly route implements.
 */
public interface IBugly {

    /**
     * Log日志接口
     */
    void logI(String tag, String msg);

    /**
     * 上报捕获到的异常
     *
     * @param throwable 异常
     */
    void postCatchedException(Throwable throwable);


    /**
     * 上报异常
     *
     * @param category     错误类型
     * @param errorType    错误类型名字
     * @param errorMessage 错误信息
     * @param errorStack   错误堆栈
     * @param extraInfo    附加信息
     */
    void postException(int category, String errorType, String errorMessage, String errorStack, Map<String, String> extraInfo);

    /**
     * 输出日志
     */
    void printLog(int date, String tag, String msg);

    /**
     * 添加自定义数据
     */
    void putUserData(Context context, String key, String value);

    /**
     * 设置异常上报的用户ID
     */
    void setUserId(Context context, String userID);

    /**
     * 设置用户场景标签
     */
    void setUserSceneTag(Context context, int tag);
}
