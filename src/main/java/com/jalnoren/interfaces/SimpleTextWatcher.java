package com.jalnoren.interfaces;

import android.text.TextWatcher;

/**
 * Redeclares these two TextWatcher callbacks.
 */
public interface SimpleTextWatcher extends TextWatcher {
    @Override
    void beforeTextChanged(CharSequence s, int start, int count, int after);

    @Override
    void onTextChanged(CharSequence s, int start, int before, int count);
}
