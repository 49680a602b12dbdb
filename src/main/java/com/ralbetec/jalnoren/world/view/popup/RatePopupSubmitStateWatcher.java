/*
 * Connects a text field to its rate popup. After each edit, the new text goes to
 * RatePopup.refreshSubmitState with the popup held since construction. The before-change and
 * on-change callbacks just run the interface defaults.
 */
package com.ralbetec.jalnoren.world.view.popup;

import android.text.Editable;

import com.jalnoren.interfaces.SimpleTextWatcher;

public final class RatePopupSubmitStateWatcher implements SimpleTextWatcher {

    public final RatePopup ratePopup;

    public RatePopupSubmitStateWatcher(RatePopup ratePopup) {
        this.ratePopup = ratePopup;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        RatePopup.refreshSubmitState(this.ratePopup, editable);
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        SimpleTextWatcher.super.beforeTextChanged(sequence, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        SimpleTextWatcher.super.onTextChanged(sequence, start, before, count);
    }
}
