/*
 * Per-page helper that tracks whether its page is in the foreground. Refresh requests are posted
 * as an ItemRefreshStateEvent at once in the foreground and otherwise recorded in
 * needRefreshState. Each resume posts the refresh and, for non-VIP users, checks whether a reward
 * video is loaded, on a background task or inline depending on a develop config flag.
 */
package com.jalnoren.managers;

import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.ad.AdBasePao;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.ItemRefreshStateEvent;

public class PageRewardManager {
    boolean isActivityOnForeground = false;
    boolean needRefreshState = false;

    public void onResume() {
        isActivityOnForeground = true;
        // reloadRewardAD always posts the refresh on resume, which covers any refresh deferred
        // while the page was paused.
        reloadRewardAD();
    }

    /**
     * 在前台时把刷新事件抛到界面列表，否则标记为需要刷新
     */
    public void refreshItemState() {
        if (isActivityOnForeground) {
            needRefreshState = false;
            KidsRxBus.post(new ItemRefreshStateEvent());
        } else {
            needRefreshState = true;
        }
    }
    /**
     * 加载激励广告
     */
    public void reloadRewardAD() {
        if (!isActivityOnForeground)
            return;
        needRefreshState = false;
        // 刷新列表状态
        KidsRxBus.post(new ItemRefreshStateEvent());
        // Returns after the list refresh, so VIP users still get the refresh but no ad check.
        if (AccountPao.isVip()) //vip状态下, 无任何操作
            return;
        // The flag decides whether the check runs through KidsThreadUtil.executeMore with a label
        // or directly on the caller's thread.
        if (ConfigInitHelper.getInstance().getDevelopConfigBean().isThreadRewordVideoLoaded()) {
            KidsThreadUtil.executeMore(AdBasePao::isRewordVideoLoaded, "Page#reloadRewardAD");
        } else {
            AdBasePao.isRewordVideoLoaded();
        }
    }

    public void onPause() {
        isActivityOnForeground = false;
    }
}
