package com.ralbetec.jalnoren.safe.internal;

import android.content.Context;
import android.util.Log;

import java.net.UnknownHostException;

/**
 * Polls two local ports every 3000 ms without end and reports each one found in use.
 */
public final class PortCheckTask implements Runnable {

    public final Context context;

    public PortCheckTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        while (true) {
            try {
                boolean isTest1 = false;
                try {
                    isTest1 = SecurityCheckUtil.getSingleInstance().isPortUsing("127.0.0.1", 23946);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    // An unknown host here counts as the port being in use.
                    isTest1 = true;
                }

                if (isTest1) {
                    Log.e("JalnoRenSafe", "checkIsPortUsing 23946 true");
                    AntiDebugGuard.onDebugDetected(context);
                }

                // treated as in use when the check itself fails
                boolean isTest = true;
                try {
                    isTest = SecurityCheckUtil.getSingleInstance().isPortUsing("127.0.0.1", 27042);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                if (isTest) {
                    Log.i("JalnoRenSafe", "checkIsPortUsing 27042 true");
                    AntiDebugGuard.onDebugDetected(context);
                }

                Thread.sleep(3000);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
