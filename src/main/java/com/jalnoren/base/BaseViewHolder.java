/*
 * Stores each child lookup in a SparseArray keyed by view id, so rebinding the same row calls
 * findViewById once per id.
 */
package com.jalnoren.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder that finds its child views once and keeps them.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // An id that is not in the row stores null, and SparseArray.get returns that null again,
        // so a missing view is searched for on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException at
        // the caller's assignment.
        return (T) view;
    }

    public BaseViewHolder setTvText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        // A missing TextView is skipped silently; returning this lets calls be chained.
        if (textView != null) {
            textView.setText(text);
        }
        return this;
    }
}
