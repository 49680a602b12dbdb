/*
 * Builds its layout in code: a centred vertical column with a spinner above a white message, on a
 * translucent dark window background. Instances come only from Builder.create because the
 * constructor is private. showWithMsg sets the text and shows the dialog only if it is not already
 * showing, so repeated calls just change the message.
 */
package com.jalnoren.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中弹窗：转圈加提示文字，不可点击外部关闭
 */
public class LoadingDialog extends Dialog {
    private final TextView msgTv;

    private LoadingDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // 24 dp converted to pixels; at density 2 that is 48.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        root.addView(new ProgressBar(context));
        msgTv = new TextView(context);
        msgTv.setTextColor(Color.WHITE);
        msgTv.setGravity(Gravity.CENTER);
        root.addView(msgTv);
        setContentView(root);
        // A dialog's window can be null, so the background is set only when a window exists.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0xCC000000));
        }
        // Neither the back key nor an outside tap dismisses it, so the owner has to call dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void showWithMsg(String msg) {
        msgTv.setText(msg);
        if (!isShowing()) {
            show();
        }
    }

    public static class Builder {
        public LoadingDialog create(Context context) {
            return new LoadingDialog(context);
        }
    }
}
