/*
 * Starts the messaging service with a plain intent that carries only an open_url extra, standing
 * for a data-only push. Through the notification manager's shadow it checks that exactly one
 * notification is posted and that its content intent carries the same URL.
 */
package com.jalnoren.plugin.fcmpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalnoren.plugin.fcmpush.service.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void dataOnlyPushShowsNotification() {
        Context context = RuntimeEnvironment.getApplication();
        // a push with only a data payload, no notification part
        Intent push = new Intent().putExtra("open_url", "https://example.org/page");

        // startCommand with flags 0 and start id 1 delivers the intent through onStartCommand.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // getSavedIntent returns the intent wrapped in the PendingIntent, so this checks the URL
        // reaches the notification's tap target.
        assertEquals("https://example.org/page", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("open_url"));
    }
}
