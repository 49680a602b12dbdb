/*
 * Single entry point for the tracking points of a request. Each point becomes a stat event. A show
 * point is first counted in the persistent show caps and the in-memory pacing times.
 */
package com.ralbetec.jalnoren.ad.strategy.manager;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.material.MaterialInfoBean;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdLimitManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdShowIntervalManager;

/**
 * Takes the tracking points of a request (101 load start, 105 cached ad limited, 5 show, 7 show
 * failed): a show is counted for the caps and pacing, every point goes to the event stats.
 */
public class AdTrackManager {
    public static final int TYPE_SHOW = 5;
    public static final int TYPE_SHOW_FAIL = 7;
    public static final int TYPE_LOAD_START = 101;
    public static final int TYPE_CACHE_LIMITED = 105;

    private static volatile AdTrackManager sInstance;
    private final Context mContext;

    /**
     * Keeps the application context rather than the caller's. The singleton is built from the
     * first caller's context, and contexts passed on later calls are ignored.
     */
    private AdTrackManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static AdTrackManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AdTrackManager.class) {
                if (sInstance == null) sInstance = new AdTrackManager(context);
            }
        }
        return sInstance;
    }

    public void addAdTrackInfo(int type, AdTrackInfo info) {
        addAdTrackInfo(type, info, null);
    }

    /**
     * A null info records nothing at all, neither a cap count nor a stat. Only TYPE_SHOW reaches
     * the limit managers; every other type goes to the stats alone.
     */
    public void addAdTrackInfo(int type, AdTrackInfo info, MaterialInfoBean materialInfoBean) {
        if (info == null) {
            return;
        }
        if (type == TYPE_SHOW) {
            // Both managers get the same placement and unit ids; AdLimitManager also refreshes its
            // cached counts during this call.
            AdLimitManager.getInstance(mContext).saveShow(info.getPlacementId(), info.getAdUnitId());
            AdShowIntervalManager.getInstance().saveShow(info.getPlacementId(), info.getAdUnitId());
        }
        LogUtil.iP(info.getPlacementId(), "Track", () -> "type " + type + " unit " + info.getAdUnitId());
        AdStatManager.getInstance().addTrackPoint(type, info);
    }

    /**
     * Takes the same path as addAdTrackInfo, so a TYPE_SHOW passed here is still counted for the
     * caps and pacing.
     */
    public void addAdTrackInfoForError(int type, AdTrackInfo info) {
        addAdTrackInfo(type, info, null);
    }
}
