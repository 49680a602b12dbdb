/*
 * Adds one integer setting, checkGoogleService, to the shared BaseConfigBean fields through a
 * plain getter and setter, and @Keep keeps the class from being removed or renamed when code is
 * shrunk.
 */
package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

/**
 * Description：Xsolla 配置信息
 */
@Keep
public class XsollaConfigBean extends BaseConfigBean {

    private int checkGoogleService;

    public int getCheckGoogleService() {
        return checkGoogleService;
    }

    public void setCheckGoogleService(int checkGoogleService) {
        this.checkGoogleService = checkGoogleService;
    }

}
