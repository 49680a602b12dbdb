/*
 * Tells a quick-adapter diff how two theme category lists relate: entries are the same item when
 * their area IDs match, and a matched entry counts as unchanged only when its default icon also
 * matches. It is built with the new list, and the base callback compares that list against the
 * adapter's current data.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.diff;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorThemeClassifyItem;
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;

import java.util.List;

public class HomeThemeClassifyDiff extends BaseQuickDiffCallback<ColorThemeClassifyItem> {


    public HomeThemeClassifyDiff(@Nullable List<ColorThemeClassifyItem> newData) {
        super(newData);
    }


    @Override
    protected boolean areContentsTheSame(@NonNull ColorThemeClassifyItem oldItem,
                                         @NonNull ColorThemeClassifyItem newItem) {
        // TextUtils.equals treats two nulls as equal, so entries missing both an ID and an icon
        // still compare as the same.
        boolean areContentsTheSame = TextUtils.equals(oldItem.getAreaID(), newItem.getAreaID())
                && TextUtils.equals(oldItem.getDefaultIcon(), newItem.getDefaultIcon());
        KidsLogUtil.d(KidsLogTag.Network, "areContentsTheSame %s %s", newItem.getAreaID(), areContentsTheSame);
        return areContentsTheSame;
    }


    @Override
    protected boolean areItemsTheSame(@NonNull ColorThemeClassifyItem oldItem,
                                      @NonNull ColorThemeClassifyItem newItem) {
        return TextUtils.equals(oldItem.getAreaID(), newItem.getAreaID());
    }
}
