/*
 * Binds the item_video_cache_bottom layout, whose AutoRelativeLayout root exposes no child views,
 * so binding only stores the root for getRoot.
 */
package com.jalnoren.plugin.worldparentcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalnoren.plugin.worldparentcenter.R;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class ItemVideoCacheBottomBinding implements ViewBinding {
    @NonNull
    private final AutoRelativeLayout rootView;

    private ItemVideoCacheBottomBinding(@NonNull AutoRelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public AutoRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVideoCacheBottomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVideoCacheBottomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the parent's layout params apply without attaching;
        // the view is added only when attachToParent is true, which then requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.item_video_cache_bottom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVideoCacheBottomBinding bind(@NonNull View rootView) {
        // With no children to look up, this check and the cast below are the only ways bind can
        // fail.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ItemVideoCacheBottomBinding((AutoRelativeLayout) rootView);
    }
}
