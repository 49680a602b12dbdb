/*
 * Controls the 006 unlock activity's popups from its remote config and from state stored in
 * preferences. isActive depends only on the stored end time. checkAndShowPopup shows the offer
 * unless the config ID is already in a stored list. checkAndShowRemainPopup shows a countdown
 * popup in the last three days, at most once per trigger config and day number. The end time,
 * trigger config ID and trigger list are only read here.
 */
package com.jalnoren.plugin.act005;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.jalnoren.app.inithelper.config.Act006ConfigBean;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.plugin.act005.popup.Act006Popup;
import com.jalnoren.plugin.act005.popup.Act006RemainPopup;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.utils.KidsTimeUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyAct;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 解锁活动006管理类
 */
public class Act006Manager {

    private static volatile Act006Manager INSTANCE;

    private Act006Manager() {
    }

    public static Act006Manager getInstance() {
        if (INSTANCE == null) {
            synchronized (Act006Manager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new Act006Manager();
                }
            }
        }
        return INSTANCE;
    }

    @Nullable
    private Act006ConfigBean getConfig() {
        return ConfigInitHelper.getInstance().getAct006ConfigBean();
    }

    /**
     * 是否激活
     */
    public boolean isActive() {
        // Unlike 005, there is no config check, so activation lasts beyond the config's validity.
        long endTime = KidsSpUtil.get(SpKeyAct.Act006EndTime);
        if (endTime <= 0) {
            return false;
        }
        return !KidsTimeUtil.isTimeExpired(endTime);
    }

    /**
     * 是否启用，根据配置项和时间
     */
    public boolean isEnable() {
        Act006ConfigBean config = getConfig();
        return config != null && config.trialDays > 0 && config.isValidPeriod();
    }

    /**
     * 检查并显示弹窗
     */
    public boolean checkAndShowPopup(Activity curAct) {
        if (curAct == null) {
            KidsLogUtil.d(KidsLogTag.Act006, "【弹窗】Activity空，不显示");
            return false;
        }
        Act006ConfigBean config = getConfig();
        // Does not use isEnable: only a null config or a trialDays of exactly 0 is rejected, and
        // the valid period is not checked.
        if (config == null || config.trialDays == 0) {
            KidsLogUtil.d(KidsLogTag.Act006, "【弹窗】无配置或配置天数错误");
            return false;
        }
        if (AccountPao.isVip()) {
            KidsLogUtil.d(KidsLogTag.Act006, "【弹窗】已经是会员，不显示");
            return false;
        }
        List<Integer> triggerConfigIdList = getTriggerConfigIdList();
        // A config whose ID is in the stored trigger list is skipped, so only a new config ID can
        // show the popup again.
        if (triggerConfigIdList.contains(config.configID)) {
            KidsLogUtil.d(KidsLogTag.Act006, "【弹窗】配置已经触发过，不显示");
            return false;
        }
        // 显示弹窗
        new Act006Popup(curAct, config).show();
        return true;
    }

    public boolean checkAndShowRemainPopup(Activity curAct) {
        if (curAct == null) {
            KidsLogUtil.d(KidsLogTag.Act006, "【剩余天数弹窗】Activity空，不显示");
            return false;
        }
        // 是否激活
        if (!isActive()) {
            KidsLogUtil.d(KidsLogTag.Act006, "【剩余天数弹窗】未激活，不显示");
            return false;
        }
        // 是否vip
        if (AccountPao.isVip()) {
            KidsLogUtil.d(KidsLogTag.Act006, "【剩余天数弹窗】已经是VIP，不显示");
            return false;
        }
        // 剩余超过3天的，不显示，从第三天开始显示
        long endTime = KidsSpUtil.get(SpKeyAct.Act006EndTime);
        long currentTime = System.currentTimeMillis();
        long remainTime = endTime - currentTime;
        if (remainTime <= 0) {
            return false;
        }
        // Whole days left, rounded down, plus one. 2.5 days left gives 3 and shows; 3.2 days gives
        // 4 and is skipped; under one day gives 1.
        long remainPlusOneDays = (remainTime / TimeUnit.DAYS.toMillis(1) + 1);
        if (remainPlusOneDays > 3) {
            return false;
        }
        // 确认弹窗显示次数
        // 同一个配置，每一天一个倒计时天数Key，检查在有效期内，是否显示过
        int triggerConfigID = KidsSpUtil.get(SpKeyAct.Act006TriggerConfigId);
        SpKeyAct spKeyAct = SpKeyAct.Act006RemainDaysShown;
        // For example, "12_3" for trigger config 12 on countdown day 3, so each day shows once per
        // config.
        String key = triggerConfigID + "_" + remainPlusOneDays;
        boolean spValue = KidsSpUtil.get(spKeyAct, key);
        if (spValue) {
            KidsLogUtil.d(KidsLogTag.Act006, "【剩余天数弹窗】已经显示过，不显示");
            return false;
        }
        // 显示弹窗
        new Act006RemainPopup(curAct, (int) remainPlusOneDays).show();
        // 记录
        KidsSpUtil.set(spKeyAct, key, true);
        return true;
    }

    public List<Integer> getTriggerConfigIdList() {
        // Reads the stored list through a Gson TypeToken; a missing value becomes a new empty
        // list, so callers never get null.
        List<Integer> triggerConfigIdList = KidsSpUtil.get(SpKeyAct.Act006TriggerConfigIdList, new TypeToken<List<Integer>>() {
        }.getType());
        if (triggerConfigIdList == null) {
            triggerConfigIdList = new ArrayList<>();
        }
        return triggerConfigIdList;
    }
}
