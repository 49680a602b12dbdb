package com.jalnoren.aiolos.util;

import android.app.Application;

/**
 * Finds the running application when the SDK has not been handed one yet.
 */
public class ApplicationHolder {

    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
