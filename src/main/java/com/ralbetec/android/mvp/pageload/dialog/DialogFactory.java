/*
 * Shows and dismisses at most one progress dialog per FragmentManager, finding it again by a fixed
 * tag. It also owns the holder that keeps a page's dialog listener across recreation. Build it
 * with the saved Bundle, then pass the page to restoreDialogListener so the holder can match the
 * saved listener class.
 */
package com.ralbetec.android.mvp.pageload.dialog;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * 页面的对话框: 加载中对话框的显示与关闭, 以及弹窗监听的保存。
 */
public class DialogFactory {

    private static final String PROGRESS_TAG = "mvp_progress_dialog";

    public final DialogListenerHolder mListenerHolder;
    private final FragmentManager fragmentManager;

    public DialogFactory(FragmentManager fragmentManager, Bundle savedInstanceState) {
        this.fragmentManager = fragmentManager;
        this.mListenerHolder = new DialogListenerHolder(savedInstanceState);
    }

    public void restoreDialogListener(Object owner) {
        mListenerHolder.restore(owner);
    }

    public void showProgressDialog(String message, boolean cancelable) {
        // Skips when state is already saved, since committing the show would then throw, or when a
        // dialog with this tag exists, so repeated calls never stack two.
        if (fragmentManager.isStateSaved() || fragmentManager.findFragmentByTag(PROGRESS_TAG) != null) {
            return;
        }
        ProgressDialogFragment.newInstance(message, cancelable).show(fragmentManager, PROGRESS_TAG);
    }

    public void dismissProgressDialog() {
        Fragment dialog = fragmentManager.findFragmentByTag(PROGRESS_TAG);
        // Allowing state loss keeps a dismiss after onSaveInstanceState from throwing.
        if (dialog instanceof ProgressDialogFragment) {
            ((ProgressDialogFragment) dialog).dismissAllowingStateLoss();
        }
    }
}
