/*
 * Keeps a page's dialog listener and stores the listener's class name in the saved Bundle. After
 * recreation, restore adopts the new owner only when its class matches that name.
 */
package com.ralbetec.android.mvp.pageload.dialog;

import android.os.Bundle;

/**
 * 保存页面的弹窗监听; 页面重建时按保存的类名确认是同一监听。
 */
public class DialogListenerHolder {

    private static final String KEY = "dialog_listener_key";

    private BaseDialogFragment.BaseDialogListener dialogListener;
    private String savedKey;

    DialogListenerHolder(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedKey = savedInstanceState.getString(KEY);
        }
    }

    public void setDialogListener(BaseDialogFragment.BaseDialogListener listener) {
        this.dialogListener = listener;
    }

    public BaseDialogFragment.BaseDialogListener getDialogListener() {
        return dialogListener;
    }

    public void saveDialogListenerKey(Bundle outState) {
        // Nothing is written when no listener is set, so a later restore accepts any owner that
        // implements the listener.
        if (outState != null && dialogListener != null) {
            outState.putString(KEY, dialogListener.getClass().getName());
        }
    }

    /**
     * With no saved name, any owner implementing the listener is taken. With a saved name, only an
     * owner whose class name is equal is taken; any other leaves the listener unchanged.
     */
    void restore(Object owner) {
        if (owner instanceof BaseDialogFragment.BaseDialogListener
                && (savedKey == null || savedKey.equals(owner.getClass().getName()))) {
            dialogListener = (BaseDialogFragment.BaseDialogListener) owner;
        }
    }
}
