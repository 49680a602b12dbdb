/*
 * Holds the address of the image shown on the privacy screen.
 */
package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

/**
 * 隐私页配置
 */
@Keep
public class PrivacyScreenConfigBean extends BaseConfigBean {
    public String picUrl;
}
