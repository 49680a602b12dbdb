/*
 * Base RecyclerView adapter with one row layout and an in-memory list: onCreateViewHolder inflates
 * the row and attaches one click handler per holder, onBindViewHolder passes the row's item to the
 * subclass's convert, and the list is never null.
 */
package com.ralbetec.jalnoren.debug.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for one row layout; subclasses fill a row in convert, and a tap hands the row's item and
 * position to the listeners.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private final int layoutId;
    private List<T> data;
    private OnRecyclerViewItemClickListener itemClickListner;
    private OnRecyclerViewItemDataClickListener itemDataClickListner;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }

    public interface OnRecyclerViewItemDataClickListener<D> {
        void onItemClick(D data, int position);
    }

    public BaseAdapter(int layoutId) {
        this(layoutId, null);
    }

    public BaseAdapter(int layoutId, List<T> data) {
        this.layoutId = layoutId;
        // A null list is replaced by an empty one so getItemCount and clicks never see null; a
        // given list is kept as is, not copied.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(BaseViewHolder holder, T item);

    /**
     * Returns the live list; changes made through it need a notify call to appear.
     */
    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        // Replaces the list and redraws every row, since no finer change is known.
        notifyDataSetChanged();
    }

    public void setItemClickListner(OnRecyclerViewItemClickListener listener) {
        this.itemClickListner = listener;
    }

    public void setItemDataClickListner(OnRecyclerViewItemDataClickListener listener) {
        this.itemDataClickListner = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        // The handler is attached once per holder and reads the position at tap time, so a
        // recycled or moved row reports its current item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION comes up when the row was removed or the data changed before the
                // next layout; the tap is ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // When both listeners are set, the position-only one runs first.
                if (itemClickListner != null) {
                    itemClickListner.onItemClick(position);
                }
                if (itemDataClickListner != null) {
                    itemDataClickListner.onItemClick(data.get(position), position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
