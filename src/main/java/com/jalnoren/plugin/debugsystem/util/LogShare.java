/*
 * Two unrelated text helpers for the console: one opens the system share chooser with plain text
 * from the application context, the other decodes backslash-u escapes.
 */
package com.jalnoren.plugin.debugsystem.util;

import android.content.Intent;

import com.ralbetec.android.base.AppContextProvider;

public class LogShare {

    /**
     * Shares the text through the system's share sheet.
     */
    public static void share(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, null);
        // NEW_TASK is needed because the chooser starts from the application context rather than
        // from an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextProvider.getAppContext().startActivity(chooser);
    }

    /**
     * Turns \\uXXXX escapes into their characters; null stays null.
     */
    public static String toText(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int len = str.length();
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            if (c == '\\' && i + 5 < len && (str.charAt(i + 1) == 'u' || str.charAt(i + 1) == 'U')) {
                try {
                    sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                    i += 5;
                    continue;
                } catch (NumberFormatException ignored) {
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
