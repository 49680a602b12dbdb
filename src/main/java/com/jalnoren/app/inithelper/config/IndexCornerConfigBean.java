/*
 * Holds one home-page entry's name, URL, show count and id as public fields.
 */
package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

/**
 * 首页活动入口
 */
@Keep
public class IndexCornerConfigBean extends BaseConfigBean {
    public String name;
    public String url;
    public int showNum;
    public String id;
}
