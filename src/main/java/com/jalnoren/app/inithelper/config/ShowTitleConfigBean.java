/*
 * Holds the popup texts: the unlock title and the ads title.
 */
package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

/**
 * @desc: 弹窗标题解锁框文案
 */
@Keep
public class ShowTitleConfigBean extends BaseConfigBean {

    public String deblockingTitle;

    public String adsTitle;
}
