/*
 * Runs a membership-card claim activity for the current account as a singleton. refreshActivity
 * takes an activity ID from saved local data or from the entry config, fetches the activity from
 * the server, and stores the result in shared preferences under the account ID, along with an
 * in-memory ActivityLocalData copy. It then calls refreshEntry, which decides entry visibility and
 * posts it over RxBus. init registers for global-config and account events; every account event
 * drops the cached copy, hides the entry and fetches again. receiveActivity claims the award, sets
 * a local award flag and extends the saved end time; the query methods combine that flag, the
 * config and the stored server data.
 */
package com.jalnoren.plugin.playcard;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.PlayCardEntryConfigBean;
import com.jalnoren.net.ActivityApiService;
import com.jalnoren.net.KidsNetwork;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.account.event.AccountLoginEvent;
import com.jalnoren.service.api.account.event.AccountLogoutEvent;
import com.jalnoren.service.api.account.event.AccountVipEvent;
import com.jalnoren.service.api.act005.Act005Pao;
import com.jalnoren.service.api.base.ModuleCallBack;
import com.jalnoren.service.api.playcard.bean.ActivityData;
import com.jalnoren.service.api.playcard.bean.ActivityLocalData;
import com.jalnoren.utils.KidsTimeUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyPlayCard;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Description：会员卡领取
 */
public class PlayCardManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static PlayCardManager INSTANCE;
    /**
     * Holds the local data of whichever account loaded it; the account event handlers null it
     * because the stored copy is keyed by account ID.
     */
    private ActivityLocalData localDataCache = null;
    private ActivityApiService apiService;

    private PlayCardManager() {
    }

    /**
     * The API service is created on first use and then reused.
     */
    private ActivityApiService getApiService() {
        if (apiService == null) {
            apiService = KidsNetwork.getInstance().create(ActivityApiService.class);
        }
        return apiService;
    }

    public static PlayCardManager getInstance() {
        if (INSTANCE == null) {
            synchronized (PlayCardManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PlayCardManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 入口是否显示
     *
     * @return true显示，false不显示
     */
    private boolean isEntryShow() {
        // Checks run in order and the first failing one hides the entry: VIP, config, local award
        // flag, missing server data, server award, Activity 005 priority, then the time window.
        // Unlike isClaimEnable, this also rules out VIP users and yields to Activity 005.
        if (AccountPao.isVip()) {
            KidsLogUtil.d(KidsLogTag.PlayCard, "【入口】已经是VIP，不显示");
            return false;
        }
        if (!isEnable()) {
            KidsLogUtil.d(KidsLogTag.PlayCard, "【入口】配置不满足，不显示");
            return false;
        }
        // The local award flag set by receiveActivity is checked before the stored server data, so
        // a fresh claim hides the entry even before the server data is refetched.
        if ((boolean) KidsSpUtil.get(SpKeyPlayCard.Award)) {
            KidsLogUtil.d(KidsLogTag.PlayCard, "【入口】已经领取过，不显示");
            return false;
        }

        ActivityData activityData = getActivityData();
        if (activityData == null || activityData.getActivityInfo() == null) {
            KidsLogUtil.d(KidsLogTag.PlayCard, "【入口】活动信息为空，不显示");
            return false;
        }
        if (activityData.hasAward()) {
            KidsLogUtil.d(KidsLogTag.PlayCard, "【入口】已经领取过");
            return false;
        }

        if (Act005Pao.isEntryShow()) {
            KidsLogUtil.d(KidsLogTag.PlayCard, "【入口】活动005优先，不显示");
            return false;
        }

        if (!activityData.getActivityInfo().isTimeValid()) {
            KidsLogUtil.d(KidsLogTag.PlayCard, "【入口】活动信息时间不满足，不显示");
            return false;
        }
        return true;
    }

    /**
     * 保存本地ActivityLocalData
     *
     * @param activityLocalData 本地ActivityLocalData
     */
    private void saveActivityLocalData(ActivityLocalData activityLocalData) {
        // Memory and preferences are updated together so getActivityLocalData returns the same
        // object for this account.
        localDataCache = activityLocalData;
        KidsSpUtil.set(SpKeyPlayCard.ActivityLocalData, AccountPao.getAccountID() + "", activityLocalData);
    }

    /**
     * 显示入口
     */
    private void showEntry(boolean show) {
        // Posts the visibility first, then a general update event that both refresh paths also
        // post.
        KidsRxBus.post(KidsEvent.PlayCardEntryShow, show);
        KidsRxBus.post(KidsEvent.PlayCardUpdate);
    }

    /**
     * 获取本地ActivityLocalData
     *
     * @return 本地ActivityLocalData
     */
    @Nullable
    public ActivityLocalData getActivityLocalData() {
        // Preferences are read only on a cache miss, so the value can be null when nothing has
        // been saved for this account.
        if (localDataCache != null) {
            return localDataCache;
        }
        localDataCache = (ActivityLocalData) KidsSpUtil.get(SpKeyPlayCard.ActivityLocalData, AccountPao.getAccountID() + "",
                null, ActivityLocalData.class);
        return localDataCache;
    }

    /**
     * 初始化
     */
    public void init() {
        // Only a true global-config result triggers a fetch. The refreshEntry call at the end uses
        // whatever data is already stored, so the entry can appear before any network reply.
        KidsRxBus.register(this, KidsEvent.APP_GLOBAL_CONFIG, (Consumer<Boolean>) result -> {
            if (result) {
                refreshActivity(null);
            }
        });
        // Login, logout and VIP changes are handled identically: clear the cache, hide the entry,
        // then refetch for the now current account.
        KidsRxBus.register(this, AccountLoginEvent.class, (Consumer<AccountLoginEvent>) event -> {
            localDataCache = null;
            showEntry(false);
            refreshActivity(null);
        });
        KidsRxBus.register(this, AccountLogoutEvent.class, (Consumer<AccountLogoutEvent>) event -> {
            localDataCache = null;
            showEntry(false);
            refreshActivity(null);
        });
        KidsRxBus.register(this, AccountVipEvent.class, (Consumer<AccountVipEvent>) event -> {
            localDataCache = null;
            showEntry(false);
            refreshActivity(null);
        });
        refreshEntry();
    }

    /**
     * 是否可用
     *
     * @return true可用，false不可用
     */
    public boolean isActive() {
        // Active means logged in, with saved local data whose end time has not yet expired; server
        // award state is not consulted here.
        if (!AccountPao.isLogin()) {
            return false;
        }
        ActivityLocalData activityLocalData = getActivityLocalData();
        if (activityLocalData == null) {
            return false;
        }
        return !KidsTimeUtil.isTimeExpired(activityLocalData.endTime);
    }

    /**
     * 是否可领取
     *
     * @return true可领取，false不可领取
     */
    public boolean isClaimEnable() {
        // Same checks as the entry decision minus VIP status and the Activity 005 priority.
        if (!isEnable()) {
            KidsLogUtil.d(KidsLogTag.PlayCard, "【领取】配置不满足");
            return false;
        }

        if ((boolean) KidsSpUtil.get(SpKeyPlayCard.Award)) {
            KidsLogUtil.d(KidsLogTag.PlayCard, "【领取】已经领取过");
            return false;
        }

        ActivityData activityData = getActivityData();
        if (activityData == null || activityData.getActivityInfo() == null) {
            KidsLogUtil.d(KidsLogTag.PlayCard, "【领取】活动信息为空");
            return false;
        }
        if (activityData.hasAward()) {
            KidsLogUtil.d(KidsLogTag.PlayCard, "【领取】已经领取过");
            return false;
        }

        if (!activityData.getActivityInfo().isTimeValid()) {
            KidsLogUtil.d(KidsLogTag.PlayCard, "【领取】活动信息时间不满足");
            return false;
        }
        return true;
    }

    /**
     * 是否已经领取
     *
     * @return true已领取，false未领取
     */
    public boolean isClaimed() {
        // A true local flag wins; otherwise the stored server data must exist and report an award.
        if ((boolean) KidsSpUtil.get(SpKeyPlayCard.Award)) {
            return true;
        }

        //需要看服务器返回数据
        ActivityData activityData = getActivityData();
        return activityData != null && activityData.getActivityInfo() != null && activityData.hasAward();
    }

    /**
     * 是否可用 不包含时间、登录态、VIP判断
     *
     * @return true可用，false不可用
     */
    public boolean isEnable() {
        // Only checks that a config exists with a non-empty activity ID.
        PlayCardEntryConfigBean config = getConfig();
        if (config == null || TextUtils.isEmpty(config.getActivityID())) {
            return false;
        }
        return true;
    }

    /**
     * 刷新活动
     * 请求成功后，本地SP中保存数据，包括ActivityData和ActivityLocalData
     *
     * @param back 回调
     */
    public void refreshActivity(@Nullable ModuleCallBack<ActivityData> back) {
        // A saved activity ID wins over the configured one, so an account keeps following the
        // activity it already has even if the config changes.
        ActivityLocalData localData = getActivityLocalData();
        String activityID;
        if (localData != null) {
            activityID = localData.activityID;
        } else {
            PlayCardEntryConfigBean config = getConfig();
            if (config == null) {
                activityID = null;
            } else {
                activityID = config.getActivityID();
            }
        }
        // Without an ID no request is made, but the callback still receives null and the update
        // event is still posted.
        if (TextUtils.isEmpty(activityID)) {//活动ID为空，不请求活动信息
            KidsLogUtil.d(KidsLogTag.PlayCard, "【活动信息】活动ID为空，不请求活动信息");
            if (back != null) {
                back.onResult(null);
            }
            KidsRxBus.post(KidsEvent.PlayCardUpdate);
            return;
        }
        requestActivity(activityID, data -> {//请求活动信息
            if (data != null) { //请求成功
                // Reuses the local data loaded before the request; only when none existed does it
                // build a new record from the response's activity ID.
                ActivityLocalData saveData = localData;
                if (saveData == null) {
                    saveData = new ActivityLocalData();
                    saveData.activityID = data.getActivityInfo().getActivityID();
                }
                saveData.activityData = data;
                // The end time is recomputed from the user's receive time returned by the server.
                saveData.updateEndTime(data.getUserInfo().getReceiveTime(), false);

                // The full response is stored under the account key, where getActivityData reads
                // it back.
                KidsSpUtil.set(SpKeyPlayCard.ActivityData, AccountPao.getAccountID() + "", data);
                // Saving comes before refreshEntry because the entry checks read the just-stored
                // data.
                saveActivityLocalData(saveData);
                //刷新入口
                refreshEntry();
            }
            // Reached on success and failure alike; on failure data is null and nothing is saved.
            if (back != null) {
                back.onResult(data);
            }
            KidsRxBus.post(KidsEvent.PlayCardUpdate);
        });
    }

    /**
     * 刷新入口
     */
    public boolean refreshEntry() {
        // Always returns true; the visibility decision travels only through the posted events.
        if (isEntryShow()) {
            KidsLogUtil.d(KidsLogTag.PlayCard, "【入口】显示");
            showEntry(true);
        } else {
            showEntry(false);
        }
        return true;
    }

    @Nullable
    private PlayCardEntryConfigBean getConfig() {
        return ConfigInitHelper.getInstance().getPlayCardEntryConfigBean();
    }

    /**
     * 请求活动信息
     *
     * @param activityID 活动ID
     */
    private void requestActivity(String activityID, ModuleCallBack<ActivityData> back) {
        // The domain is resolved asynchronously, the request is built on a worker thread, and the
        // result is observed on the main thread, so callbacks run there. The callback receives the
        // payload on success, and null for a non-success reply or an error.
        AccountPao.getDomain(domain -> KidsThreadUtil.executeMore(() -> {
            String url = UrlUtil.getActHost(domain) + "/Activity/Api/ActivityData_WX";
            getApiService().getActivityData(url, activityID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
                if (data.isSuccess()) {
                    KidsLogUtil.d(KidsLogTag.PlayCard, "【活动信息】请求活动信息成功");
                    back.onResult(data.data);
                } else {
                    KidsLogUtil.d(KidsLogTag.PlayCard, "【活动信息】请求活动信息异常:" + data.message);
                    back.onResult(null);
                }
            }, throwable -> {
                KidsLogUtil.d(KidsLogTag.PlayCard, "【活动信息】请求活动信息失败:" + throwable.getMessage());
                back.onResult(null);
            });
        }, "requestActivity"));
    }

    /**
     * 获取Activity信息包含 活动信息、用户信息
     */
    @Nullable
    public ActivityData getActivityData() {
        // Reads preferences on every call, with no in-memory copy.
        return (ActivityData) KidsSpUtil.get(SpKeyPlayCard.ActivityData, AccountPao.getAccountID() + "", null, ActivityData.class);
    }

    /**
     * Unlike requestActivity, the domain is read synchronously. A claim counts only when the reply
     * is successful and carries data. Then the award flag is set, the saved end time is updated
     * from the creation time, and the callback gets true; every other outcome gives false.
     */
    public void receiveActivity(String activityID, ModuleCallBack<Boolean> back) {
        KidsThreadUtil.executeMore(() -> {
            String url = UrlUtil.getActHost(AccountPao.getDomain()) + "/Activity/Api/Receive_WX";
            getApiService().receive(url, activityID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
                if (data.isSuccess() && data.data != null) {
                    KidsLogUtil.d(KidsLogTag.PlayCard, "【活动领取】领取成功");
                    KidsSpUtil.set(SpKeyPlayCard.Award, true);
                    long createTime = data.data.getCreateTime();
                    ActivityLocalData localData = getActivityLocalData();
                    if (localData != null) {
                        localData.updateEndTime(createTime, true);
                        saveActivityLocalData(localData);
                    }
                    back.onResult(true);
                } else {
                    KidsLogUtil.d(KidsLogTag.PlayCard, "【活动领取】领取异常:" + data.message);
                    back.onResult(false);
                }
            }, throwable -> {
                KidsLogUtil.d(KidsLogTag.PlayCard, "【活动领取】领取失败:" + throwable.getMessage());
                back.onResult(false);
            });
        }, "receiveActivity");
    }
}
