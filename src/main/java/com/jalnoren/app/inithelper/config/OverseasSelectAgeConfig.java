/*
 * Config bean with a single int flag; Java's default of 0 applies unless a value is assigned.
 */
package com.jalnoren.app.inithelper.config;

/**
 * 海外选择年龄配置：isCheckParent 为 1 时先做家长验证
 */
public class OverseasSelectAgeConfig extends BaseConfigBean {
    public int isCheckParent;

    public int getIsCheckParent() {
        return isCheckParent;
    }
}
