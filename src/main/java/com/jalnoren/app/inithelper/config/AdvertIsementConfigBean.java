/*
 * Holds the settings for showing ads, as public fields on a config bean that the Keep annotation
 * keeps from being shrunk.
 */
package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

/**
 * 广告相关的配置
 */
@Keep
public class AdvertIsementConfigBean extends BaseConfigBean {
    /**
     * 类型
     */
    public int type;

    /**
     * 推荐广告每次打开最大展示次数
     */
    public int num;

    /**
     * 最大打开次数
     */
    public int openNum;

    public int minute;

}
