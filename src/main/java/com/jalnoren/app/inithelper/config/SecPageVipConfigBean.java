package com.jalnoren.app.inithelper.config;

/**
 * 二级页会员入口配置
 */
public class SecPageVipConfigBean extends BaseConfigBean {
}
