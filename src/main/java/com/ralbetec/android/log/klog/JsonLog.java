/*
 * Logs a string at debug level, first indenting it by four spaces if it parses as a JSON object or
 * array. It falls back to the raw text when parsing fails or the text does not start with a brace
 * or bracket. The output is framed by KLogUtil border lines.
 */
package com.ralbetec.android.log.klog;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 如果需要，打印Json数据
 */
public class JsonLog {
    /**
     * 如果这个JSON是无效值，打印原始数据
     * 如果JSON数据是有效值，以JSON格式打印美化的数据
     */
    public static void printJson(String tag, String msg, String headString) {
        String message;
        try {
            // Leading whitespace is not skipped, so " {..." is printed raw.
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                message = jsonObject.toString(4);
            } else if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                message = jsonArray.toString(4);
            } else {
                message = msg;
            }
        } catch (JSONException e) {
            message = msg;
        }
        KLogUtil.printLine(tag, true);
        // The header is joined first so it is split and prefixed like the body lines.
        message = headString + KLog.LINE_SEPARATOR + message;
        String[] lines = message.split(KLog.LINE_SEPARATOR);
        for (String line : lines) {
            // Each line is logged on its own with a border prefix.
            Log.d(tag, "\u2551 " + line);
        }
        KLogUtil.printLine(tag, false);
    }
}
