/*
 * Base fields shared by config beans, with a check of the current time against an optional start
 * and end time in epoch milliseconds.
 */
package com.jalnoren.app.inithelper.config;

import com.jalnoren.bean.IKeepInnerBean;

/**
 * 描述：配置文件变量基类
 */
public class BaseConfigBean implements IKeepInnerBean {
    public int configID;
    public long startTime;
    public long endTime;
    public String abValue;

    /**
     * 是否在有效期内
     */
    public boolean isValidPeriod() {
        long nowTime = System.currentTimeMillis();
        // A bound of 0 or less is ignored, and both bounds are inclusive. With startTime 1000 and
        // endTime 2000, times 1000 through 2000 are valid, while 999 and 2001 are not.
        if (startTime > 0 && nowTime < startTime) return false;
        if (endTime > 0 && nowTime > endTime) return false;
        return true;
    }
}
