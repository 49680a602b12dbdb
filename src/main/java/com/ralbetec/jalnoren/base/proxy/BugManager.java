/*
 * Static facade that forwards log and exception-reporting calls to the IBug module registered
 * under "SDK_BugManager". The module is looked up on every call, and when none is found the call
 * is dropped without error, so these methods can be used before the module exists.
 */
package com.ralbetec.jalnoren.base.proxy;

import com.ralbetec.jalnoren.base.ModuleManager;
import com.ralbetec.android.base.module.IBug;

import java.util.Map;

public class BugManager {
    public static void d(String str, String str2) {
        IBug bugImpl = getBugImpl();
        if (bugImpl != null) {
            bugImpl.d(str, str2);
        }
    }

    public static void e(String str, String str2) {
        IBug bugImpl = getBugImpl();
        if (bugImpl != null) {
            bugImpl.e(str, str2);
        }
    }

    public static void i(String str, String str2) {
        IBug bugImpl = getBugImpl();
        if (bugImpl != null) {
            bugImpl.i(str, str2);
        }
    }

    public static void reportException(Throwable th) {
        IBug bugImpl = getBugImpl();
        if (bugImpl != null) {
            bugImpl.reportException(th);
        }
    }

    /**
     * The map is handed to the module as given; null or empty maps are not checked here.
     */
    public static void reportExceptionMessage(String str, Map<String, String> map) {
        IBug bugImpl = getBugImpl();
        if (bugImpl != null) {
            bugImpl.reportExceptionMessage(str, map);
        }
    }

    /**
     * Reaches the module the same way as the other methods, and does nothing when no module is
     * registered.
     */
    public static void testCrash() {
        IBug bugImpl = getBugImpl();
        if (bugImpl != null) {
            bugImpl.testCrash();
        }
    }

    public static void v(String str, String str2) {
        IBug bugImpl = getBugImpl();
        if (bugImpl != null) {
            bugImpl.v(str, str2);
        }
    }

    public static void w(String str, String str2) {
        IBug bugImpl = getBugImpl();
        if (bugImpl != null) {
            bugImpl.w(str, str2);
        }
    }

    private static IBug getBugImpl() {
        return ModuleManager.getModule("SDK_BugManager", IBug.class);
    }
}
