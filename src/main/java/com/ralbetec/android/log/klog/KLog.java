/*
 * Static logger with five levels that formats a message, prefixes the caller's location and hands
 * the result to BaseLog, JsonLog or a file. Each public output path checks the shared sShowLog
 * switch, so init or setIsShowLog(false) silences all output. A null or empty tag falls back to
 * the global tag. The location header comes from scanning the current stack for the first frame
 * outside KLog and the thread and runtime classes.
 */
package com.ralbetec.android.log.klog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * 日志输出: v/d/i/w/e 为 1~5 级, 标题行带调用位置; json 美化输出; file 写入文件。
 */
public final class KLog {

    /**
     * Level codes passed to BaseLog.printDefault, from verbose 1 up to error 5.
     */
    private static final int V = 1;
    private static final int D = 2;
    private static final int I = 3;
    private static final int W = 4;
    private static final int E = 5;
    public static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");
    private static final String DEFAULT_MESSAGE = "execute";

    /**
     * Static settings shared by every caller. A later init replaces the show switch.
     */
    private static boolean sShowLog = true;
    private static String sGlobalTag = "KLog";

    private KLog() {
    }

    /**
     * A null or empty tag keeps the current global tag instead of clearing it.
     */
    public static void init(boolean showLog, String tag) {
        sShowLog = showLog;
        if (tag != null && !tag.isEmpty()) {
            sGlobalTag = tag;
        }
    }

    public static void init(boolean showLog) {
        init(showLog, null);
    }

    public static void setIsShowLog(boolean isShowLog) {
        sShowLog = isShowLog;
    }

    public static void v() {
        print(V, null, DEFAULT_MESSAGE);
    }

    public static void v(Object msg) {
        print(V, null, msg);
    }

    public static void v(String tag, Object... objects) {
        print(V, tag, objects);
    }

    public static void d() {
        print(D, null, DEFAULT_MESSAGE);
    }

    public static void d(Object msg) {
        print(D, null, msg);
    }

    public static void d(String tag, Object... objects) {
        print(D, tag, objects);
    }

    public static void i() {
        print(I, null, DEFAULT_MESSAGE);
    }

    public static void i(Object msg) {
        print(I, null, msg);
    }

    public static void i(String tag, Object... objects) {
        print(I, tag, objects);
    }

    public static void w() {
        print(W, null, DEFAULT_MESSAGE);
    }

    public static void w(Object msg) {
        print(W, null, msg);
    }

    public static void w(String tag, Object... objects) {
        print(W, tag, objects);
    }

    public static void e() {
        print(E, null, DEFAULT_MESSAGE);
    }

    public static void e(Object msg) {
        print(E, null, msg);
    }

    public static void e(String tag, Object... objects) {
        print(E, tag, objects);
    }

    public static void json(String json) {
        json(null, json);
    }

    public static void json(String tag, String json) {
        if (sShowLog) {
            // A null json is logged as the text null rather than skipped.
            JsonLog.printJson(tagOf(tag), json == null ? "null" : json, header());
        }
    }

    public static void xml(String xml) {
        xml(null, xml);
    }

    public static void xml(String tag, String xml) {
        // XML is not pretty-printed. It is logged as plain text at debug level.
        print(D, tag, xml);
    }

    public static void file(File targetDirectory, Object msg) {
        file(null, targetDirectory, null, msg);
    }

    public static void file(String tag, File targetDirectory, Object msg) {
        file(tag, targetDirectory, null, msg);
    }

    /**
     * 追加写入 targetDirectory 下的 fileName (默认 KLog_时间.log)。
     */
    public static void file(String tag, File targetDirectory, String fileName, Object msg) {
        // Also obeys sShowLog. Returns silently when the directory is null or cannot be created.
        if (!sShowLog || targetDirectory == null) {
            return;
        }
        if (!targetDirectory.exists() && !targetDirectory.mkdirs()) {
            return;
        }
        // Without a name, each call makes a new file from the current time in milliseconds, e.g.
        // KLog_1000.log. A given name is appended to across calls.
        String name = fileName == null || fileName.isEmpty() ? "KLog_" + System.currentTimeMillis() + ".log" : fileName;
        // Opened in append mode as UTF-8. Try-with-resources closes the writer even when the write
        // fails.
        try (OutputStreamWriter out = new OutputStreamWriter(
                new FileOutputStream(new File(targetDirectory, name), true), StandardCharsets.UTF_8)) {
            out.write(tagOf(tag) + " " + header() + String.valueOf(msg) + "\n");
        } catch (IOException e) {
            // Write failures are reported through the error log, not thrown.
            print(E, tag, "write log file failed: " + e.getMessage());
        }
    }

    private static void print(int type, String tag, Object... objects) {
        if (!sShowLog) {
            return;
        }
        String msg;
        // A null array prints "null" and one object prints its String.valueOf. Two or more print
        // one line each: d("t", 1, 2) gives "\n Param[0] = 1\n Param[1] = 2".
        if (objects == null) {
            msg = "null";
        } else if (objects.length == 1) {
            msg = String.valueOf(objects[0]);
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < objects.length; i++) {
                sb.append("\n Param[").append(i).append("] = ").append(objects[i]);
            }
            msg = sb.toString();
        }
        BaseLog.printDefault(type, tagOf(tag), header() + msg);
    }

    private static String tagOf(String tag) {
        return tag == null || tag.isEmpty() ? sGlobalTag : tag;
    }

    /**
     * Frames from classes whose names start with KLog's full name are skipped, which also covers
     * KLogUtil. Frames starting with java.lang.Thread or dalvik., or ending in KLogImpl, are
     * skipped too. A call from MainActivity.onCreate gives something like "[
     * (MainActivity.java:42)#onCreate ] ". Returns "" if no frame qualifies.
     */
    private static String header() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        for (StackTraceElement e : trace) {
            String c = e.getClassName();
            if (!c.startsWith(KLog.class.getName()) && !c.startsWith("java.lang.Thread")
                    && !c.startsWith("dalvik.") && !c.endsWith("KLogImpl")) {
                return "[ (" + e.getFileName() + ":" + e.getLineNumber() + ")#" + e.getMethodName() + " ] ";
            }
        }
        return "";
    }
}
