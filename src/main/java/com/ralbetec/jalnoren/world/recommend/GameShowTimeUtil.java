/*
 * Records how long each package is shown, keeping a persisted list of durations in milliseconds
 * per package. A session must be driven in order: preStart(pack) opens a PackShowLog,
 * onStart(pack) stamps the start time, and onStop(pack) adds the elapsed time to that session's
 * entry and tells GPRecommend. getShowTimes counts the entries at or above a threshold. When
 * ConfigInitHelper reports the recommend memory limit, every method returns early and the
 * persisted map is never created.
 */
package com.ralbetec.jalnoren.world.recommend;

import android.text.TextUtils;

import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.util.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.jalnoren.color.utils.once.PersistedMap;

/**
 * 游戏展示时间记录工具
 */
public class GameShowTimeUtil {
    private static volatile GameShowTimeUtil instance;
    private PersistedMap tagLastSeenMap;
    private PackShowLog packShowLog;

    private GameShowTimeUtil() {
        // When disabled, tagLastSeenMap stays null; every method and PackShowLog checks isEnable
        // before touching it.
        if (!isEnable()) {
            return;
        }
        tagLastSeenMap = new PersistedMap(BaseModule.getContext(), "World_Game_Show_Time");
    }

    public static GameShowTimeUtil getInstance() {
        if (instance == null) {
            synchronized (GameShowTimeUtil.class) {
                if (instance == null) {
                    instance = new GameShowTimeUtil();
                }
            }
        }
        return instance;
    }

    private Boolean enable;

    /**
     * The flag is computed on first use and cached, so a later change in the memory-limit config
     * has no effect on this instance.
     */
    private boolean isEnable() {
        if (enable == null) {
            enable = !ConfigInitHelper.isRecommendMemoryLimit();
        }
        return enable;
    }

    /**
     * 获取展示时长不小于指定值的展示次数
     */
    public int getShowTimes(String pack, long day) {
        if (!isEnable()) {
            return 0;
        }
        if (TextUtils.isEmpty(pack)) {
            return 0;
        }
        // Counts stored durations in milliseconds that are at least the threshold; for a list of
        // 3000, 12000 and 500 with a threshold of 1000 the result is 2.
        List<Long> list = tagLastSeenMap.get(pack);
        int result = 0;
        if (list == null || list.size() == 0) {
            return result;
        }
        for (Long aLong : list) {
            if (aLong != null && aLong >= day) {
                result++;
            }
        }
        return result;
    }

    public void onStart(String pack) {
        if (!isEnable()) {
            return;
        }
        // Ignored unless preStart was last called for the same package; calling it again simply
        // moves the start time.
        if (packShowLog != null && TextUtils.equals(packShowLog.packName, pack)) {
            packShowLog.startTime = System.currentTimeMillis();
        }
    }

    public void onStop(String pack) {
        if (!isEnable()) {
            return;
        }
        if (packShowLog != null && TextUtils.equals(packShowLog.packName, pack)) {
            packShowLog.save(System.currentTimeMillis());
            //数据改变了，重新计算一下推荐
            GPRecommend.getInstance().onShowTimeChange(pack);
        }
    }

    public void preStart(String pack) {
        if (!isEnable()) {
            return;
        }
        // Replaces any previous log, so only the most recently prestarted package is tracked.
        packShowLog = new PackShowLog(pack);
    }

    private class PackShowLog {
        String packName;
        long startTime;
        CopyOnWriteArrayList<Long> showTimeList;
        int curIndex;

        public PackShowLog(String pack) {
            if (!isEnable()) {
                return;
            }
            packName = pack;
            // Falls back to a fresh list when the package has no stored history.
            showTimeList = tagLastSeenMap.get(pack);
            if (showTimeList == null || showTimeList.isEmpty()) {
                showTimeList = new CopyOnWriteArrayList<>();
            }
            // curIndex is the slot this session writes to: the first save appends there, and later
            // saves in the same session add to that entry.
            curIndex = showTimeList.size();
        }

        public void save(long endTime) {
            if (!isEnable()) {
                return;
            }
            try {
                long duration = endTime - startTime;
                // A startTime of 0 means onStart was never called, so nothing is recorded.
                if (startTime <= 0) {
                    return;
                }
                if (showTimeList.size() < curIndex) {//错误
                    return;
                }
                // With the list [4000] and curIndex 1, a 2500 ms save gives [4000, 2500]; a
                // further 1000 ms in the same session gives a total of 3500, which is removed and
                // re-added at the end as [4000, 3500].
                if (showTimeList.size() == curIndex) {
                    LogUtil.log("GameShowTimeUtil", "游戏展示：" + duration + "毫秒");
                    showTimeList.add(duration);
                } else {
                    LogUtil.log("GameShowTimeUtil", "游戏展示：" + (showTimeList.get(curIndex) + duration) + "毫秒");
                    long total = showTimeList.get(curIndex) + duration;
                    showTimeList.remove(curIndex);
                    showTimeList.add(total);
                }
                // The whole list is written back under the package key after each save.
                tagLastSeenMap.put(packName, showTimeList);
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
        }
    }

}
