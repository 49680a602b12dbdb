/*
 * Holds one list row's view, caches child views looked up by id, and offers chained setters for
 * text, color, image and visibility. The adapter that creates it registers itself through
 * setAdapter. addOnClickListener relies on that adapter to forward child clicks, with the row's
 * current position, to its OnItemChildClickListener.
 */
package com.ralbetec.android.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 缓存条目内的子 View, 并提供常用的设置方法。
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cache of child views keyed by id, filled lazily by getView.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    /**
     * Set by the adapter's onCreateViewHolder; while it is null, child clicks registered here do
     * nothing.
     */
    void setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 这些子 View 的点击交给适配器的 OnItemChildClickListener。
     */
    public BaseViewHolder addOnClickListener(int... viewIds) {
        for (int viewId : viewIds) {
            View view = getView(viewId);
            // Ids not found in the row are skipped without error.
            if (view != null) {
                view.setClickable(true);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at click time, so the position reflects moves made since binding.
                        int position = getAdapterPosition();
                        if (adapter != null && adapter.getOnItemChildClickListener() != null
                                && position != RecyclerView.NO_POSITION) {
                            adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, position);
                        }
                    }
                });
            }
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // A missing id caches null, which reads the same as no entry, so it is searched again
            // on every call.
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the caller's expected type must match the view, or a ClassCastException
        // is thrown where the result is assigned.
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        // The id must name a TextView in this row; a missing view fails with a
        // NullPointerException.
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    /**
     * 不可见时仍占位 (INVISIBLE)。
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public BaseViewHolder setGone(int viewId, boolean gone) {
        // The flag is inverted: true hides the view and frees its space, and false shows it.
        getView(viewId).setVisibility(gone ? View.GONE : View.VISIBLE);
        return this;
    }
}
