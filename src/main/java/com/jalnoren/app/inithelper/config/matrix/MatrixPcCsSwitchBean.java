/*
 * Config bean whose three switches arrive as strings, each turned into a boolean by an exact match
 * with "1".
 */
package com.jalnoren.app.inithelper.config.matrix;

import com.jalnoren.app.inithelper.config.BaseConfigBean;

/**
 * 家长中心客服入口开关："1" 表示开启
 */
public class MatrixPcCsSwitchBean extends BaseConfigBean {
    public String serviceSwitch;
    public String noLogin;
    public String checkParent;

    /**
     * The switch is on only for "1"; a missing value reads as off.
     */
    public boolean isServiceSwitch() {
        return "1".equals(serviceSwitch);
    }

    public boolean isNoLogin() {
        return "1".equals(noLogin);
    }

    public boolean isCheckParent() {
        return "1".equals(checkParent);
    }
}
