package com.jalnoren.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog shown without the navigation bar: the window is made unfocusable while it appears so
 * the bars stay hidden, then takes focus again.
 */
public class BaseNoNavDialog extends Dialog {

    public BaseNoNavDialog(Context context) {
        super(context);
    }

    public BaseNoNavDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        Window window = getWindow();
        // With no window the dialog is shown plainly, without hiding the bars.
        if (window == null) {
            super.show();
            return;
        }
        // Unfocusable while showing, so the dialog doesn't take focus and bring the system bars
        // back.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Focus is restored only after the UI flags are applied, so the dialog can still take
        // input.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
