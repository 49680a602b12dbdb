/*
 * Forwards every text change to ForgotPopup.updateConfirmButtonState, passing the popup captured
 * at construction and the edited text; it keeps no other state.
 */
package com.jalnoren.plugin.account.ui.popup;

import android.text.Editable;

import com.jalnoren.interfaces.SimpleTextWatcher;

/**
 * 重置密码弹框的输入监听
 */
public final class ForgotPopupSecondTextWatcher implements SimpleTextWatcher {
    public final ForgotPopup popup;

    public ForgotPopupSecondTextWatcher(ForgotPopup forgotPopup) {
        this.popup = forgotPopup;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        ForgotPopup.updateConfirmButtonState(popup, s);
    }
}
