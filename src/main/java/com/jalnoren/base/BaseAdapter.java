/*
 * RecyclerView adapter over a list of T that is never null, because a null list is swapped for an
 * empty ArrayList both in the constructor and in setData. onCreateViewHolder inflates layoutResId
 * and attaches one click handler per holder, and onBindViewHolder passes data.get(position) to the
 * subclass's convert. Both listeners may be set at once; on a tap the position-only listener fires
 * first, then the item listener.
 */
package com.jalnoren.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter for one row layout: subclasses fill a row in convert; taps are handed to the
 * click listeners with the row's item and position.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private final int layoutResId;
    private List<T> data;
    private OnRecyclerViewItemClickListener itemClickListner;
    private OnRecyclerViewItemDataClickListener<T> itemDataClickListner;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }

    public interface OnRecyclerViewItemDataClickListener<T> {
        void onItemClick(T data, int position);
    }

    public BaseAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        // The caller's list is held by reference, not copied, so later edits to it reach the
        // screen only after a notify call.
        this.data = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(BaseViewHolder holder, T item);

    public List<T> getData() {
        return data;
    }

    /** Replaces the rows and redraws the list. */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions give null instead of throwing; for example, position 5 on a five-item
     * list returns null.
     */
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public OnRecyclerViewItemClickListener getItemClickListner() {
        return itemClickListner;
    }

    public void setItemClickListner(OnRecyclerViewItemClickListener itemClickListner) {
        this.itemClickListner = itemClickListner;
    }

    public void setItemDataClickListner(OnRecyclerViewItemDataClickListener<T> itemDataClickListner) {
        this.itemDataClickListner = itemDataClickListner;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(v -> {
            // The position is read when the tap happens rather than at bind time, so rows moved
            // since binding still report their current index; NO_POSITION means the holder no
            // longer maps to an item, and the tap is dropped.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (itemClickListner != null) {
                itemClickListner.onItemClick(position);
            }
            if (itemDataClickListner != null) {
                itemDataClickListner.onItemClick(getItem(position), position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // No bounds check is needed here, because RecyclerView binds only positions below
        // getItemCount.
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
