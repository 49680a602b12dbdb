/*
 * Forwards each text change to LoginPasswordPopup.updateLoginButtonState, passing the popup
 * captured at construction and the edited text; the watcher holds no other state.
 */
package com.jalnoren.plugin.account.ui.popup;

import android.text.Editable;

import com.jalnoren.interfaces.SimpleTextWatcher;

/**
 * 账号密码登录弹框的输入监听
 */
public final class LoginPasswordTextWatcher implements SimpleTextWatcher {
    public final LoginPasswordPopup popup;

    public LoginPasswordTextWatcher(LoginPasswordPopup loginPasswordPopup) {
        this.popup = loginPasswordPopup;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        LoginPasswordPopup.updateLoginButtonState(popup, s);
    }
}
