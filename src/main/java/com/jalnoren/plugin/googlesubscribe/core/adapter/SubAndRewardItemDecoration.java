/*
 * Splits one horizontal gap between grid columns so every item gives up the same total width and
 * outer edges get none.
 */
package com.jalnoren.plugin.googlesubscribe.core.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Desc:Adapter itemSpace
 */
public class SubAndRewardItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;

    public SubAndRewardItemDecoration(int spanCount, int itemSpace) {
        this.spanCount = spanCount;
        spacing = itemSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left 0, 10, 20 and right 20, 10,
        // 0, so each inner gap sums to 30 and each item loses 20.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
    }
}
