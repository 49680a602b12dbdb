package com.ralbetec.jalnoren.ad.core.internal.util;

public class ReflectUtil {

    /** Calls a public static no-arg method; null when the class or method is absent. */
    public static Object invokeStaticMethod(String className, String methodName) {
        try {
            // Null also when the method itself returns null, so that case cannot be told apart
            // from an absent class.
            return Class.forName(className).getMethod(methodName).invoke(null);
        } catch (Throwable t) {
            return null;
        }
    }
}
