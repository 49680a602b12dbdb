package com.jalnoren.plugin.worldparentcenter.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框长度限制：超出 maxLength 个字符的部分被截掉，光标放在末尾
 */
public class LengthLimitWatcher implements TextWatcher {

    private final int maxLength;
    private final EditText editText;

    public LengthLimitWatcher(int maxLength, EditText editText) {
        this.maxLength = maxLength;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            // Deleting from the end re-enters this watcher once with a text that fits.
            s.delete(maxLength, s.length());
            editText.setSelection(s.length());
        }
    }
}
