/*
 * Copies text to the system clipboard through the view's context and shows a short toast; any
 * exception, for example from a null clipboard service, is swallowed and reported as false.
 */
package com.jalnoren.plugin.debugsystem.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class ClipboardUtil {

    /**
     * 文字复制到剪贴板
     */
    public static boolean copy(View view, String content) {
        try {
            Context context = view.getContext();
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("Label", content));
            Toast.makeText(context, "已复制内容:" + content, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
