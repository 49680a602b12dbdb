/*
 * Config entry for the home-page community entry; the entry shows unless the parsed switch holds a
 * value other than 1, and 1 is also the default.
 */
package com.jalnoren.color.app.inithelper.config;

/**
 * 社区展示bean
 */
public class CommunityConfigBean extends BaseConfigBean {
    /**
     * 首页入口开关
     * 0：不显示
     * 1：显示
     */
    private int entrySwtich = 1;

    /**
     * 首页入口开关：是否展示
     */
    public boolean isEntryVisible() {
        return entrySwtich == 1;
    }
}
