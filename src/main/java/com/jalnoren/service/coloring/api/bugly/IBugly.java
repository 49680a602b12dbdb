package com.jalnoren.service.coloring.api.bugly;

import android.content.Context;

/**
 * Crash-reporting operations provided by the Bugly plugin.
 */
public interface IBugly {

    /**
     * 提交用户的ID，方便Bugly控制台上准确有效的查看到有问题的用户。
     *
     * @param context
     * @param userId
     */
    void setUserId(Context context, String userId);

    /**
     * 用来设置APP所在场景tag
     *
     * @param context
     * @param sceneId 场景ID
     */
    void setUserSceneTag(Context context, int sceneId);

    /**
     * 自定用户内容
     *
     * @param context
     * @param value
     */
    void putUserData(Context context, String key, String value);

    /**
     * 提交捕获到的异常信息
     *
     * @param e
     */
    void postCatchedException(Throwable e);

    /**
     * 上传日志
     * @param tag
     * @param detail
     */
    void logI(String tag, String detail);
}
