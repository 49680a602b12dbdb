/*
 * Hands each text edit to ForgotPopup.updateEmailClearVisibility, together with the popup captured
 * at construction; the watcher does no work of its own.
 */
package com.jalnoren.plugin.account.ui.popup;

import android.text.Editable;

import com.jalnoren.interfaces.SimpleTextWatcher;

/**
 * 重置密码弹框的输入监听
 */
public final class ForgotPopupTextWatcher implements SimpleTextWatcher {
    public final ForgotPopup popup;

    public ForgotPopupTextWatcher(ForgotPopup forgotPopup) {
        this.popup = forgotPopup;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        ForgotPopup.updateEmailClearVisibility(popup, s);
    }
}
