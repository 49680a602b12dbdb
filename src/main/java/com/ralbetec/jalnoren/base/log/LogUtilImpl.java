package com.ralbetec.jalnoren.base.log;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Writes log text to android.util.Log. The low bits of level are the Log priority; bit 0x40 asks
 * for the objects to be printed as JSON. boxed output is framed by border lines.
 */
final class LogUtilImpl {
    /**
     * Bit 0x40 is outside the 0x0f mask that priority() reads, so it can be set together with any
     * priority, e.g. 0x44 is INFO printed as JSON.
     */
    static final int JSON_FLAG = 0x40;
    private static final String DEFAULT_TAG = "BBLog";
    private static final String BORDER = "════════════════════════════════════════════";

    private LogUtilImpl() {
    }

    private static int priority(int level) {
        // Only the low four bits count. Values outside VERBOSE..ASSERT fall back to DEBUG, so 0 or
        // 0x0f still log at DEBUG.
        int p = level & 0x0f;
        return p < Log.VERBOSE || p > Log.ASSERT ? Log.DEBUG : p;
    }

    private static String tagOf(String tag, List<String> modules) {
        String t = TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag;
        if (modules != null && !modules.isEmpty()) {
            // Modules extend the tag, e.g. tag null with modules [net, db] gives "BBLog|net|db".
            // An empty list leaves the tag as it is.
            t = t + "|" + TextUtils.join("|", modules);
        }
        return t;
    }

    static void log(boolean boxed, int level, String tag, List<String> modules, Object... objects) {
        StringBuilder sb = new StringBuilder();
        if (objects != null) {
            for (Object o : objects) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                // The JSON flag applies to every object. Objects are joined by a single space, and
                // a null array logs an empty message.
                sb.append((level & JSON_FLAG) != 0 ? toJson(o) : String.valueOf(o));
            }
        }
        print(boxed, priority(level), tagOf(tag, modules), sb.toString());
    }

    static void json(int level, String tag, Object json) {
        print(true, priority(level), tagOf(tag, null), toJson(json));
    }

    static void xml(int level, String tag, String xml) {
        String text = xml;
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            StringWriter writer = new StringWriter();
            transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(writer));
            text = writer.toString();
        } catch (Exception ignored) {
        }
        print(true, priority(level), tagOf(tag, null), text);
    }

    private static String toJson(Object o) {
        if (o == null) {
            return "null";
        }
        try {
            // Strings are trimmed and parsed again; anything else goes through Gson first. Only
            // text starting with { or [ is re-indented by 2 spaces, and other values pass through
            // unchanged.
            String s = o instanceof String ? ((String) o).trim() : new com.google.gson.Gson().toJson(o);
            if (s.startsWith("{")) {
                return new JSONObject(s).toString(2);
            }
            if (s.startsWith("[")) {
                return new JSONArray(s).toString(2);
            }
            return s;
        } catch (Exception e) {
            // If any step fails, the object's plain string form is logged instead.
            return String.valueOf(o);
        }
    }

    private static void print(boolean boxed, int priority, String tag, String message) {
        if (boxed) {
            Log.println(priority, tag, "╔" + BORDER);
            // Each line gets its own println, so every line carries the ║ prefix inside the frame.
            for (String line : message.split("\n")) {
                Log.println(priority, tag, "║ " + line);
            }
            Log.println(priority, tag, "╚" + BORDER);
        } else {
            Log.println(priority, tag, message);
        }
    }
}
