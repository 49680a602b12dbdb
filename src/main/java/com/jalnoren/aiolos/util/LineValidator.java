package com.jalnoren.aiolos.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A cache line is valid when it holds one whole JSON object or array.
 */
public class LineValidator {
    public boolean isValid(String line) {
        if (line == null) {
            return false;
        }
        String s = line.trim();
        try {
            if (s.startsWith("{")) {
                new JSONObject(s);
                return true;
            }
            if (s.startsWith("[")) {
                new JSONArray(s);
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
