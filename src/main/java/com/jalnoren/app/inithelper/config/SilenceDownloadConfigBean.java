/*
 * The identifiers are kept as one raw string; splitting them is up to whoever reads the field.
 */
package com.jalnoren.app.inithelper.config;

/**
 * 静默下载配置：后台静默下载的包标识，逗号分隔
 */
public class SilenceDownloadConfigBean extends BaseConfigBean {
    public String packageIdents;
}
