/*
 * Registers HomeAndScreenWatcherReceiver on the Robolectric application for
 * ACTION_CLOSE_SYSTEM_DIALOGS, sends three such broadcasts and records the status string of each
 * callback. The expected list has exactly one element. So the two broadcasts without a "reason"
 * extra must give no callback, and they must not stop the third one, which carries "homekey", from
 * being reported.
 */
package com.ralbetec.android.analysis.sharjah.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Home-key watcher registered for close-system-dialogs broadcasts keeps reporting Home presses
 * after broadcasts that carry no reason.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeKeyWatchTest {

    @Test
    public void broadcastsWithoutReasonLeaveTheHomeKeyReported() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> reported = new ArrayList<>();
        HomeAndScreenWatcherReceiver receiver = new HomeAndScreenWatcherReceiver();
        // The callback is set before registering, so no delivered broadcast can find the receiver
        // without one.
        receiver.setiHomeWatchCallBack((isHome, status) -> reported.add(status));
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // sendBroadcast only queues delivery on the main looper; idle() runs the three deliveries
        // in the order they were sent.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList(HomeAndScreenWatcherReceiver.SYSTEM_DIALOG_REASON_HOME_KEY), reported);
        // Unregistering keeps this receiver from getting broadcasts sent by later tests.
        context.unregisterReceiver(receiver);
    }
}
