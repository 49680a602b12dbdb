/*
 * Singleton IBBLog implementation that forwards JSON, XML and general log calls to LogUtilImpl and
 * always reports true. For general calls it adds a JSON flag to the level when a module is named
 * "Json". When no message objects are given, it logs the context itself.
 */
package com.ralbetec.jalnoren.base.log;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.modules.IBBLog;

import java.util.List;

public final class LogImpl implements IBBLog {

    private static LogImpl instance = new LogImpl();

    public static LogImpl get() {
        return instance;
    }

    /**
     * The modules list is not passed on; only the level, context and payload reach LogUtilImpl.
     */
    @Override
    public boolean json(int level, String context, List<String> modules, Object json) {
        LogUtilImpl.json(level, context, json);
        return true;
    }

    @Override
    public boolean log(boolean oneLine, int level, String context, List<String> modules, Object... objects) {
        String jsonModule = null;
        if (modules != null) {
            for (String module : modules) {
                if (TextUtils.equals("Json", module)) {
                    jsonModule = module;
                    break;
                }
            }
        }

        if (!TextUtils.isEmpty(jsonModule)) {
            // Setting the JSON_FLAG bit marks the call for JSON handling when any module is exactly
            // "Json"; the match is case-sensitive.
            level = level | LogUtilImpl.JSON_FLAG;
        }

        // With no objects, a non-empty context becomes the only message and the context argument
        // is null. For example, log(false, 3, "Main", null) forwards "Main" with a null context.
        // When both are empty, nothing is logged but true is still returned.
        if (objects != null && objects.length > 0) {
            LogUtilImpl.log(oneLine, level, context, modules, objects);
        } else if (!TextUtils.isEmpty(context)) {
            LogUtilImpl.log(oneLine, level, null, modules, context);
        }
        return true;
    }

    @Override
    public boolean xml(int level, String context, List<String> modules, String xml) {
        LogUtilImpl.xml(level, context, xml);
        return true;
    }
}
