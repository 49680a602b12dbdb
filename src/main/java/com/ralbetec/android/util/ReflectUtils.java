package com.ralbetec.android.util;

import java.lang.reflect.Field;

public final class ReflectUtils {

    private ReflectUtils() {
    }

    /**
     * 取类的(含私有)字段并设为可访问, 找不到时返回 null。
     */
    public static Field getFiled(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            return field;
        } catch (Throwable e) {
            return null;
        }
    }
}
