/*
 * Decides whether the 005 unlock activity's entry and popups should show. It combines the remote
 * config, a stored end time, VIP state, the 006 activity and whether a rewarded video is cached.
 * init subscribes to config, login, logout, VIP and rewarded-video events and recomputes the entry
 * on each one. refreshEntry posts the result on the bus and refreshes the play-card entry.
 * checkAndShowPopup adds its own checks and a per-day show counter stored in preferences, while
 * showPopup picks the activated or the offer popup without those checks.
 */
package com.jalnoren.plugin.act005;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalnoren.app.inithelper.config.Act005ConfigBean;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.plugin.act005.popup.Act005GotPopup;
import com.jalnoren.plugin.act005.popup.Act005Popup;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.account.event.AccountLoginEvent;
import com.jalnoren.service.api.account.event.AccountLogoutEvent;
import com.jalnoren.service.api.account.event.AccountVipEvent;
import com.jalnoren.service.api.act006.Act006Pao;
import com.jalnoren.service.api.ad.AdBasePao;
import com.jalnoren.service.api.playcard.PlayCardPao;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.DateUtil;
import com.jalnoren.utils.KidsTimeUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.AdRewardVideoLoadEvent;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyAct;

/**
 * 解锁活动 005 管理类
 */
public class Act005Manager {

    // region 单例
    private static volatile Act005Manager INSTANCE;

    private Act005Manager() {
    }

    /**
     * Double-checked locking: the volatile field makes sure other threads see a fully built
     * instance.
     */
    public static Act005Manager getInstance() {
        if (INSTANCE == null) {
            synchronized (Act005Manager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new Act005Manager();
                }
            }
        }
        return INSTANCE;
    }
    // endregion

    // region 监听
    public void init() {
        // The config event refreshes the entry only when its payload is true, and the
        // rewarded-video event only after a successful load.
        KidsRxBus.register(this, KidsEvent.APP_GLOBAL_CONFIG, (Boolean aBoolean) -> {
            if (aBoolean) {
                refreshEntry();
            }
        });

        KidsRxBus.register(this, AccountLoginEvent.class, accountLoginEvent -> {
            refreshEntry();
        });

        KidsRxBus.register(this, AccountLogoutEvent.class, accountLoginEvent -> {
            refreshEntry();
        });
        KidsRxBus.register(this, AccountVipEvent.class, accountLoginEvent -> {
            refreshEntry();
        });
        KidsRxBus.register(this, AdRewardVideoLoadEvent.class, adRewardVideoLoadEvent -> {
            if (adRewardVideoLoadEvent.success) {
                refreshEntry();
            }
        });

        // Computes the entry once right away, so it is correct before any event arrives.
        refreshEntry();
    }
    // endregion

    /**
     * 获取 005 解锁配置
     */
    @Nullable
    private Act005ConfigBean getConfig() {
        return ConfigInitHelper.getInstance().getAct005ConfigBean();
    }

    /**
     * 获取 005 解锁结束时间
     */
    public long getEndTime() {
        // Zero or negative means never activated, and isActive treats it that way.
        return KidsSpUtil.get(SpKeyAct.EndTime);
    }

    /**
     * 是否激活
     */
    public boolean isActive() {
        // Active needs a valid config as well as an unexpired end time, so a stored end time stops
        // counting once the config period ends.
        if (!isEnable()) {
            return false;
        }
        long endTime = getEndTime();
        if (endTime <= 0) {
            return false;
        }
        return !KidsTimeUtil.isTimeExpired(endTime);
    }

    /**
     * 是否启用，根据配置项和时间
     */
    public boolean isEnable() {
        Act005ConfigBean config = getConfig();
        // A config with an empty dynamicEntryIcon counts as disabled.
        return config != null && !TextUtils.isEmpty(config.dynamicEntryIcon) && config.isValidPeriod();
    }

    /**
     * 是否显示入口
     * <br> 1，已经是 VIP 不显示
     * <br> 2，已经激活，显示
     * <br> 3, 006 既是激活，不显示
     * <br> 4，配置不满足，不显示
     * <br> 5，激励广告未加载，不显示
     */
    public boolean isEntryShow() {
        if (AccountPao.isVip()) {
            KidsLogUtil.d(KidsLogTag.Act005, "【入口】已经是VIP，不显示");
            return false;
        }
        // Returns true before the 006 and rewarded-video checks, so an activated non-VIP user sees
        // the entry whether or not an ad is cached.
        if (isActive()) {
            KidsLogUtil.d(KidsLogTag.Act005, "【入口】已经激活，不显示");
            return true;
        }
        if (Act006Pao.isActive()) {
            KidsLogUtil.d(KidsLogTag.Act005, "【入口】006已经激活，不显示");
            return false;
        }
        if (!isEnable()) {
            KidsLogUtil.d(KidsLogTag.Act005, "【入口】配置不满足，不显示");
            return false;
        }
        if (!AdBasePao.isRewordVideoLoadedCache()) {
            KidsLogUtil.d(KidsLogTag.Act005, "【入口】激励广告未加载，不显示");
            return false;
        }
        return true;
    }

    /**
     * 刷新入口
     */
    public boolean refreshEntry() {
        // Posts both outcomes, so listeners are told to hide the entry as well as to show it.
        boolean entryShow = isEntryShow();
        if (entryShow) {
            KidsLogUtil.d(KidsLogTag.Act005, "【入口】显示");
            showEntry(true);
        } else {
            showEntry(false);
        }
        return entryShow;
    }

    private void showEntry(boolean show) {
        // The play-card entry is refreshed after every post.
        KidsRxBus.post(KidsEvent.Act005EntryShow, show);
        // 刷新玩卡入口
        PlayCardPao.refreshPlayCardEntry();
    }

    public boolean checkAndShowPopup() {
        // 特权生效中，则不显示弹窗
        if (AccountPao.isVipForUnlock()) {
            KidsLogUtil.d(KidsLogTag.Act005, "【主动弹窗】已经有解锁权益，不显示");
            return false;
        }
        // 获取不到 Activity，则不显示弹窗
        Activity curAct = ActivityManager.getDefault().getCurAct();
        if (curAct == null) {
            KidsLogUtil.d(KidsLogTag.Act005, "【主动弹窗】Activity空，不显示");
            return false;
        }
        Act005ConfigBean config = getConfig();
        // popStatus 0 turns off the active popup; any other value allows it.
        if (config == null || config.popStatus == 0) {
            KidsLogUtil.d(KidsLogTag.Act005, "【主动弹窗】无配置或非主动弹窗，不显示");
            return false;
        }
        if (isActive()) {
            KidsLogUtil.d(KidsLogTag.Act005, "【主动弹窗】已经激活，不显示");
            return false;
        }
        if (!AdBasePao.isRewordVideoLoadedCache()) {
            KidsLogUtil.d(KidsLogTag.Act005, "【主动弹窗】未加载激励，不显示");
            return false;
        }
        // 每日显示
        if (config.dailyShowTimes > 0) {
            // The counter is keyed by the current date, so it resets each day. With dailyShowTimes
            // 2, stored values 0 and 1 pass and become 1 and 2, and a third call sees 2 and stops.
            // A dailyShowTimes of 0 or less skips counting entirely.
            int value = KidsSpUtil.get(SpKeyAct.PopupShowTimes, DateUtil.getCurDate());
            if (value >= config.dailyShowTimes) {
                KidsLogUtil.d(KidsLogTag.Act005, "【主动弹窗】每日次数上限，不显示");
                return false;
            }
            // The count goes up before the popup is built and shown.
            KidsSpUtil.set(SpKeyAct.PopupShowTimes, DateUtil.getCurDate(), value + 1);
        }
        // 显示弹窗
        new Act005Popup(curAct, config, false).show();
        return true;
    }

    /**
     * Skips the VIP, popStatus, daily-limit and ad checks. An active user gets the got popup;
     * anyone else gets the offer popup with true as its third argument.
     */
    public void showPopup() {
        Activity curAct = ActivityManager.getDefault().getCurAct();
        if (curAct == null) {
            return;
        }
        Act005ConfigBean config = getConfig();
        if (config == null) {
            return;
        }
        if (isActive()) {
            new Act005GotPopup(curAct, config, false).show();
        } else {
            new Act005Popup(curAct, config, true).show();
        }
    }
}
