/*
 * Passes each edit to LoginPasswordPopup.updateEmailClearVisibility, along with the popup captured
 * in the constructor. The watcher holds only that reference and adds no logic, so any behaviour
 * change belongs in the popup's static hook.
 */
package com.jalnoren.plugin.account.ui.popup;

import android.text.Editable;

import com.jalnoren.interfaces.SimpleTextWatcher;

/**
 * 账号密码登录弹框的输入监听
 */
public final class LoginPasswordEmailTextWatcher implements SimpleTextWatcher {
    /**
     * Refreshes the password-login popup's email clear icon on every change.
     */
    public final LoginPasswordPopup popup;

    public LoginPasswordEmailTextWatcher(LoginPasswordPopup loginPasswordPopup) {
        this.popup = loginPasswordPopup;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        LoginPasswordPopup.updateEmailClearVisibility(popup, s);
    }
}
