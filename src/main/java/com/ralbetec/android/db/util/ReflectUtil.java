/*
 * Reports whether a class can be loaded by name and has a public method, including inherited ones,
 * with the given name. Any failure, such as a missing class, gives false.
 */
package com.ralbetec.android.db.util;

import java.lang.reflect.Method;

public final class ReflectUtil {

    private ReflectUtil() {
    }

    public static boolean isClassAndMethodExist(String className, String methodName) {
        try {
            for (Method method : Class.forName(className).getMethods()) {
                if (method.getName().equals(methodName)) {
                    return true;
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }
}
