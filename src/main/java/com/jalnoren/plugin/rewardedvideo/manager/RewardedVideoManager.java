/*
 * Keeps one process-wide ad list and a cursor into it. loadAd restarts the cursor at 0, and
 * loadNext walks forward: it skips items without a plugin, takes an item that is already loaded,
 * or starts initAd on one item and waits. The plugin then calls loadSuccess, which records that
 * item, or loadFailure, which records the message and resumes the walk. The loading flag blocks a
 * second walk, loadedItem is what playRewardedVideo shows, and opened follows the show and close
 * callbacks.
 */
package com.jalnoren.plugin.rewardedvideo.manager;

import com.jalnoren.base.AppGlobal;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IAdvertising;
import com.jalnoren.utils.PluginUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rewarded video through the configured network plugins: the ads are tried in list order until
 * one loads; that one is played.
 */
public class RewardedVideoManager implements IAdvertising.Callback {
    private static final RewardedVideoManager INSTANCE = new RewardedVideoManager();

    /**
     * setAdList replaces the whole list, and getAdList returns a copy, so callers never hold the
     * live list.
     */
    private final List<AdConfigItemBean> adList = new ArrayList<>();
    /**
     * Index of the next item to try; the items before it have already been tried in the current
     * walk.
     */
    private int nextIndex;
    private boolean loading;
    private boolean opened;
    private AdConfigItemBean loadedItem;
    private String loadFailedMsg = "";

    public static RewardedVideoManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setAdList(List<AdConfigItemBean> list) {
        adList.clear();
        if (list != null) adList.addAll(list);
    }

    public synchronized List<AdConfigItemBean> getAdList() {
        return new ArrayList<>(adList);
    }

    public synchronized void loadAd() {
        if (loading) return;
        nextIndex = 0;
        loadedItem = null;
        // With an empty list this message stays and loadNext ends at once with nothing loaded.
        loadFailedMsg = adList.isEmpty() ? "no rewarded video configured" : "";
        loadNext();
    }

    private void loadNext() {
        while (nextIndex < adList.size()) {
            // Post-increment, so a failure callback for this item resumes at the following one.
            AdConfigItemBean item = adList.get(nextIndex++);
            IAdvertising plugin = plugin(item);
            if (plugin == null) {
                loadFailedMsg = "no plugin " + item.getAdvertiserName();
                continue;
            }
            if (plugin.isLoaded(item)) {
                loadedItem = item;
                loading = false;
                return;
            }
            loading = true;
            // Passing this as the callback means loadSuccess or loadFailure carries the chain on;
            // loading stays true until one of them arrives.
            plugin.initAd(item, this);
            return;
        }
        // Reached once every item has been tried: loadedItem stays null and loadFailedMsg holds
        // the last reason.
        loading = false;
    }

    private static IAdvertising plugin(AdConfigItemBean item) {
        // A null item (nothing loaded yet) and a plugin object that is not an IAdvertising both
        // give null.
        Object plugin = item == null ? null : PluginUtil.INSTANCE.getPlugin(item.getAdvertiserName());
        return plugin instanceof IAdvertising ? (IAdvertising) plugin : null;
    }

    /** True when a loaded ad can play; otherwise a new load starts when none is running. */
    public synchronized boolean isPlayRewardedVideo() {
        IAdvertising plugin = plugin(loadedItem);
        // Asks the plugin again instead of trusting loadedItem, which only records the last
        // success.
        if (plugin != null && plugin.isLoaded(loadedItem)) {
            return true;
        }
        loadedItem = null;
        // When no walk is running, a fresh one starts from the first item; the caller still gets
        // false this time.
        if (!loading) loadAd();
        return false;
    }

    public synchronized void playRewardedVideo() {
        IAdvertising plugin = plugin(loadedItem);
        if (plugin != null) {
            plugin.show(loadedItem, this);
        }
    }

    public String getLoadFailedMsg() {
        return loadFailedMsg;
    }

    /** Whether untried ads are left in the list. */
    public synchronized boolean hasChangeToLoad() {
        return nextIndex < adList.size();
    }

    public boolean isRewardVideoOpened() {
        return opened;
    }

    @Override
    public void initAdList() {
    }

    @Override
    public synchronized void loadSuccess(AdConfigItemBean bean) {
        loadedItem = bean;
        loading = false;
        AppGlobal.setLong(AppGlobal.GlobalKey.AD_REWARD_LOADED_TIME, System.currentTimeMillis());
    }

    @Override
    public synchronized void loadFailure(AdConfigItemBean bean, String code) {
        // Example: advertiser X failing with code 3 gives "X:3"; a null bean gives ":3".
        loadFailedMsg = (bean == null ? "" : bean.getAdvertiserName()) + ":" + code;
        loadNext();
    }

    @Override
    public void sendUmAdKey(AdConfigItemBean adInfo, String state) {
    }

    @Override
    public void sendShowUn(AdConfigItemBean adInfo) {
    }

    @Override
    public void sendShowIn(AdConfigItemBean adInfo) {
    }

    @Override
    public void sendShowRv(AdConfigItemBean adInfo) {
        opened = true;
    }

    @Override
    public void sendClickIn(AdConfigItemBean adInfo) {
    }

    @Override
    public void sendClickRv(AdConfigItemBean adInfo) {
    }

    @Override
    public void sendCloseUn(AdConfigItemBean adInfo) {
    }

    @Override
    public void sendCloseIn(AdConfigItemBean adInfo) {
    }

    @Override
    public synchronized void sendCloseRv(AdConfigItemBean adInfo, boolean isVerify) {
        opened = false;
        // Clearing loadedItem makes the next isPlayRewardedVideo call start a new load.
        loadedItem = null;
    }

    @Override
    public void sendClickUn(AdConfigItemBean adInfo) {
    }
}
