/*
 * Buffers ad events in memory as JSON strings. A flush turns the buffer into one stored batch and
 * then uploads every stored batch. The pending list is the shared state, locked on itself at each
 * access. Batches stay in AdStatDao until the server accepts them, so a batch whose upload failed
 * is sent again by a later flush. Callers add events through addAdEvent, addTrackPoint and the
 * helpers, then call flush to store and send them.
 */
package com.ralbetec.jalnoren.ad.strategy.manager;

import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.bean.AdEventBean;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdStatBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.AdStatDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.server.NetManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Collects ad events; a flush stores them as one batch and uploads every stored batch, deleting
 * each one the server accepted.
 */
public class AdStatManager {
    private static final AdStatManager INSTANCE = new AdStatManager();
    /**
     * Entries keep the order in which events were added; each access holds this list's own lock.
     */
    private final List<String> pending = new ArrayList<>();

    public interface IFlushCallback {
        void onFinish();
    }

    public static AdStatManager getInstance() {
        return INSTANCE;
    }

    public void addAdEvent(AdEventBean adEventBean, AdTrackInfo adTrackInfo) {
        if (adEventBean == null) return;
        add(adEventBean.toJson().toString());
    }

    /** 0: config from the server, 1: from the local cache, 2: from the built-in defaults. */
    public void addAdTrackingInfoFromGetAds(int source) {
        JSONObject o = new JSONObject();
        try {
            o.put("type", "get_ads");
            o.put("source", source);
        } catch (Exception ignored) {
        }
        add(o.toString());
    }

    /** Clicks can come right after a show, so the show is stored at once rather than with the delayed stats. */
    public void addClickableItemsImmediatelyOnShow(AdTrackInfo adTrackInfo) {
        // Goes straight into the pending list. Unlike AdTrackManager.addAdTrackInfo, it does not
        // count the show for the caps or the pacing.
        addTrackPoint(AdTrackManager.TYPE_SHOW, adTrackInfo);
    }

    public void addTrackPoint(int type, AdTrackInfo info) {
        if (info == null) return;
        JSONObject o = new JSONObject();
        try {
            o.put("type", type);
            // JSONObject.put with a null value removes the key, so a missing id leaves that field
            // out instead of writing null.
            o.put("placementId", info.getPlacementId());
            o.put("unitId", info.getAdUnitId());
            o.put("requestId", info.getRequestId());
            o.put("time", System.currentTimeMillis());
        } catch (Exception ignored) {
        }
        add(o.toString());
    }

    private void add(String event) {
        synchronized (pending) {
            pending.add(event);
        }
    }

    public int getPendingCount() {
        synchronized (pending) {
            return pending.size();
        }
    }

    public void flush(IFlushCallback callback) {
        AdStatDao dao = AdStatDao.getInstance(BaseDBHelper.getInstance(JalnoRenAd.getInstance().getContext()));
        // Copy and clear happen under one lock, so an event added during a flush lands either in
        // this batch or in pending for the next one, never in both and never lost.
        synchronized (pending) {
            if (!pending.isEmpty()) {
                AdStatBean bean = new AdStatBean();
                bean.id = UUID.randomUUID().toString();
                bean.createTime = System.currentTimeMillis();
                bean.events.addAll(pending);
                pending.clear();
                dao.insertOrUpdate(bean);
            }
        }
        // Reads every stored batch, including batches left by earlier flushes whose uploads
        // failed.
        List<AdStatBean> stored = dao.queryAll();
        // With nothing stored, or no network library, the callback fires at once and the batches
        // stay for a later flush.
        if (stored == null || stored.isEmpty() || !NetManager.getInstance().supportNetLib()) {
            if (callback != null) callback.onFinish();
            return;
        }
        // Counts outstanding uploads, one per batch. It is an array so the anonymous callbacks can
        // decrement it, and they also lock on it.
        final int[] left = {stored.size()};
        for (AdStatBean bean : stored) {
            NetManager.getInstance().uploadStats(bean, new NetManager.IPostStatsCallback() {
                @Override
                public void onSuccess() {
                    // Only a batch the server accepted is deleted; onFail leaves it stored.
                    dao.delete(bean);
                    done();
                }

                @Override
                public void onFail() {
                    LogUtil.e(() -> "AdStatManager upload failed, kept for later");
                    done();
                }

                private void done() {
                    synchronized (left) {
                        // onFinish runs once, after the last upload reports, in whatever order the
                        // reports arrive. With three batches where two succeed and one fails, two
                        // are deleted and the callback comes with the third report. It fires only
                        // if every upload calls back.
                        if (--left[0] == 0 && callback != null) callback.onFinish();
                    }
                }
            });
        }
    }
}
