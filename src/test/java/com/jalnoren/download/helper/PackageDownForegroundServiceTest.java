/*
 * Builds PackageDownForegroundService with Robolectric and reads its foreground notification
 * through the shadow. After create, the notification must use the download icon and
 * NOTIFICATION_ID. After GAME_DOWNLOAD_FINISH is posted on KidsRxBus and the main looper runs, it
 * must show the done icon and a content intent whose FILE_DOWN_IS_FINISH extra is true. Each test
 * calls onDestroy at the end.
 */
package com.jalnoren.download.helper;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackageDownForegroundServiceTest {

    @Test
    public void downloadNotificationTurnsDoneWhenThePackageFinishes() {
        PackageDownForegroundService service = Robolectric.buildService(PackageDownForegroundService.class).create().get();
        Notification downloading = shadowOf(service).getLastForegroundNotification();
        assertNotNull(downloading);
        assertEquals(android.R.drawable.stat_sys_download, downloading.getSmallIcon().getResId());
        assertEquals(PackageDownForegroundService.NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());

        KidsRxBus.post(KidsEvent.GAME_DOWNLOAD_FINISH);
        // Runs queued main-looper work, so the event has been handled before the notification is
        // read again.
        ShadowLooper.idleMainLooper();

        Notification done = shadowOf(service).getLastForegroundNotification();
        assertEquals(android.R.drawable.stat_sys_download_done, done.getSmallIcon().getResId());
        // Called directly because no controller is kept, so the service's teardown runs before the
        // next test builds another one.
        service.onDestroy();
    }

    @Test
    public void finishedNotificationOpensWithTheFinishFlag() {
        PackageDownForegroundService service = Robolectric.buildService(PackageDownForegroundService.class).create().get();

        KidsRxBus.post(KidsEvent.GAME_DOWNLOAD_FINISH);
        ShadowLooper.idleMainLooper();

        Notification done = shadowOf(service).getLastForegroundNotification();
        assertTrue(shadowOf(done.contentIntent).getSavedIntent()
                .getBooleanExtra(PackageDownForegroundService.FILE_DOWN_IS_FINISH, false));
        service.onDestroy();
    }
}
