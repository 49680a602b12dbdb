/*
 * The identifiers are kept as one raw string; splitting them is up to the reader.
 */
package com.jalnoren.app.inithelper.config;

/**
 * 会员资源配置：属于会员资源的包标识，逗号分隔
 */
public class VipResourceConfigBean extends BaseConfigBean {
    public String packageIdents;
}
