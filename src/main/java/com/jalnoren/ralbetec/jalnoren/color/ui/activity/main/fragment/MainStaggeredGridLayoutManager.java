/*
 * Vertical staggered grid for the main theme list, with its span count read from
 * MainThemeListHelper once, at construction. It guards scroll-state callbacks so that an exception
 * thrown inside the base layout manager crashes the app only in test mode and is otherwise
 * reported and swallowed.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalnoren.color.plugins.pao.FirebasePao;
import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.ralbetec.jalnoren.color.util.ui.MainThemeListHelper;

import org.jetbrains.annotations.Nullable;

public final class MainStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public MainStaggeredGridLayoutManager() {
        super(MainThemeListHelper.getMainColumnCount(), StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    public void onScrollStateChanged(int state) {
        try {
            super.onScrollStateChanged(state);
        } catch (Exception e) {
            // Rethrowing compiles because the caught exception can only be unchecked here.
            if (KidsAppUtil.isAppTestMode()) {
                throw e;
            } else {
                FirebasePao.crashRecordException(e);
            }
        }
    }

    @Override
    public void onDetachedFromWindow(@Nullable RecyclerView view, @Nullable RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
    }
}
