/*
 * Shared switches and defaults, mostly int flags that default to 1 or 0. The config update
 * interval is 15*60 = 900 seconds, and recommendGames is a comma-separated ID string that is empty
 * by default.
 */
package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

@Keep
public class OverseasCommonConfigBean extends BaseConfigBean {
    //单位：秒
    public int remoteConfigUpdateInterval = 15 * 60;
    public int newPopSwitch = 1;
    public int filterLocalData = 1;
    //广告banner升级按钮开关
    public int bannerVipBtnSwitch = 0;

    //1号5星好评引导
    public int rateGuideSwitch = 1;

    //游戏退出时 后台触发的好评弹窗 优化版
    public int autoRatePopSwitch = 1;

    //游戏到期提示
    public int expireTipsSwitch = 1;

    //专业版主页推荐的游戏id，格式：121，122，123
    public String recommendGames = "";

    //游戏页面资源处理开关
    public int gameAssetsSwitch = 1;

    //游戏页面磁盘空间处理开关
    public int gameCleanSwitch = 1;

    //是否使用新的退出弹窗
    public int gameExitDialog = 1;

    //是否开启专业版全解锁
    public int unlockAllGame = 0;

    //是否开启专业版自主推荐游戏功能
    public int recommendSwitch = 0;
}
