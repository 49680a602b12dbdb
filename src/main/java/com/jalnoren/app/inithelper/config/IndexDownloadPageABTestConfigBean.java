/*
 * Holds the download-page A/B test settings on top of the base config fields, including a config
 * id and version, a gray-release flag and a percentage.
 */
package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

/**
 * 首页下载页 AB 测试配置
 */
@Keep
public class IndexDownloadPageABTestConfigBean extends BaseConfigBean {

    /**
     * 是否走ABTest
     */
    public int isUiAB;

    /**
     * 配置id
     */
    public int configID;

    /**
     * 配置版本
     */
    public int configVerID;

    /**
     *  运营配置字段
     */
    public String data;

    /**
     * 是否灰度
     */
    public int isPercent;

    /**
     * 灰度用户数百分比
     */
    public int percentValue;

    @Override
    public String toString() {
        // The output also prints startTime, endTime and abValue, which are not declared here but
        // come from the base config bean.
        return "IndexDownloadPageABTestConfigBean{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", abValue='" + abValue + '\'' +
                ", isUiAB=" + isUiAB +
                ", data='" + data + '\'' +
                ", isPercent=" + isPercent +
                ", percentValue=" + percentValue +
                ", configID=" + configID +
                ", configVerID=" + configVerID +
                '}';
    }
}
