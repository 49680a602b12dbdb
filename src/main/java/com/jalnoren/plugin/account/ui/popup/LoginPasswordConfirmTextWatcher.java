package com.jalnoren.plugin.account.ui.popup;

import android.text.Editable;

import com.jalnoren.interfaces.SimpleTextWatcher;

/**
 * 账号密码登录弹框的输入监听
 */
public final class LoginPasswordConfirmTextWatcher implements SimpleTextWatcher {
    /**
     * Despite its name, this updates the email clear icon of the password-login popup.
     */
    public final LoginPasswordPopup popup;

    public LoginPasswordConfirmTextWatcher(LoginPasswordPopup loginPasswordPopup) {
        this.popup = loginPasswordPopup;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        LoginPasswordPopup.updateEmailClearVisibility(popup, s);
    }
}
