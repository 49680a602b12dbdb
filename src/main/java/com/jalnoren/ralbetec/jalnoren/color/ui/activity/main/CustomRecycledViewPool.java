/*
 * A recycled view pool that marks each ThemeViewHolder as recycled when it enters the pool.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter.holder.ThemeViewHolder;

import org.jetbrains.annotations.Nullable;

public final class CustomRecycledViewPool extends RecyclerView.RecycledViewPool {
    @Override
    public void putRecycledView(@Nullable RecyclerView.ViewHolder scrap) {
        super.putRecycledView(scrap);
        // The flag is set only after the holder has been handed to the superclass.
        if (scrap instanceof ThemeViewHolder){
            ((ThemeViewHolder) scrap).setRecycle(true);
        }
    }
}
