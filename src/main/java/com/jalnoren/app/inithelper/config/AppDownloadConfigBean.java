package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

/**
 * 应用下载配置
 */
@Keep
public class AppDownloadConfigBean extends BaseConfigBean {
    /**
     * 下载的应用包名
     */
    public String[] packageNames;
}
