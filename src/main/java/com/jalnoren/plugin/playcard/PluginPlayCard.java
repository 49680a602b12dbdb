/*
 * Exposes the play-card feature to other modules as a router provider, passing each query and
 * action to the PlayCardManager singleton. Its own init only registers with the provider bridge;
 * the manager starts listening for events and refreshing the entry only when permissionAgreeInit
 * runs. showReceivePopup opens either a login popup or a receive popup for the current activity.
 */
package com.jalnoren.plugin.playcard;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.plugin.playcard.popup.PlayCardLoginPopup;
import com.jalnoren.plugin.playcard.popup.PlayCardReceivePopup;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.playcard.IPlayCard;
import com.jalnoren.service.api.playcard.bean.ActivityData;
import com.jalnoren.service.api.playcard.bean.ActivityLocalData;
import com.jalnoren.utils.ActivityManager;

import app.arouter.lifecycle.ARouteProviderBridge;

/**
 * Description：会员卡领取插件
 */
@Route(path = "/Plugin_PlayCard/PlayCard")
public class PluginPlayCard implements IPlayCard {

    @Override
    public void init(Context context) {
        ARouteProviderBridge.initProvider(this, context);
    }

    @Override
    public boolean isActive() {
        return PlayCardManager.getInstance().isActive();
    }

    @Override
    public boolean isEnable() {
        return PlayCardManager.getInstance().isEnable();
    }

    @Override
    public boolean hasClaimed() {
        return PlayCardManager.getInstance().isClaimed();
    }

    @Override
    public void refreshPlayCardEntry() {
        PlayCardManager.getInstance().refreshEntry();
    }

    @Override
    public void showReceivePopup() {
        Activity act = ActivityManager.getDefault().getCurAct();
        // Nothing opens without a live foreground activity or without stored activity data.
        if (act == null || act.isDestroyed() || act.isFinishing()) {
            return;
        }

        ActivityData activityData = PlayCardManager.getInstance().getActivityData();
        if (activityData == null) {
            return;
        }
        // Logged-out users get the login popup with the same activity data instead of the receive
        // popup.
        if (AccountPao.isLogin()) {
            new PlayCardReceivePopup(act, activityData).show();
        } else {
            new PlayCardLoginPopup(act, activityData).show();
        }
    }

    @Override
    public ActivityLocalData getActivityLocalData() {
        return PlayCardManager.getInstance().getActivityLocalData();
    }

    @Override
    public void permissionAgreeInit() {
        // Registers the manager's event listeners and computes entry visibility from stored data.
        PlayCardManager.getInstance().init();
    }

    @Override
    public void release() {
        ARouteProviderBridge.destroyProvider(this);
    }
}
