/*
 * Finds the running Application through reflection on the platform's ActivityThread and caches it
 * in a static field. A null result is not cached, so each later call retries the lookup.
 */
package com.jalnoren.utils;

import android.app.Application;

import java.lang.reflect.InvocationTargetException;

public class ApplicationUtil {

    private static Application application;

    public static Application getApplication() {
        if (application == null) {
            try {
                Class clazz = Class.forName("android.app.ActivityThread");
                // currentActivityThread is static, hence the null receiver; its result becomes the
                // receiver for getApplication.
                Object mainThread = clazz.getMethod("currentActivityThread", new Class[]{}).invoke(null, new Object[]{});
                Object instance = clazz.getMethod("getApplication", new Class[]{}).invoke(mainThread, new Object[]{});
                application = (Application) instance;
            } catch (ClassNotFoundException e) {
                // Each of these reflection failures is handed to KidsLogUtil, and the method then
                // returns null.
                KidsLogUtil.printStackTrace(e);
            } catch (NoSuchMethodException e) {
                KidsLogUtil.printStackTrace(e);
            } catch (IllegalAccessException e) {
                KidsLogUtil.printStackTrace(e);
            } catch (IllegalArgumentException e) {
                KidsLogUtil.printStackTrace(e);
            } catch (InvocationTargetException e) {
                KidsLogUtil.printStackTrace(e);
            }
        }
        return application;
    }
}
