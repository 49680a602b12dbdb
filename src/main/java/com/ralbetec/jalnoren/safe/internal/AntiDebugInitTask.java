/*
 * Sets up the anti-debug guard and, unless it is switched off, starts a background thread that
 * checks for debugging every three seconds. run first hands the config to AntiDebugGuard, then
 * reads two system properties into the guard's static disable and force flags. The force flag
 * overrides both the config's disable switch and the disable property. The polling thread has no
 * exit path, and each hit calls AntiDebugGuard.onDebugDetected with the stored context.
 */
package com.ralbetec.jalnoren.safe.internal;

import android.content.Context;
import android.util.Log;

import com.ralbetec.jalnoren.safe.BuildConfig;
import com.ralbetec.jalnoren.safe.SafeConfig;

public final class AntiDebugInitTask implements Runnable {

    public final SafeConfig config;
    public final Context context;

    public AntiDebugInitTask(Context context, SafeConfig config) {
        this.config = config;
        this.context = context;
    }

    @Override
    public final void run() {
        AntiDebugGuard.config = config;

        String disable = AntiDebugGuard.getSystemProperty("debug.babybusdisableantidebug");
        String force = AntiDebugGuard.getSystemProperty("debug.babybusforceantidebug");

        String disable_flag = "debug.babybusdisableantidebug " + disable;
        if (SafeLog.enabled) Log.e("JalnoRenSafe", disable_flag);

        String force_flag = "debug.babybusforceantidebug " + force;
        if (SafeLog.enabled) Log.e("JalnoRenSafe", force_flag);

        // Only the exact string "1" sets a flag; null, empty or any other value clears it, so
        // flags from an earlier run are overwritten.
        if ("1".equals(disable)) {
            AntiDebugGuard.DISABLE_ANTI_DEBUG = true;
        } else {
            AntiDebugGuard.DISABLE_ANTI_DEBUG = false;
        }

        if ("1".equals(force)) {
            AntiDebugGuard.FORCE_ANTI_DEBUG = true;
        } else {
            AntiDebugGuard.FORCE_ANTI_DEBUG = false;
        }

        Log.e("JalnoRenSafe", "version:" + BuildConfig.sdkVersionCode);
        Log.e("JalnoRenSafe", "AntiDebug init isDisableAntiDebug:" + config.isDisableAntiDebug() + " DISABLE_ANTI_DEBUG:" + AntiDebugGuard.DISABLE_ANTI_DEBUG
                + " FORCE_ANTI_DEBUG:" + AntiDebugGuard.FORCE_ANTI_DEBUG);

        // Example: config disabled and force unset returns here with no thread; config disabled
        // but force "1" continues and starts polling.
        if ((config.isDisableAntiDebug() || AntiDebugGuard.DISABLE_ANTI_DEBUG) && !AntiDebugGuard.FORCE_ANTI_DEBUG) {
            return;
        }
        Log.e("JalnoRenSafe", "AntiDebug init enter");

        // The two checks are separate, so a single pass can call onDebugDetected twice.
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (true) {
                    try {
                        // Short-circuit: the debugger-connected check runs only when the
                        // debug-version check returns false.
                        boolean isDebug = SecurityCheckUtil.getSingleInstance().checkIsDebugVersion(context) || SecurityCheckUtil.getSingleInstance().checkIsDebuggerConnected();
                        if (isDebug) {
                            Log.e("JalnoRenSafe", "checkIsDebug true");
                            AntiDebugGuard.onDebugDetected(context);
                        }

                        boolean isBeingTraced = SecurityCheckUtil.getSingleInstance().readProcStatus();
                        if (isBeingTraced) {
                            Log.e("JalnoRenSafe", "checkIsBeingTraced true");
                            AntiDebugGuard.onDebugDetected(context);
                        }

                        // The sleep is inside the try, so an exception from a check skips it and
                        // the next pass starts at once.
                        Thread.sleep(3000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "SafeGuardThread1").start();
    }

}
