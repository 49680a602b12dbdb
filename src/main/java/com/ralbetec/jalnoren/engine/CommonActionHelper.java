/*
 * Routes an action string from the game to a handler and returns its answer. dispatch parses the
 * JSON and tries the handler registered for that exact action first, then the general handler.
 * Handlers are kept in static fields that any thread may read or change.
 */
package com.ralbetec.jalnoren.engine;

import android.text.TextUtils;

import com.ralbetec.jalnoren.engine.template.ICommonActionHandler;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Common actions of the game: {"action": ..., "params": ...} goes to the handler set for that
 * action, else to the general handler. Answers "" when nobody handles it.
 */
public class CommonActionHelper {
    private static final Map<String, ICommonActionHandler> HANDLERS = new ConcurrentHashMap<>();
    private static volatile ICommonActionHandler commonHandler;

    public static void setCommonActionHandler(ICommonActionHandler handler) {
        commonHandler = handler;
    }

    public static void setCommonActionHandler(String action, ICommonActionHandler handler) {
        // A null or empty action is ignored; a null handler removes the one registered for the
        // action.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (handler == null) {
            HANDLERS.remove(action);
        } else {
            HANDLERS.put(action, handler);
        }
    }

    public static void removeCommonActionHandler(String action) {
        if (!TextUtils.isEmpty(action)) {
            HANDLERS.remove(action);
        }
    }

    public static String dispatch(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String action;
        String params;
        try {
            JSONObject object = new JSONObject(value);
            // optString gives an empty string for a missing key and JSON text for an object; for
            // example {"action":"pay","params":{"id":1}} gives the action pay and the params
            // {"id":1}.
            action = object.optString("action");
            params = object.optString("params");
        } catch (Exception e) {
            // Text that is not a JSON object is logged and answered with an empty string.
            EngineLogHelper.printLog("CommonAction", "bad action", value);
            return "";
        }
        ICommonActionHandler handler = HANDLERS.get(action);
        if (handler == null) {
            // The general handler also receives actions with no handler of their own, including an
            // empty action name.
            handler = commonHandler;
        }
        if (handler == null) {
            return "";
        }
        String res = handler.doAction(action, params);
        // A null answer becomes an empty string, so every path returns a non-null string.
        return res == null ? "" : res;
    }
}
