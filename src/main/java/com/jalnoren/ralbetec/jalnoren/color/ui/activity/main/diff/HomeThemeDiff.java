/*
 * Decides for a quick-adapter diff which theme entries are the same item, by theme ID, and whether
 * a matched entry must be rebound, which happens when its picture URL or local picture path
 * differs.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.diff;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorThemeItem;
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;

import java.util.List;

public class HomeThemeDiff extends BaseQuickDiffCallback<ColorThemeItem> {


    public HomeThemeDiff(@Nullable List<ColorThemeItem> newData) {
        super(newData);
    }


    @Override
    protected boolean areContentsTheSame(@NonNull ColorThemeItem oldItem,
                                         @NonNull ColorThemeItem newItem) {
        // Any difference in the remote URL or the local path marks the entry as changed; nulls on
        // both sides count as equal.
        return TextUtils.equals(oldItem.getThemeId(), newItem.getThemeId())
                && TextUtils.equals(oldItem.getPicUrl(), newItem.getPicUrl())
                && TextUtils.equals(oldItem.getLocalPicPath(), newItem.getLocalPicPath());
    }


    @Override
    protected boolean areItemsTheSame(@NonNull ColorThemeItem oldItem,
                                      @NonNull ColorThemeItem newItem) {
        return TextUtils.equals(oldItem.getThemeId(), newItem.getThemeId());
    }
}
