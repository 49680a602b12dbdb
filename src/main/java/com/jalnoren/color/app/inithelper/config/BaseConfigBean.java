/*
 * Holds the time window and server metadata shared by every parsed config entry. isValidPeriod
 * reports whether now lies within [startTime, endTime], and a value of zero or less leaves that
 * side open.
 */
package com.jalnoren.color.app.inithelper.config;

import com.jalnoren.color.bean.IKeepInnerBean;

/**
 * @描述：统一配置的 Bean
 * 总config
 */
public class BaseConfigBean implements IKeepInnerBean {
    public int configID;
    public long startTime;
    public long endTime;
    public String abValue;

    public boolean isValidPeriod() {
        long curTime = System.currentTimeMillis();
        if (this.startTime > 0 && curTime < this.startTime) {
            return false;
        }
        return this.endTime <= 0 || curTime <= this.endTime;
    }
}
