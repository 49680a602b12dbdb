/*
 * Receives Firebase Cloud Messaging callbacks. Each incoming message is logged and passed to
 * PushNotifier as a local notification, and each non-empty refreshed token is stored and uploaded
 * through FcmTokenStore.
 */
package com.jalnoren.plugin.fcmpush.service;

import android.text.TextUtils;

import com.jalnoren.plugin.fcmpush.helper.FcmTokenStore;
import com.jalnoren.plugin.fcmpush.notify.PushNotifier;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralbetec.android.base.log.AppLogger;

import java.util.Map;

/**
 * Describe: fcm推送服务
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        AppLogger.log("onDeletedMessages ");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Data-only messages carry no notification block, so title and body are null in that case.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String title = notification != null ? notification.getTitle() : null;
        String body = notification != null ? notification.getBody() : null;
        Map<String, String> map = remoteMessage.getData();
        // Stays empty when the data map is empty, but becomes null when a non-empty map has no
        // open_url key.
        String url = "";
        if (map != null && !map.isEmpty()) {
            url = map.get("open_url");
            AppLogger.log("onMessageReceived map " + KidsGsonUtil.toJsonInLog(map));
        }
        AppLogger.log("title:" + title + " body:" + body + " openUrl:" + url);
        PushNotifier.getInstance().showNotification(title, body, url);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // An empty or null token is still logged below but is neither stored nor uploaded.
        if (!TextUtils.isEmpty(token)) {
            FcmTokenStore.saveToken(token);
            FcmTokenStore.uploadToken();
        }

        AppLogger.logTagged("PluginFcmPush", "onNewToken " + token);
    }

}
