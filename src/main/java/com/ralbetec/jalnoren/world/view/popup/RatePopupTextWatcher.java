/*
 * Forwards each edit of the rate popup's text to RatePopup.checkSubmitEnabled once it has been
 * applied, and hands the before-change and on-change callbacks to TextWatcherBridge along with
 * this watcher.
 */
package com.ralbetec.jalnoren.world.view.popup;

import android.text.Editable;

import com.jalnoren.interfaces.SimpleTextWatcher;

import app.text.TextWatcherBridge;

public final class RatePopupTextWatcher implements SimpleTextWatcher {

    public final RatePopup ratePopup;

    public RatePopupTextWatcher(RatePopup ratePopup) {
        this.ratePopup = ratePopup;
    }

    @Override
    public final void afterTextChanged(Editable it) {
        // This runs after the edit is applied, so the popup's static check receives the final text
        // rather than the text before the change.
        RatePopup.checkSubmitEnabled(ratePopup, it);
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        TextWatcherBridge.onBeforeTextChanged(this, sequence, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        TextWatcherBridge.onTextChanged(this, sequence, start, before, count);
    }
}
