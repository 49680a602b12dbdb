package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

/**
 * @desc: 家长中心时间
 */
@Keep
public class ParentCenterTimeConfigBean extends BaseConfigBean {

    /**
     * 每次使用时间
     */
    public int everyUseTime;

    /**
     * 每次休息时间
     */
    public int everyRestTime;

    /**
     * 起床时间
     */
    public String getUpTime;

    /**
     * 睡眠时间
     */
    public String sleepTime;
}
