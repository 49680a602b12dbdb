package com.ralbetec.android.base.trace;

import com.ralbetec.android.base.log.AppLogger;

import java.util.Arrays;

/**
 * 记录一次方法调用及其参数。
 */
public final class MethodTracer {

    private MethodTracer() {
    }

    public static void trace(String className, String methodName, Object... args) {
        AppLogger.debug(className + "#" + methodName, Arrays.deepToString(args));
    }
}
