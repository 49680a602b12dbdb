/*
 * Static logging facade that forwards each call to the ILog module returned by BaseBB.getLog(),
 * and does nothing when that module is absent. Every method looks the module up again on each call
 * rather than caching it. Logging therefore works as soon as a module is registered and needs no
 * setup call here. logEnable answers a separate question: whether a module under the key "log" is
 * registered with its debug flag on.
 */
package com.ralbetec.android.base.util;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.BaseBB;
import com.ralbetec.android.base.IModule;
import com.ralbetec.android.base.module.ILog;

import java.io.File;

/**
 * Def：一种用于日志输出辅助类
 */
public class L {

    /**
     * Returns true only when BBModuleManager has a module under "log" and that module reports
     * isDebug(); a missing module gives false instead of throwing.
     */
    public static boolean logEnable() {
        IModule module = BBModuleManager.checkModule("log");
        return module != null && module.isDebug();
    }

    /**
     * The flag is passed straight to the log module and not stored here, so calling this before a
     * module is registered has no lasting effect.
     */
    public static void showLog(boolean isShow) {
        ILog iLog = BaseBB.getLog();
        if (iLog != null) {
            iLog.showLog(isShow);
        }
    }

    /**
     * Each of i, v, w, d and e comes in three forms, forwarded unchanged to the matching ILog
     * method: no arguments, a single object, and a message with format arguments.
     */
    public static void i() {
        ILog iLog = BaseBB.getLog();
        if (iLog != null) {
            iLog.i();
        }
    }

    public static void i(Object object) {
        ILog iLog = BaseBB.getLog();
        if (iLog != null) {
            iLog.i(object);
        }
    }

    /**
     * No formatting of args into message is done here; both are handed to ILog as they are.
     */
    public static void i(String message, Object... args) {
        ILog iLog = BaseBB.getLog();
        if (iLog != null) {
            iLog.i(message, args);
        }
    }

    public static void v() {
        ILog iLog = BaseBB.getLog();
        if (iLog != null) {
            iLog.v();
        }
    }

    public static void v(Object object) {
        ILog iLog = BaseBB.getLog();
        if (iLog != null) {
            iLog.v(object);
        }
    }

    public static void v(String message, Object... args) {
        ILog iLog = BaseBB.getLog();
        if (iLog != null) {
            iLog.v(message, args);
        }
    }

    public static void w() {
        ILog iLog = BaseBB.getLog();
        if (iLog != null) {
            iLog.w();
        }
    }

    public static void w(Object object) {
        ILog iLog = BaseBB.getLog();
        if (iLog != null) {
            iLog.w(object);
        }
    }

    public static void w(String message, Object... args) {
        ILog iLog = BaseBB.getLog();
        if (iLog != null) {
            iLog.w(message, args);
        }
    }

    public static void d() {
        ILog iLog = BaseBB.getLog();
        if (iLog != null) {
            iLog.d();
        }
    }

    public static void d(Object object) {
        ILog iLog = BaseBB.getLog();
        if (iLog != null) {
            iLog.d(object);
        }
    }

    public static void d(String message, Object... args) {
        ILog iLog = BaseBB.getLog();
        if (iLog != null) {
            iLog.d(message, args);
        }
    }

    public static void e() {
        ILog iLog = BaseBB.getLog();
        if (iLog != null) {
            iLog.e();
        }
    }

    public static void e(Object object) {
        ILog iLog = BaseBB.getLog();
        if (iLog != null) {
            iLog.e(object);
        }
    }

    /**
     * Uses the same null check as every other method, so error messages are also dropped without a
     * log module.
     */
    public static void e(String message, Object... args) {
        ILog iLog = BaseBB.getLog();
        if (iLog != null) {
            iLog.e(message, args);
        }
    }

    /**
     * debug格式化json输出
     *
     * @param json json串
     */
    public static void json(String json) {
        // The JSON string is forwarded unparsed; a malformed string reaches ILog unchanged.
        ILog iLog = BaseBB.getLog();
        if (iLog != null) {
            iLog.json(json);
        }
    }

    public static void json(String message, String json) {
        ILog iLog = BaseBB.getLog();
        if (iLog != null) {
            iLog.json(message, json);
        }
    }

    /**
     * debug格式化xml输出
     *
     * @param xml xml串
     */
    public static void xml(String xml) {
        ILog iLog = BaseBB.getLog();
        if (iLog != null) {
            iLog.xml(xml);
        }
    }

    /**
     * debug格式化xml输出
     *
     * @param message 备注
     * @param xml     xml串
     */
    public static void xml(String message, String xml) {
        ILog iLog = BaseBB.getLog();
        if (iLog != null) {
            iLog.xml(message, xml);
        }
    }

    /**
     * File日志输出
     *
     * @param file 文件
     * @param text 输出文字
     */

    public static void file(File file, Object text) {
        // File and text go straight to ILog; how the file is written is left to that module.
        ILog iLog = BaseBB.getLog();
        if (iLog != null) {
            iLog.file(file, text);
        }
    }

    /**
     * File日志输出
     *
     * @param message 日志信息
     * @param file    文件
     * @param text    输出文字
     */

    public static void file(String message, File file, Object text) {
        ILog iLog = BaseBB.getLog();
        if (iLog != null) {
            iLog.file(message, file, text);
        }
    }

    /**
     * File日志输出
     *
     * @param message  日志信息
     * @param file     文件
     * @param fileName 文件名
     * @param text     输出文字
     */

    public static void file(String message, File file, String fileName, Object text) {
        ILog iLog = BaseBB.getLog();
        if (iLog != null) {
            iLog.file(message, file, fileName, text);
        }
    }
}
