/*
 * Config bean holding a single image address string, with no default.
 */
package com.jalnoren.app.inithelper.config;

/**
 * 视频页配置：会员引导图
 */
public class VideoPageConfigBean extends BaseConfigBean {
    public String vipGuideImg;

    public String getVipGuideImg() {
        return vipGuideImg;
    }
}
