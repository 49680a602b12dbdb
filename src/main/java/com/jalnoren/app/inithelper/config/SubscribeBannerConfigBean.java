/*
 * Config bean holding a single background color string, with no parsing or default.
 */
package com.jalnoren.app.inithelper.config;

/**
 * 订阅横幅配置
 */
public class SubscribeBannerConfigBean extends BaseConfigBean {
    public String bgColor;
}
