/*
 * Polls two fixed loopback ports every three seconds, forever, and calls
 * AntiDebugGuard.onDebugDetected for each port reported in use. Both ports are treated as in use
 * when the host lookup throws.
 */
package com.ralbetec.jalnoren.safe.internal;

import android.content.Context;
import android.util.Log;

import java.net.UnknownHostException;

public final class PortCheckTask implements Runnable {

    public final Context context;

    public PortCheckTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        while (true) {
            try {
                boolean port23946InUse = false;
                try {
                    port23946InUse = SecurityCheckUtil.getSingleInstance().isPortUsing("127.0.0.1", 23946);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    // A lookup failure counts as a hit here too, so detection still fires.
                    port23946InUse = true;
                }

                if (port23946InUse) {
                    Log.e("JalnoRenSafe", "checkIsPortUsing 23946 true");
                    AntiDebugGuard.onDebugDetected(context);
                }

                // treated as in use when the check itself fails
                boolean port27042InUse = true;
                try {
                    port27042InUse = SecurityCheckUtil.getSingleInstance().isPortUsing("127.0.0.1", 27042);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                if (port27042InUse) {
                    Log.i("JalnoRenSafe", "checkIsPortUsing 27042 true");
                    AntiDebugGuard.onDebugDetected(context);
                }

                // An exception from a check skips this sleep, so the loop starts its next pass at
                // once.
                Thread.sleep(3000);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
