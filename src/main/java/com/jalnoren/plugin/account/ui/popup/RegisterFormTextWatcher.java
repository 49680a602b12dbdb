/*
 * RegisterPopup shares one instance across its email, code, password and confirm fields, so any
 * edit runs updateConfirmState, which re-checks all four fields.
 */
package com.jalnoren.plugin.account.ui.popup;

import android.text.Editable;

import com.jalnoren.interfaces.SimpleTextWatcher;

/**
 * 注册弹框的输入监听
 */
public final class RegisterFormTextWatcher implements SimpleTextWatcher {
    public final RegisterPopup popup;

    public RegisterFormTextWatcher(RegisterPopup registerPopup) {
        this.popup = registerPopup;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        RegisterPopup.updateConfirmState(popup, s);
    }
}
