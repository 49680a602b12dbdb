package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

/**
 * 描述：活动配置
 */
@Keep
public class Act005ConfigBean extends BaseConfigBean {
    /**
     * Switch for the popup: 1 turns it on, 0 turns it off.
     */
    public int popStatus;// 弹框开关，1 开 0 关
    public int dailyShowTimes;// 一天弹几次
    public int minutes;// 多少分钟弹一次
    public int adNum;// 点击多少次唤醒 验证家长限制
    public String entryIcon;
    public String dynamicEntryIcon;
}
