package com.jalnoren.app.inithelper.config;

/**
 * 谷歌视频广告配置
 */
public class GoogleVideoAdConfigBean extends BaseConfigBean {

    /** Used when the server sends none. */
    public static GoogleVideoAdConfigBean buildDefaultBean() {
        // Carries no fields of its own, so the default is a bare instance.
        return new GoogleVideoAdConfigBean();
    }
}
