/*
 * Binds the item_faq_group layout, an AutoRelativeLayout root that exposes an arrow ImageView, an
 * AutoLinearLayout lin_ex_group, a title AutoTextView and a Space, and exposes the root a second
 * time as rlItem. The inflate overloads end in bind, which resolves four children by id in a fixed
 * order and throws a NullPointerException naming the first one that is missing.
 */
package com.jalnoren.plugin.worldparentcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.worldparentcenter.R;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class ItemFaqGroupBinding implements ViewBinding {
    @NonNull
    private final AutoRelativeLayout rootView;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final AutoLinearLayout linExGroup;

    @NonNull
    public final AutoRelativeLayout rlItem;

    @NonNull
    public final AutoTextView tvTitle;

    @NonNull
    public final Space vGroupSpace;

    private ItemFaqGroupBinding(@NonNull AutoRelativeLayout rootView, @NonNull ImageView ivArrow,
            @NonNull AutoLinearLayout linExGroup, @NonNull AutoRelativeLayout rlItem,
            @NonNull AutoTextView tvTitle, @NonNull Space vGroupSpace) {
        this.rootView = rootView;
        this.ivArrow = ivArrow;
        this.linExGroup = linExGroup;
        this.rlItem = rlItem;
        this.tvTitle = tvTitle;
        this.vGroupSpace = vGroupSpace;
    }

    @Override
    @NonNull
    public AutoRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFaqGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFaqGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached lets the parent supply layout params; the view is added to parent
        // only when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.item_faq_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFaqGroupBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run iv_arrow, lin_ex_group, tv_title, v_group_space; because rlItem needs no
        // search and never changes id, a failure message can only name one of these four ids.
        missingId: {
            id = R.id.iv_arrow;
            ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.lin_ex_group;
            AutoLinearLayout linExGroup = ViewBindings.findChildViewById(rootView, id);
            if (linExGroup == null) {
                break missingId;
            }

            // the root view itself is the rl_item layout
            AutoRelativeLayout rlItem = (AutoRelativeLayout) rootView;

            // id is reassigned only here, after the root has been taken as rlItem, so a missing
            // tv_title is reported under its own id and not under lin_ex_group's.
            id = R.id.tv_title;
            AutoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.v_group_space;
            Space vGroupSpace = ViewBindings.findChildViewById(rootView, id);
            if (vGroupSpace == null) {
                break missingId;
            }

            // rootView is passed twice, as the root and as rlItem, so getRoot() and rlItem refer
            // to the same view object.
            return new ItemFaqGroupBinding((AutoRelativeLayout) rootView, ivArrow, linExGroup, rlItem,
                    tvTitle, vGroupSpace);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
