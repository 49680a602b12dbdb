/*
 * One shared instance posts each received push as its own notification on a single channel, then
 * reports the receipt to analytics. The tap intent reopens the app's launch activity, or a bare
 * package intent if there is none. It carries the url, with null sent as an empty string.
 */
package com.jalnoren.plugin.fcmpush.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.jalnoren.aiolos.core.AiolosManager;
import com.jalnoren.analytics.point.app.AioPushPoint;

/**
 * Shows a received push as a notification; tapping it starts the app with the push url in
 * "open_url", which PluginFcmPush opens after the welcome scene.
 */
public class PushNotifier {
    private static final PushNotifier INSTANCE = new PushNotifier();
    private static final String CHANNEL_ID = "fcm_push";
    /**
     * Serves as both the notification id and the PendingIntent request code, so each push gets its
     * own notification and intent instead of replacing the previous one.
     */
    private int nextId = 1;

    public static PushNotifier getInstance() {
        return INSTANCE;
    }

    private PushNotifier() {
    }

    public void showNotification(String title, String body, String url) {
        Context context = AiolosManager.getInstance().getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Channels exist only from Android 8.0; creating one again with the same id does not add a
        // second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(com.jalnoren.R.string.analytics_push_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent();
            intent.setPackage(context.getPackageName());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("open_url", url == null ? "" : url);
        int id = nextId++;
        // FLAG_IMMUTABLE is required when targeting Android 12 or later; FLAG_UPDATE_CURRENT only
        // matters if a request code repeats.
        PendingIntent pending = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Falls back to the platform's default app icon when the application info has no icon
        // resource.
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.sym_def_app_icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pending);
        manager.notify(id, builder.build());
        AioPushPoint.onReceive();
    }
}
