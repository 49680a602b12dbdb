/*
 * Adds each foreground stay's seconds to a running total kept in preferences and, when the
 * database is ready, stores the stay as a UserActiveBean row and starts the device report. As a
 * ReportListener, onFinish passes the end of that report round to a one-shot foreground listener.
 * reportState is copied into each row's isUpdate.
 */
package com.jalnoren.aiolos.report;

import com.jalnoren.aiolos.callback.ForegroundListener;
import com.jalnoren.aiolos.callback.ReportListener;
import com.jalnoren.aiolos.core.AiolosManager;
import com.jalnoren.aiolos.pojo.UserActiveBean;
import com.jalnoren.aiolos.storage.DbManager;
import com.jalnoren.aiolos.util.AiolosLog;
import com.jalnoren.aiolos.util.PreferenceUtil;

/**
 * Keeps the app use time of the sessions: each foreground stay becomes one row for the device
 * report.
 */
public class SessionManager implements ReportListener {
    private static final String KEY_TOTAL_SECONDS = "aiolos_total_seconds";
    private int reportState;
    private ForegroundListener foregroundListener;

    /**
     * Starts a new session through AiolosManager; rows built afterwards carry the new session id.
     */
    public void refreshSession() {
        AiolosManager.getInstance().createSession();
    }

    public UserActiveBean buildUserActiveBean() {
        UserActiveBean bean = new UserActiveBean();
        bean.setSessionID(AiolosManager.getInstance().getSessionId());
        bean.setCreateDate(System.currentTimeMillis());
        bean.setIsUpdate(reportState);
        bean.setTotalSeconds(PreferenceUtil.getLong(KEY_TOTAL_SECONDS, 0L));
        return bean;
    }

    public void setReportState(int state) {
        reportState = state;
    }

    public int getReportState() {
        return reportState;
    }

    public void setForegroundListener(ForegroundListener listener) {
        foregroundListener = listener;
    }

    /**
     * Stores a stay of the given seconds and starts the device report; the foreground listener
     * hears back when that report round ends.
     */
    public void setForegroundTime(long seconds) {
        // The total is saved before the database check, so it grows even when no row can be
        // written. Example: stored 120 and a 45-second stay give 165, and the row gets seconds 45
        // and totalSeconds 165.
        long total = PreferenceUtil.getLong(KEY_TOTAL_SECONDS, 0L) + seconds;
        PreferenceUtil.putLong(KEY_TOTAL_SECONDS, total);
        if (DbManager.getInstance().isNotReady()) {
            AiolosLog.infoDefaultTag("【会话】:数据库未准备好");
            // With no database, no report round starts here, so the listener is told at once
            // instead of waiting.
            onFinish();
            return;
        }
        UserActiveBean bean = buildUserActiveBean();
        bean.setSeconds(seconds);
        // Set from the local total, so the row matches the value just stored.
        bean.setTotalSeconds(total);
        DbManager.getInstance().insert(bean);
        InitManager.getInstance().getDeviceReporter().reportLocalData();
    }

    @Override
    public void onFinish() {
        // The listener is cleared before it is called, so each one hears onFinished at most once,
        // even if onFinish runs again during the callback.
        ForegroundListener listener = foregroundListener;
        foregroundListener = null;
        if (listener != null) {
            listener.onFinished();
        }
    }
}
