package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

/**
 * 首页年龄 AB 测试配置
 */
@Keep
public class IndexAgeABTestConfigBean extends BaseConfigBean {
}
