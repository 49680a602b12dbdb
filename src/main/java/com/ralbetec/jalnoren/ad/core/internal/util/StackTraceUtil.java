/*
 * Renders a throwable as full stack-trace text and can log the current call stack for a placement.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StackTraceUtil {

    public static String getString(Throwable t) {
        if (t == null) return "";
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static String ex2String(Throwable t) {
        return getString(t);
    }

    public static void printStack(String placementId) {
        // The Throwable is built inside the lambda, so the stack is captured only when logging is
        // on.
        LogUtil.iP(placementId, "Stack", () -> getString(new Throwable("call stack")));
    }
}
