// Stand-in for the InMobi Ads SDK (not served by Maven Central): no network; every ad request answers "no fill".
package com.inmobi.ads;

import android.os.Handler;
import android.os.Looper;

/** Posts the SDK's answers on the main thread, as the real SDK does. */
final class NoFill {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static InMobiAdRequestStatus status() {
        return new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL);
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }
}
