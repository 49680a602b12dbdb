/*
 * Reports analytics events: a banner filling-state event that is forwarded on demand, and a
 * storage-capacity bucket that sendInfo computes on a single background thread. sendInfo stamps
 * the current date into curData before calling sendExternalStorage. sendExternalStorage does
 * nothing when the keychain already holds that date, so capacity is measured at most once per
 * stored date. The event itself is further limited to once per day by Once.
 */
package com.jalnoren.managers;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;

import android.text.TextUtils;

import com.jalnoren.utils.DateUtil;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.KidsSimpleTask;
import com.jalnoren.utils.SdUtil;
import com.ralbetec.android.base.util.AppLogger;
import com.ralbetec.android.util.ThreadUtils;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;

import jonathanfinerty.once.Once;

/**
 * Desc 数据统计相关工具管理类
 */
public class AnalyticsManager {

    /**
     * Date string set by sendInfo; sendExternalStorage compares it with the value under the
     * keychain key and then stores it there.
     */
    private String curData;

    private static class AnalyticsManagerHolder {
        private static final AnalyticsManager INSTANCE = new AnalyticsManager();
    }

    public static synchronized AnalyticsManager get() {
        return AnalyticsManagerHolder.INSTANCE;
    }

    /**
     * 发送Banner的B面展示状态的事件
     *
     * @param state  展示状态
     * @param adName 广告名称
     */
    @IPCAnnotation
    public static void sendBannerBFillingStateEvent(String state, String adName) {
        AiolosAnalysisManager.getInstance().calculateEvent("J87638E35_66D3_FCEC_B67B_DEEFC66E7E6B", state, adName);
    }

    private void sendExternalStorage() {
        String externalStorageByte = KeyChainUtil.get().getKeyChain("ANALYTICS_EXTERNAL_STORAGE_CAPACITY");
        if (!TextUtils.equals(curData, externalStorageByte)) {
            long sd = SdUtil.getGameSDAvailableSizeByte(0L);
            sd = sd / (1024 * 1024);

            AppLogger.logDebug("sendExternalStorage", "W95F650D8_65D2_6B0C_731B_EB9B6B00736B:" + sd + "M");

            //计算存储容量对应上报标签
            String storage = "100M";
            if (sd <= 100) {
                storage = "100M";
            } else if (sd < 1024) {
                // Rounds up to the next hundred megabytes, e.g. sd = 350 gives ceil(3.5) = 4,
                // reported as "400M".
                storage = (long) Math.ceil(sd * 1.0f / 100) + "00M";
            } else {
                // Converts to whole gigabytes rounded up, e.g. sd = 2500 gives ceil(2.44) = 3,
                // reported as "3G"; a result of 100 or more is capped at "100G".
                sd = (long) Math.ceil(sd * 1.0f / 1024);
                if (sd < 100) {
                    storage = sd + "G";
                } else {
                    storage = "100G";
                }
            }

            if (!Once.todayBeenDone("W95F650D8_65D2_6B0C_731B_EB9B6B00736B")) {
                Once.clearAndMarkDone("W95F650D8_65D2_6B0C_731B_EB9B6B00736B");
                AiolosAnalysisManager.getInstance().recordEvent("W95F650D8_65D2_6B0C_731B_EB9B6B00736B", storage);
            }
            // Written even when Once suppressed the event, so later calls on the same date return
            // early.
            KeyChainUtil.get().setKeyChain("ANALYTICS_EXTERNAL_STORAGE_CAPACITY", curData);
        }
    }

    public void sendInfo() {
        ThreadUtils.executeBySingle(new KidsSimpleTask() {
            @Override
            public void onRun() {
                curData = DateUtil.getCurDate();
                sendExternalStorage();
            }
        });
    }
}
