package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

/**
 * 描述：首页选择满意年龄的配置
 */
@Keep
public class IndexSelectAgeConfigBean extends BaseConfigBean {
}
