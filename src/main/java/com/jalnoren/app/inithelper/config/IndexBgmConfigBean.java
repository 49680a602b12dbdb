/*
 * Holds the home screen's background music URL, which stays null until set.
 */
package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

@Keep
public class IndexBgmConfigBean extends BaseConfigBean {

    //主页背景音乐资源地址
    private String bgmUrl;

    public String getBgmUrl() {
        return bgmUrl;
    }

    public void setBgmUrl(String bgmUrl) {
        this.bgmUrl = bgmUrl;
    }
}
