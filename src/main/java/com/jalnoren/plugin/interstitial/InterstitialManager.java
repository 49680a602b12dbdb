package com.jalnoren.plugin.interstitial;

import android.app.Activity;

import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IAdvertising;
import com.jalnoren.plugin.interstitial.activity.AdActivity;
import com.jalnoren.utils.PluginUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Interstitial through the configured network plugins: the ads are tried in list order until one
 * loads; that one is shown from the AdActivity carrier page, and a new load starts once it closes.
 */
public class InterstitialManager implements IAdvertising.Callback {
    private static final InterstitialManager INSTANCE = new InterstitialManager();

    private final List<AdConfigItemBean> adList = new ArrayList<>();
    private int nextIndex;
    private boolean loading;
    private AdConfigItemBean loadedItem;

    public static InterstitialManager getInstance() {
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
        loadNext();
    }

    private void loadNext() {
        while (nextIndex < adList.size()) {
            AdConfigItemBean item = adList.get(nextIndex++);
            IAdvertising plugin = plugin(item);
            if (plugin == null) continue;
            if (plugin.isLoaded(item)) {
                loadedItem = item;
                loading = false;
                return;
            }
            loading = true;
            plugin.initAd(item, this);
            return;
        }
        loading = false;
    }

    private static IAdvertising plugin(AdConfigItemBean item) {
        Object plugin = item == null ? null : PluginUtil.INSTANCE.getPlugin(item.getAdvertiserName());
        return plugin instanceof IAdvertising ? (IAdvertising) plugin : null;
    }

    public synchronized boolean isLoaded() {
        IAdvertising plugin = plugin(loadedItem);
        return plugin != null && plugin.isLoaded(loadedItem);
    }

    /** Opens the carrier page for the loaded ad; false when none is loaded or no screen is shown. */
    public synchronized boolean showAd() {
        Activity activity = App.get() == null ? null : App.get().getCurrentAct();
        if (!isLoaded() || activity == null) {
            if (!loading) loadAd();
            return false;
        }
        AdActivity.start(activity, loadedItem, this);
        return true;
    }

    @Override
    public void initAdList() {
    }

    @Override
    public synchronized void loadSuccess(AdConfigItemBean bean) {
        loadedItem = bean;
        loading = false;
    }

    @Override
    public synchronized void loadFailure(AdConfigItemBean bean, String code) {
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
    public synchronized void sendCloseIn(AdConfigItemBean adInfo) {
        loadedItem = null;
        loadAd();
    }

    @Override
    public void sendCloseRv(AdConfigItemBean adInfo, boolean isVerify) {
    }

    @Override
    public void sendClickUn(AdConfigItemBean adInfo) {
    }
}
