/*
 * Holds an app-level and a process-level foreground flag and notifies registered listeners when
 * either one flips. A switch to foreground is accepted as soon as a foreground check runs while
 * the flag is false. A switch to background needs a check while the flag is true and a fresh
 * BBHelper query that reports false. Both flags start false, so the first foreground check always
 * fires its event.
 */
package com.ralbetec.jalnoren.base.manager;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.utils.LanguageUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用和进程切到前后台的状态管理
 * 可以注册listener用于切到前后台时去做动作
 */
public class ForegroundStateManager {
    public static String TAG = "ForegroundStateManager";
    private static ForegroundStateManager INSTANCE = new ForegroundStateManager();

    private boolean isProcessOnForeground = false;
    private boolean isAppOnForeground = false;
    /**
     * Copy-on-write iteration works on a snapshot, so listeners added or removed during a dispatch
     * take effect on the next dispatch and never break the current loop.
     */
    private List<ForegroundStateChangeListener> mForegroundStateChangeListenerList = new CopyOnWriteArrayList<>();

    /**
     * 应用切到后台时的逻辑
     */
    private void onAppBackground() {
        LogUtil.printBorder().d("BBHelper", BBHelper.getProcessName(), "onAppBackground");
        List<ForegroundStateChangeListener> list = mForegroundStateChangeListenerList;
        if (list != null && list.size() > 0) {
            for (ForegroundStateChangeListener listener : mForegroundStateChangeListenerList) {
                // Each listener call is wrapped separately, so an exception in one listener does
                // not stop the others from being notified.
                try {
                    listener.onAppForegroundStateChange(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 应用切到前台时的逻辑
     */
    private void onAppForeground() {
        // The language refresh and the clock check both run before any listener hears about the
        // switch to foreground.
        LanguageUtil.refreshLanguage();
        LogUtil.printBorder().d("BBHelper", BBHelper.getProcessName(), "onAppForeground");

        DateWrapper.getInstance().checkDataState();//检查时间状态
        List<ForegroundStateChangeListener> list = mForegroundStateChangeListenerList;
        if (list != null && list.size() > 0) {
            for (ForegroundStateChangeListener listener : mForegroundStateChangeListenerList) {
                try {
                    listener.onAppForegroundStateChange(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 进程切到后台时的逻辑
     */
    private void onProcessBackground() {
        LogUtil.printBorder().d("BBHelper", BBHelper.getProcessName(), "onProcessBackground");
        List<ForegroundStateChangeListener> list = mForegroundStateChangeListenerList;
        if (list != null && list.size() > 0) {
            for (ForegroundStateChangeListener listener : mForegroundStateChangeListenerList) {
                try {
                    listener.onProcessForegroundStateChange(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 进程切到前台时的逻辑
     */
    private void onProcessForeground() {
        LogUtil.printBorder().d("BBHelper", BBHelper.getProcessName(), "onProcessForeground");
        List<ForegroundStateChangeListener> list = mForegroundStateChangeListenerList;
        if (list != null && list.size() > 0) {
            for (ForegroundStateChangeListener listener : mForegroundStateChangeListenerList) {
                try {
                    listener.onProcessForegroundStateChange(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 当APP处于前台状态时，重新检测，如果已不在前台则为切到后台
     */
    protected void checkAppBackground() {
        if (isAppOnForeground) {//当前是在前台时，如果验证后是后台，那么就是切到后台了
            // The flag is replaced by the fresh query result. If the query still reports
            // foreground, no event fires and the flag stays true.
            isAppOnForeground = BBHelper.isAppOnForeground(true);
            if (!isAppOnForeground) {
                onAppBackground();
                LogUtil.printBorder().e(TAG, "应用切到后台", BBHelper.getProcessName());
            }
        }
    }

    /**
     * 当APP处于后台状态时，直接视为切到前台，不需要重新检测
     */
    protected void checkAppForeground() {
        if (!isAppOnForeground) {//当前是在后台时，直接切到前台
            // The flag is set before the listeners run, so a listener that triggers another
            // foreground check does not cause a second event.
            isAppOnForeground = true;
            onAppForeground();
            LogUtil.printBorder().e(TAG, "应用切到前台", BBHelper.getProcessName());
        }
    }

    /**
     * 当进程处于前台状态时，重新检测，如果已不在前台则为切到后台
     */
    protected void checkProcessBackground() {
        if (isProcessOnForeground()) {//当前是在前台时，如果验证后是后台，那么就是切到后台了
            // Follows the same re-query rule as the app flag, using the process-level query
            // instead.
            isProcessOnForeground = BBHelper.isProcessOnForeground(true);
            if (!isProcessOnForeground()) {
                onProcessBackground();
                LogUtil.printBorder().e(TAG, "进程切到后台", BBHelper.getProcessName());
            }
        }
    }

    /**
     * 当进程处于后台状态时，直接视为切到前台，不需要重新检测
     */
    protected void checkProcessForeground() {
        if (!isProcessOnForeground()) {//当前是在后台时，直接切到前台
            isProcessOnForeground = true;
            onProcessForeground();
            LogUtil.printBorder().e(TAG, "进程切到前台", BBHelper.getProcessName());
        }
    }

    public static ForegroundStateManager getInstance() {
        return INSTANCE;
    }

    private boolean isProcessOnForeground() {
        return isProcessOnForeground;
    }

    private void setAppOnForeground(boolean appOnForeground) {
        isAppOnForeground = appOnForeground;
    }

    private void setProcessOnForeground(boolean processOnForeground) {
        isProcessOnForeground = processOnForeground;
    }

    /**
     * 监听于前后台切换
     */
    public interface ForegroundStateChangeListener {
        /**
         * Called with true on a switch to foreground and false on a switch to background of the
         * whole app.
         */
        void onAppForegroundStateChange(boolean isOnForeground);

        /**
         * Called with true or false in the same way, but for this process alone.
         */
        void onProcessForegroundStateChange(boolean isOnForeground);
    }

    /**
     * There is no null or duplicate check, so a listener added twice receives each event twice.
     */
    public void addForegroundStateChangeListener(ForegroundStateChangeListener listener) {
        mForegroundStateChangeListenerList.add(listener);
    }

    public void removeForegroundStateChangeListener(ForegroundStateChangeListener listener) {
        mForegroundStateChangeListenerList.remove(listener);
    }
}
