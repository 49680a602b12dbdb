/*
 * A DialogFragment base plus an empty BaseDialogListener marker, which DialogListenerHolder stores
 * for a page.
 */
package com.ralbetec.android.mvp.pageload.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * 页面弹窗基类; 弹窗结果交给实现 BaseDialogListener 的页面。
 */
public class BaseDialogFragment extends DialogFragment {

    public interface BaseDialogListener {
    }
}
