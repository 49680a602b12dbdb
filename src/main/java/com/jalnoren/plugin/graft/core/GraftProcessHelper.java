/*
 * Counts foreground graft processes in the store returned by getProcessDefaultSp and reports
 * analytics on the edges of that count. The move from 0 to 1 records a resume time and reports a
 * resume. The move from 1 to 0 reports a pause, but only if a resume time is stored. Exit and
 * reset set both stored values to 0.
 */
package com.jalnoren.plugin.graft.core;

import android.text.TextUtils;

import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.service.api.graft.GraftPao;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.ralbetec.jalnoren.graft.BBGraftHelper;
import com.ralbetec.jalnoren.graft.BBGraftManager;
import com.ralbetec.jalnoren.world.util.WorldUtil;

/**
 * 子包通用信息帮助类
 */
public class GraftProcessHelper {

    private static final String GRAFT_FOREGROUND_PROCESS_COUNT = "GRAFT_FOREGROUND_PROCESS_COUNT";
    private static final String GRAFT_RESUME_TIME = "GRAFT_RESUME_TIME";

    public static void onProcessForeground() {
        if (!isGraftProcess()) return;
        int processCount = getForegroundProcessCount();
        KidsLogUtil.d(KidsLogTag.ANALYTICS, "【子包-访问子包】进程前台，进程数=" + processCount);
        KidsSpUtil.getProcessDefaultSp().putInt(GRAFT_FOREGROUND_PROCESS_COUNT, processCount + 1);
        // The count is read before the increment, so 0 means no graft process was in the
        // foreground yet.
        if (processCount == 0) {
            onGraftForeground();
        }
    }

    public static void onProcessBackground() {
        if (!isGraftProcess()) return;
        // The 500 ms delay lets a foreground call arriving in that window raise the count first,
        // so a quick switch reads 2 and reports no pause.
        KidsThreadUtil.executeMainDelay(() -> {
            int processCount = getForegroundProcessCount();
            KidsLogUtil.d(KidsLogTag.ANALYTICS, "【子包-访问子包】进程前台，进程数=" + processCount);
            // A count of 1 means this process is the last one in the foreground.
            if (processCount == 1) {
                onGraftBackground(GraftResourceManager.INSTANCE.getIdent(BBGraftHelper.getGraftType()));
            }
            // The stored value can go below 0 (0 becomes -1), but every read is clamped back to 0.
            KidsSpUtil.getProcessDefaultSp().putInt(GRAFT_FOREGROUND_PROCESS_COUNT, processCount - 1);
        }, 500);
    }

    public static void onGraftExit(String ident) {
        KidsLogUtil.d(KidsLogTag.ANALYTICS, "【子包-访问子包】SDK退出");
        onGraftBackground(ident);
        reset();
    }

    private static void onGraftForeground() {
        KidsLogUtil.d(KidsLogTag.ANALYTICS, "【子包-访问子包】SDK前台");
        KidsSpUtil.getProcessDefaultSp().putLong(GRAFT_RESUME_TIME, System.currentTimeMillis());
        String ident = GraftResourceManager.INSTANCE.getIdent(BBGraftHelper.getGraftType());
        WorldUtil.onGameResume(false, ident, GraftPao.getClassifyId());
    }

    private static void onGraftBackground(String ident) {
        long time = KidsSpUtil.getProcessDefaultSp().getLong(GRAFT_RESUME_TIME, 0);
        KidsLogUtil.d(KidsLogTag.ANALYTICS, "【子包-访问子包】SDK后台，进入前台时间" + time);
        // A zero resume time means no pause is due, which keeps a pause from being reported twice;
        // the time is cleared after reporting.
        if (time > 0) {
            if (!TextUtils.isEmpty(ident)) {
                WorldUtil.onGamePause("" + WorldDataManager.getInstance().getPackageID(ident), ident, GraftPao.getClassifyId());
            }
            KidsSpUtil.getProcessDefaultSp().putLong(GRAFT_RESUME_TIME, 0);
        }
    }

    public static void reset() {
        KidsSpUtil.getProcessDefaultSp().putInt(GRAFT_FOREGROUND_PROCESS_COUNT, 0);
        KidsSpUtil.getProcessDefaultSp().putLong(GRAFT_RESUME_TIME, 0);
    }

    private static int getForegroundProcessCount() {
        // Clamps stray negative counts, so -1 in the store reads as 0.
        return Math.max(0, KidsSpUtil.getProcessDefaultSp().getInt(GRAFT_FOREGROUND_PROCESS_COUNT, 0));
    }

    private static boolean isGraftProcess() {
        return BBGraftManager.isAvailableProcess();
    }

}
