/*
 * Broadcast receiver that turns system dialog close broadcasts into callbacks for Home key
 * presses, recent apps and screen lock. It only logs screen on, screen off and user present
 * broadcasts. Repeated dialog close broadcasts with the same reason inside 100 ms are dropped,
 * using the last reason and time stored on the receiver, so this filter only spans broadcasts
 * delivered to the same instance. The callback is optional and is set through
 * setiHomeWatchCallBack.
 */
package com.ralbetec.android.analysis.sharjah.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralbetec.android.base.util.L;

/**
 * 监听Home键与屏幕状态的广播
 */
public class HomeAndScreenWatcherReceiver extends BroadcastReceiver {
    private final static String LOG_TAG = "HomeReceiver";

    /**
     * Values of the "reason" extra carried by ACTION_CLOSE_SYSTEM_DIALOGS, together with the
     * extra's key.
     */
    private final static String SYSTEM_DIALOG_REASON_ASSIST = "assist";
    private final static String SYSTEM_DIALOG_REASON_KEY = "reason";
    private final static String SYSTEM_DIALOG_REASON_LOCK = "lock";
    public final static String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    public final static String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private String mLastReason = "";
    private IHomeWatchCallBack iHomeWatchCallBack;
    /**
     * Starts at 0, and mLastReason starts as an empty string, so the first broadcast always passes
     * the duplicate check.
     */
    private long mLastTime;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) return;
        L.i("bb_sharjah", "HomeReceiver Context: " + context.getClass().getSimpleName() + " onReceive: action: " + action);
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // android.intent.action.CLOSE_SYSTEM_DIALOGS
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            L.i("bb_sharjah", "HomeReceiver" + "reason: " + reason);
            // Example: homekey at 1000 ms followed by homekey at 1050 ms is dropped, but
            // recentapps at 1050 ms or homekey at 1100 ms passes. A null reason never counts as a
            // duplicate.
            if ((System.currentTimeMillis() - mLastTime < 100) && reason != null && reason.equals(mLastReason)) {
                // 忽略100毫秒内相同原因的重复回调
                return;
            }
            mLastTime = System.currentTimeMillis();
            mLastReason = reason;
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                // 短按Home键
                L.i("bb_sharjah", "HomeReceiver短按Home键");
                if (iHomeWatchCallBack != null) {
                    iHomeWatchCallBack.clickHomeKeyCallBack(true, SYSTEM_DIALOG_REASON_HOME_KEY);
                }
            } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equalsIgnoreCase(reason)) {
                // 长按Home键 或者 activity切换键
                L.i("bb_sharjah", "HomeReceiver长按Home键 或者 activity切换键");
                if (iHomeWatchCallBack != null) {
                    iHomeWatchCallBack.clickHomeKeyCallBack(true, SYSTEM_DIALOG_REASON_RECENT_APPS);
                }
            } else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
                // 锁屏
                L.i("bb_sharjah", "HomeReceiver锁屏");
                if (iHomeWatchCallBack != null) {
                    iHomeWatchCallBack.clickHomeKeyCallBack(true, SYSTEM_DIALOG_REASON_LOCK);
                }
            } else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
                // 长按Home键
                L.i("bb_sharjah", "HomeReceiver长按Home键");
            }
        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            // 开启屏幕
            L.i("bb_sharjah", "HomeReceiver ACTION_SCREEN_ON");
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            // 关闭屏幕
            L.i("bb_sharjah", "HomeReceiver ACTION_SCREEN_OFF");
        } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
            // 解锁屏幕
            L.i("bb_sharjah", "HomeReceiver ACTION_USER_PRESENT");
        }
    }

    /**
     * Passing null stops callbacks, because each callback is null-checked before use.
     */
    public void setiHomeWatchCallBack(IHomeWatchCallBack iHomeWatchCallBack) {
        this.iHomeWatchCallBack = iHomeWatchCallBack;
    }
}
