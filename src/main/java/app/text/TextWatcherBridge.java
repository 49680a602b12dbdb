/*
 * Static counterparts of the text-watcher callbacks, taking the watcher, the text and change
 * offsets; both bodies are empty, so the watcher is never called.
 */
package app.text;

import com.jalnoren.interfaces.SimpleTextWatcher;

/**
 * 文字监听
 */
public final class TextWatcherBridge {

    public static void onTextChanged(final SimpleTextWatcher simpleTextWatcher, CharSequence charSequence, int start, int lengthBefore, int lengthAfter) {

    }

    public static void onBeforeTextChanged(final SimpleTextWatcher simpleTextWatcher, CharSequence s, int start, int count, int after) {

    }

}
