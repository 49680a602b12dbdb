/*
 * Runs a repeating account check driven by AlarmManager: each broadcast to this receiver may call
 * LoginModel.loginOnlyDevice and, when the server answers with the code "Login", treats the
 * session as ended. onReceive first checks that the check is enabled and a user is stored, and
 * otherwise cancels the alarm. startCheckTask then throttles runs by a last-check time kept in
 * preferences, starts the request through doTask and schedules the next alarm, whose PendingIntent
 * targets this same receiver with a fromAlarm extra. The context field is assigned in onReceive
 * and must be set before any alarm helper runs.
 */
package com.ralbetec.android.account.personalcenter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.ralbetec.android.account.base.BBAccountCenter;
import com.ralbetec.android.account.base.interfaces.IKickedCallBack;
import com.ralbetec.android.account.personalcenter.mvp.model.LoginModel;
import com.ralbetec.android.base.AppContextProvider;
import com.ralbetec.android.base.util.AppLogger;
import com.ralbetec.android.base.util.PreferenceHelper;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.Transformer;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * <p>定时器广播接收器</p>
 */
public class CheckOnlyDeviceReceiver extends BroadcastReceiver {
    public static final String TAG = "CheckOnlyReceiver";
    /**
     * Cached PendingIntent, built once per receiver instance and reused for both setting and
     * cancelling, so both calls refer to the same alarm.
     */
    private PendingIntent pi;
    /**
     * Reassigned on every onReceive from the intent extra; it is true only for broadcasts built by
     * getPendingIntent, and it decides whether a throttled run reschedules.
     */
    private boolean fromAlarm = true;
    private Context context;
    private static final int INTERVAL_OFFSET_PERCENT = 5;

    /**
     * Prevents overlapping requests; set before the request starts and cleared in onError or
     * onComplete.
     */
    private boolean isAtDoingTask = false;

    public CheckOnlyDeviceReceiver() {

    }


    /**
     * 检测任务时间
     */
    private boolean checkTaskTime() {
        //获取上次请求的时间
        long lastCheckTime = PreferenceHelper.getInstance().getLong("spf_personal_last_check_time", -1L);
        // A missing stored time (default -1) means no check has run yet, so the check passes at
        // once.
        if (lastCheckTime <= -1L) {
            return true;
        }
        long diffTime = System.currentTimeMillis() - lastCheckTime;
        AppLogger.log(TAG, "interval = " + diffTime + ", diff=" + (BBAccountCenter.getDefault().getCheckOnlyDeviceInterval() - diffTime));
        //未到间隔时间且相差不在1秒内，则不通过
        if (diffTime <= BBAccountCenter.getDefault().getCheckOnlyDeviceInterval() && Math.abs(BBAccountCenter.getDefault().getCheckOnlyDeviceInterval() - diffTime) >= 1000) {
            return false;
        }
        return true;
    }


    /**
     * 执行任务
     */
    private void doTask() {
        isAtDoingTask = true;
        //记录本次请求的时间
        PreferenceHelper.getInstance().putLong("spf_personal_last_check_time", System.currentTimeMillis());
        new LoginModel()
                .loginOnlyDevice()
                .compose(Transformer.switchSchedulers())
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<Object> baseResponse) {
                        //判断下多端登录、session过期的问题
                        if ("Login".equals(baseResponse.getCode())) {
                            BBAccountCenter.getDefault().updateUserInfo(null);
                            IKickedCallBack kickedCallBack = BBAccountCenter.getDefault().getKickedCallBack();
                            if (kickedCallBack != null) {
                                kickedCallBack.onKicked();
                            }
                            stopCheckTask();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        isAtDoingTask = false;
                    }

                    @Override
                    public void onComplete() {
                        isAtDoingTask = false;
                    }
                });
    }


    private PendingIntent getPendingIntent() {
        if (pi == null) {
            Intent intent = new Intent(AppContextProvider.getContext(), CheckOnlyDeviceReceiver.class);
            intent.putExtra("fromAlarm", true);
            // Request code 0 with FLAG_UPDATE_CURRENT gives every instance the same alarm
            // identity, so a new receiver can cancel an alarm set by an earlier one.
            pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pi;
    }

    /**
     * 重置Alarm
     */
    private void setNextAlarm(AlarmManager am) {
        if (am == null) {
            return;
        }
        // API 23+ uses a one-shot exact alarm that may fire in Doze and API 19+ a one-shot exact
        // alarm, both re-armed after each run; older versions cancel and then set a repeating
        // alarm whose first trigger is now.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + BBAccountCenter.getDefault().getCheckOnlyDeviceInterval(), getPendingIntent());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + BBAccountCenter.getDefault().getCheckOnlyDeviceInterval(), getPendingIntent());
        } else {
            am.cancel(getPendingIntent());
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), BBAccountCenter.getDefault().getCheckOnlyDeviceInterval(), getPendingIntent());
        }
    }

    /**
     * 开启定时请求服务
     */
    private void startCheckTask() {
        // Skips while a request is in flight, so an alarm and a manual broadcast arriving close
        // together do not start two requests.
        if (isAtDoingTask) {
            AppLogger.log(TAG, "\u6b63\u5728\u6267\u884c\u4e2d\uff0c\u8df3\u8fc7\u672c\u6b21\u4efb\u52a1...");
            return;
        }
        //获取系统闹钟服务
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (checkTaskTime()) {
            AppLogger.log(TAG, "\u65f6\u95f4\u68c0\u6d4b\u901a\u8fc7\uff0c\u542f\u52a8\u672c\u6b21\u4efb\u52a1...");
            doTask();
            setNextAlarm(am);
        } else {
            //非定时器触发时刷新闹钟
            if (!fromAlarm) {
                AppLogger.log(TAG, "\u65f6\u95f4\u68c0\u6d4b\u672a\u901a\u8fc7\uff0c\u8df3\u8fc7\u672c\u6b21\u4efb\u52a1\uff0c\u5237\u65b0\u95f9\u949f\u65f6\u95f4");
                am.cancel(getPendingIntent());
                setNextAlarm(am);
            } else {
                AppLogger.log(TAG, "\u65f6\u95f4\u68c0\u6d4b\u672a\u901a\u8fc7\uff0c\u8df3\u8fc7\u672c\u6b21\u4efb\u52a1...");
            }
        }
    }

    /**
     * 取消定时任务
     */
    private void stopCheckTask() {
        AppLogger.log(TAG, "stopTask");
        //获取系统闹钟服务
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(getPendingIntent());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        fromAlarm = intent.getBooleanExtra("fromAlarm", false);
        // Cancels the alarm when checking is disabled or no user is stored, which ends the chain
        // after logout.
        if (!BBAccountCenter.getDefault().isCheckOnlyDevice() || BBAccountCenter.getDefault().getUserBean() == null) {
            AppLogger.log(TAG, "\u6ca1\u767b\u5f55\uff0c\u4e0d\u542f\u52a8\u5b9a\u65f6\u4efb\u52a1");
            stopCheckTask();
            return;
        }
        startCheckTask();
    }

}
