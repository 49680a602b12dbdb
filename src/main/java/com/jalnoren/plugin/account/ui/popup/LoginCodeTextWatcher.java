/*
 * Forwards every text change to LoginCodePopup.updateConfirmState with the popup captured at
 * construction and the edited text, keeping no state beyond that reference.
 */
package com.jalnoren.plugin.account.ui.popup;

import android.text.Editable;

import com.jalnoren.interfaces.SimpleTextWatcher;

/**
 * 验证码登录弹框的输入监听
 */
public final class LoginCodeTextWatcher implements SimpleTextWatcher {
    public final LoginCodePopup popup;

    public LoginCodeTextWatcher(LoginCodePopup loginCodePopup) {
        this.popup = loginCodePopup;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        LoginCodePopup.updateConfirmState(popup, s);
    }
}
