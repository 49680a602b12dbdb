/*
 * Static helpers shared by the log pages: a case-insensitive filter test, plus thin forwards to
 * TagManager for level labels, keyword highlighting and tag chip lists. Several methods are
 * aliases that reach the same code.
 */
package com.jalnoren.plugin.debugsystem.helper;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.base.BaseAdapter;
import com.jalnoren.plugin.debugsystem.manage.TagManager;

import java.util.Locale;

/**
 * Binds log rows (highlighted message, tag chips) and filters them by the selected tag or search
 * keyword.
 */
public class LogItemBinder {
    /**
     * The search keyword last typed in the console.
     */
    public static String keyword;

    /**
     * True when the filter is empty or any field contains it, ignoring case.
     */
    public static boolean matchesFilter(String filter, String... fields) {
        // A null or empty filter lets every row through, so clearing the search shows all lines.
        if (TextUtils.isEmpty(filter)) {
            return true;
        }
        // Both sides are lowered with the default locale, so filter "Http" matches the field
        // "OKHTTP".
        String target = filter.toLowerCase(Locale.getDefault());
        for (String field : fields) {
            // Null or empty fields are skipped; with no fields at all, a non-empty filter returns
            // false.
            if (!TextUtils.isEmpty(field) && field.toLowerCase(Locale.getDefault()).contains(target)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Alias of matchesFilter with the same result.
     */
    public static boolean matches(String filter, String... fields) {
        return matchesFilter(filter, fields);
    }

    public static String typeLabel(int type) {
        return TagManager.getLogType(type);
    }

    public static void bindMessage(TextView textView, String msg, String keyword) {
        TagManager.initKeyword(textView, msg, keyword);
    }

    /**
     * This method and setText are both aliases of bindMessage.
     */
    public static void setHighlightText(TextView textView, String msg, String keyword) {
        bindMessage(textView, msg, keyword);
    }

    public static void setText(TextView textView, String msg, String keyword) {
        bindMessage(textView, msg, keyword);
    }

    public static void bindTags(RecyclerView recyclerView, BaseAdapter.OnRecyclerViewItemDataClickListener listener, String... tags) {
        TagManager.initTagRv(recyclerView, listener, tags);
    }

    /**
     * Each value goes through String.valueOf, so a null value becomes "null"; the result has the
     * same length as the input.
     */
    public static String[] toStringArray(Object... values) {
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = String.valueOf(values[i]);
        }
        return result;
    }
}
