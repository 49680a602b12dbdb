package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

/**
 * 会员页-配置项
 */
@Keep
public class VipPageConfigBean extends BaseConfigBean {
    /**
     * 背景颜色
     */
    public String bgColor;

    /**
     * 背景图
     */
    public String bgImgUrl;

}
