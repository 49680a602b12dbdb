/*
 * Holds feature switches that are persisted as JSON under the key common_net_config in
 * WorldPrefsFile. create loads the saved JSON or falls back to a new instance. update copies a
 * server bean into the fields and saves only when that bean reports a valid period, and save
 * writes the current fields on a background task. In international builds the constructor first
 * applies the defaults of a fresh OverseasCommonConfigBean, so those values stand until saved data
 * or an update replaces them.
 */
package com.jalnoren.bean;

import android.text.TextUtils;

import com.jalnoren.app.inithelper.config.OverseasCommonConfigBean;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.color.utils.ColoringProjectUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.base.util.SpUtil;

/**
 * 来源于接口
 */
public class CommonNetConfig {
    public int remoteConfig_update_interval;//远程配置更新间隔
    public boolean newPopSwitch = false;//新用户保持率开关：0（关）1（开）
    public boolean bannerVipBtnSwitch = false;//Vip开关：0（关）1（开）
    public boolean unLockAllGame = false;//解锁所有游戏开关：0（关）1（开）
    public boolean filterLocalData = false;//是否开启访问接口后过滤本地数据 0:不开启；1:开启
    public boolean rateGuideSwitch = false;//评分弹框开关:0不开启1开启
    public boolean autoRatePopSwitch = true;//自动弹评分弹框开关:0不开启1开启
    public boolean expireTipsSwitch = false;//首页vip过期开关:0不开启1开启
    public boolean gameAssetsSwitch = true;//游戏Assets开关:0不开启1开启
    public boolean worldGameCleanSwitch = false;//游戏中清除广告开关:0不开启1开启
    public boolean recommendSwitch = false;//推荐banner是否开启
    public boolean worldGameExitDialog  = true;//游戏退出挽留弹框:0不开启1开启

    public static CommonNetConfig create() {
        CommonNetConfig commonNetConfig = null;
        try {
            // Missing or empty stored JSON skips parsing and leads to a new default instance
            // below.
            String json = SpUtil.getInstance("WorldPrefsFile").get("common_net_config", "");
            if (!TextUtils.isEmpty(json)) {
                commonNetConfig = KidsGsonUtil.fromJson(json, CommonNetConfig.class);
            }
        } catch (Exception e) {
            // A parse failure is logged and then treated like missing data.
            KidsLogUtil.printStackTrace(e);
        }

        // Ensures create never returns null.
        if (commonNetConfig == null) {
            commonNetConfig = new CommonNetConfig();
        }

        return commonNetConfig;
    }

    /**
     * Every instance made through this constructor, whether in create or by a caller, gets the
     * overseas defaults in international builds.
     */
    public CommonNetConfig() {
        //出海加载一下配置
        if (ColoringProjectUtil.isInternationalApp()) {
            evaluation(new OverseasCommonConfigBean());
        }
    }

    /**
     * 使用接口配置赋值
     */
    private void evaluation(OverseasCommonConfigBean bean) {
        if (bean == null) {
            return;
        }

        remoteConfig_update_interval = bean.remoteConfigUpdateInterval;
        // Each int flag maps to true only when it is greater than zero: 1 gives true, while 0 or
        // -1 give false.
        newPopSwitch = bean.newPopSwitch > 0;
        filterLocalData = bean.filterLocalData > 0;
        bannerVipBtnSwitch = bean.bannerVipBtnSwitch > 0;
        unLockAllGame = bean.unlockAllGame > 0;
        rateGuideSwitch = bean.rateGuideSwitch > 0;
        autoRatePopSwitch = bean.autoRatePopSwitch > 0;
        expireTipsSwitch = bean.expireTipsSwitch > 0;
        gameAssetsSwitch = bean.gameAssetsSwitch > 0;
        worldGameCleanSwitch = bean.gameCleanSwitch > 0;
        recommendSwitch = bean.recommendSwitch > 0;
        worldGameExitDialog = bean.gameExitDialog > 0;
    }

    /**
     * 保存
     */
    public void save() {
        // The JSON is built on the calling thread, so the stored snapshot holds the field values
        // at the moment save is called, even if they change before the write runs.
        String json = KidsGsonUtil.toJson(this);
        KidsThreadUtil.executeMmkvSet(() -> SpUtil.getInstance("WorldPrefsFile").set("common_net_config", json), "#CommonNetConfig:save");
    }

    /**
     * 考虑是否有时效性
     */
    public void update(OverseasCommonConfigBean netConfig) {
        if (netConfig == null) {
            return;
        }

        // Beans outside their valid period are ignored entirely: no field changes and nothing is
        // saved.
        if (netConfig.isValidPeriod()) {
            evaluation(netConfig);
            save();
        }
    }

    @Override
    public String toString() {
        return "CommonNetConfig{" +
                ", remoteConfig_update_interval=" + remoteConfig_update_interval +
                ", newPopSwitch=" + newPopSwitch +
                ", bannerVipBtnSwitch=" + bannerVipBtnSwitch +
                ", unLockAllGame=" + unLockAllGame +
                ", filterLocalData=" + filterLocalData +
                ", rateGuideSwitch=" + rateGuideSwitch +
                ", expireTipsSwitch=" + expireTipsSwitch +
                ", gameAssetsSwitch=" + gameAssetsSwitch +
                ", worldGameCleanSwitch=" + worldGameCleanSwitch +
                ", recommendSwitch=" + recommendSwitch +
                ", worldGameExitDialog=" + worldGameExitDialog +
                '}';
    }
}
