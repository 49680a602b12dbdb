package com.ralbetec.jalnoren.world.view.popup;

import android.text.Editable;

import com.jalnoren.interfaces.SimpleTextWatcher;

import textwatcher.SimpleTextWatcherDefaults;

/**
 * Forwards every text change to RatePopup so the submit state follows the input; the other two
 * callbacks use the shared defaults.
 */
public final class RatePopupTextWatcher implements SimpleTextWatcher {

    public final RatePopup ratePopup;

    public RatePopupTextWatcher(RatePopup ratePopup) {
        this.ratePopup = ratePopup;
    }

    @Override
    public final void afterTextChanged(Editable it) {
        RatePopup.checkSubmitEnabled(ratePopup, it);
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        SimpleTextWatcherDefaults.beforeTextChanged(this, sequence, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        SimpleTextWatcherDefaults.onTextChanged(this, sequence, start, before, count);
    }
}
