/*
 * RegisterPopup attaches this watcher only to its email field, and each edit runs
 * RegisterPopup.updateEmailClearIcon, which shows the clear icon whenever the text is non-empty.
 */
package com.jalnoren.plugin.account.ui.popup;

import android.text.Editable;

import com.jalnoren.interfaces.SimpleTextWatcher;

public final class RegisterEmailTextWatcher implements SimpleTextWatcher {
    public final RegisterPopup popup;

    public RegisterEmailTextWatcher(RegisterPopup registerPopup) {
        this.popup = registerPopup;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        RegisterPopup.updateEmailClearIcon(popup, s);
    }
}
