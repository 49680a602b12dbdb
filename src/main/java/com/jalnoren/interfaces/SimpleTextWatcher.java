/*
 * TextWatcher with empty before-change and on-change defaults, so implementers need only override
 * afterTextChanged.
 */
package com.jalnoren.interfaces;

import android.text.TextWatcher;

public interface SimpleTextWatcher extends TextWatcher {
    @Override
    default void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    default void onTextChanged(CharSequence s, int start, int before, int count) {}
}
