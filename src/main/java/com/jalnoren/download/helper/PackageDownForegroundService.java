/*
 * Foreground service that keeps one download notification, under a fixed ID, alive while packages
 * download. onCreate builds the notification and subscribes to the download-finish bus event. That
 * event sets isUploadFinish and rebuilds the notification, which switches the icon, the text and
 * the extra carried by the tap intent. The text fields are static, so setContentText can change
 * them from outside, but the change is shown only when setNotification runs again. onDestroy
 * unregisters from the bus and defers stopForeground until the main queue is idle.
 */
package com.jalnoren.download.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.jalnoren.R;
import com.jalnoren.base.activity.PackageDownNotifyActivity;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;

/**
 * 前台服务
 */
public class PackageDownForegroundService extends Service {
    public static final String TAG = "PackageDownForegroundService";
    public final static String FILE_UPLOAD_CHANNEL_ID = "DownForeground";
    public final static int NOTIFICATION_ID = 10099;
    public final static String FILE_DOWN_IS_FINISH = "FILE_DOWN_IS_FINISH";

    private String contentTitle;
    /**
     * Read only inside setNotification, so a new value appears at the next rebuild, not
     * immediately.
     */
    private static String contentText = "";
    private static String contentFinishText = "";
    private static String ticker = "";


    public static void setContentText(String s) {
        contentText = s;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The notification is built once in onCreate, so later start requests only keep the
        // service running; START_NOT_STICKY stops the system recreating it after it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        contentTitle = getString(R.string.app_name);
        setNotification();
        //注册，下载完成的消息
        KidsRxBus.register(TAG, KidsEvent.GAME_DOWNLOAD_FINISH,
                objs -> {
                    // The flag must be set before rebuilding, because the icon, the text and the
                    // tap intent's FILE_DOWN_IS_FINISH extra all read it.
                    isUploadFinish = true;
                    setNotification();
                }
        );
    }

    /**
     * Starts false and only the finish event sets it to true; no shown code resets it within a
     * service instance.
     */
    private boolean isUploadFinish = false;

    private PendingIntent getPendingIntent() {
        Intent intentForeground = new Intent(getApplicationContext(), PackageDownNotifyActivity.class);
        intentForeground.putExtra(FILE_DOWN_IS_FINISH, isUploadFinish);
        intentForeground.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From S a mutability flag is required; UPDATE_CURRENT on request code 0 replaces the
        // extras of the existing intent, and below S CANCEL_CURRENT replaces it, so either way a
        // tap sees the current finish state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getActivity(getApplicationContext(), 0, intentForeground, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            return PendingIntent.getActivity(getApplicationContext(), 0, intentForeground, PendingIntent.FLAG_CANCEL_CURRENT);
        }
    }

    private void setNotification() {
        try {
            int smallIconInt;
            if (isUploadFinish) {
                smallIconInt = android.R.drawable.stat_sys_download_done;
            } else {
                smallIconInt = android.R.drawable.stat_sys_download;
            }
            // From O a notification needs a channel; creating the same channel ID on every rebuild
            // reuses it rather than adding a new one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel pushChannel = new NotificationChannel(
                        FILE_UPLOAD_CHANNEL_ID, FILE_UPLOAD_CHANNEL_ID,
                        NotificationManager.IMPORTANCE_LOW);
                NotificationManager nm = (NotificationManager) this
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                if (nm != null) {
                    nm.createNotificationChannel(pushChannel);
                }
                // Calling startForeground again with the same NOTIFICATION_ID replaces the shown
                // notification; this is how the finish update appears.
                startForeground(NOTIFICATION_ID, new Notification.Builder(this,
                        FILE_UPLOAD_CHANNEL_ID).setChannelId(FILE_UPLOAD_CHANNEL_ID)
                        .setContentText(isUploadFinish ? contentFinishText : contentText)
                        .setTicker(ticker)
                        .setContentTitle(contentTitle)
                        .setContentIntent(getPendingIntent())
                        .setOngoing(true)
                        .setSmallIcon(smallIconInt)
                        .build());
            } else {
                startForeground(
                        NOTIFICATION_ID,
                        new Notification.Builder(this)
                                .setContentText(isUploadFinish ? contentFinishText : contentText)
                                .setTicker(ticker)
                                .setContentTitle(contentTitle)
                                .setContentIntent(getPendingIntent())
                                .setWhen(System.currentTimeMillis())
                                .setPriority(Notification.PRIORITY_LOW)
                                .setSmallIcon(smallIconInt)
                                .build());
            }
        } catch (Exception e) {
            // Any failure while building is only printed, so the service keeps running with
            // whatever notification it already had.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KidsRxBus.unregisterAll(TAG);
        // Looper.myQueue() is the main queue here; returning false removes the idle handler after
        // it runs once, and true removes the notification.
        Looper.myQueue().addIdleHandler(() -> {
            //停止前台服务--参数：表示是否移除之前的通知
            KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "【下载服务】stopForeground");
            stopForeground(true);
            return false;
        });
    }

}
