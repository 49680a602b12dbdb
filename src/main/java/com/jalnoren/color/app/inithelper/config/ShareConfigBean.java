/*
 * Share switch: publishCreationClose is true only when shareSwitch is 0, and the default of 1
 * leaves the entry open.
 */
package com.jalnoren.color.app.inithelper.config;

import androidx.annotation.Keep;

/**
 * 配置类 视频分享
 */
@Keep
public class ShareConfigBean extends BaseConfigBean {
    private int shareSwitch = 1;

    public boolean publishCreationClose() {
        return shareSwitch == 0; //发布画板入口关闭
    }


}
