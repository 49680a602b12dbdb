package com.ralbetec.jalnoren.debug.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public class StringUtil {
    public static String decode(String str) {
        if (str == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        int L = str.length();
        for (int i = 0; i < L; i++) {
            if (str.charAt(i) != '\\') {
                sb.append(str.charAt(i));
            } else if (i >= L - 5
                    || (str.charAt(i + 1) != 'u' && str.charAt(i + 1) != 'U')) {
                sb.append(str.charAt(i));
            } else {
                try {
                    int tmp = Integer.parseInt(str.substring(i + 2, i + 6), 16);
                    sb.append((char) tmp);
                    i += 5;
                } catch (NumberFormatException e) {
                    sb.append(str.charAt(i));
                }
            }
        }
        return sb.toString();
    }

    /**
     * 文字复制到剪贴板
     */
    public static boolean copy(Context context, String content) {
        // Any exception, such as one from a null context, makes the method return false and skips
        // the toast.
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", content);
            cm.setPrimaryClip(mClipData);
            Toast.makeText(context, "已复制内容:" + content, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
