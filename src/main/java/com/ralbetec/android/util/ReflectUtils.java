/*
 * Looks up declared fields and methods by class name and makes them accessible. Any failure
 * returns null instead of throwing.
 */
package com.ralbetec.android.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectUtils {

    private ReflectUtils() {
    }

    /**
     * 取类的(含私有)字段并设为可访问, 找不到时返回 null。
     */
    public static Field getFiled(String className, String fieldName) {
        try {
            // getDeclaredField sees only fields declared by that exact class, not inherited ones.
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            return field;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 调用 className 声明的 (可为私有) 方法, 失败时返回 null。
     */
    public static Object invokeMethod(Object target, String className, String methodName, Class<?>[] paramTypes, Object... args) {
        try {
            Method method = Class.forName(className).getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(true);
            // A null result cannot be told apart from a failed lookup, an exception from the
            // method, or a void method.
            return method.invoke(target, args);
        } catch (Throwable e) {
            return null;
        }
    }
}
