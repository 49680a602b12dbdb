package com.jalnoren.app.inithelper.config;

/**
 * Filled directly from the config, and null when absent.
 */
public class OverseasBannerAdConfig extends BaseConfigBean {
	/**
	 * 开启 Banner 广告功能下 是否展示 Guid
	 */
	public String guidIcon;
}
