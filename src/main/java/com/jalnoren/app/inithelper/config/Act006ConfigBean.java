/*
 * Activity config that adds one day count, trialDays, to the shared fields and validity check of
 * BaseConfigBean.
 */
package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

/**
 * 描述：活动配置
 */
@Keep
public class Act006ConfigBean extends BaseConfigBean {
    public int trialDays; // 天数
}
