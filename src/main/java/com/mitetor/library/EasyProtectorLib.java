package com.mitetor.library;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

/**
 * Checks of the running process: a debuggable build, a Java debugger attached.
 */
public class EasyProtectorLib {

    public static boolean checkIsDebug(Context context) {
        // A null context counts as not debuggable.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean checkIsBeingTracedByJava() {
        // Detects only a Java debugger attached over JDWP, not native tracers.
        return Debug.isDebuggerConnected();
    }
}
