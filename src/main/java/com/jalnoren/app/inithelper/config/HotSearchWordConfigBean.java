package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

/**
 * @desc: 首页搜索框显示热搜关键字实体
 */
@Keep
public class HotSearchWordConfigBean extends BaseConfigBean {

    /**
     * 热搜关键词
     */
    public String hotWords;

    /**
     * 默认关键词
     */
    public String defaultWord;

}
