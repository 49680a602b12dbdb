/*
 * Binds the item_faq_child layout: an AutoRelativeLayout root with an AutoTextView tv_context and
 * a Space v_child_space, exposed as tvContext and vChildSpace. inflate builds the view without
 * attaching it, adds it to the parent only if asked, and hands it to bind, which resolves both
 * children in order and fails on the first one missing.
 */
package com.jalnoren.plugin.worldparentcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.worldparentcenter.R;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class ItemFaqChildBinding implements ViewBinding {
    @NonNull
    private final AutoRelativeLayout rootView;

    @NonNull
    public final AutoTextView tvContext;

    @NonNull
    public final Space vChildSpace;

    private ItemFaqChildBinding(@NonNull AutoRelativeLayout rootView,
            @NonNull AutoTextView tvContext, @NonNull Space vChildSpace) {
        this.rootView = rootView;
        this.tvContext = tvContext;
        this.vChildSpace = vChildSpace;
    }

    @Override
    @NonNull
    public AutoRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFaqChildBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFaqChildBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached applies the parent's layout params; a true attachToParent then adds
        // the view once and requires a non-null parent.
        View root = inflater.inflate(R.layout.item_faq_child, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFaqChildBinding bind(@NonNull View rootView) {
        int id;
        // The search stops at the first gap: if tv_context is absent, v_child_space is never
        // looked up and the message names tv_context.
        missingId: {
            id = R.id.tv_context;
            AutoTextView tvContext = ViewBindings.findChildViewById(rootView, id);
            if (tvContext == null) {
                break missingId;
            }

            id = R.id.v_child_space;
            Space vChildSpace = ViewBindings.findChildViewById(rootView, id);
            if (vChildSpace == null) {
                break missingId;
            }

            // The cast assumes the root is an AutoRelativeLayout; any other root type throws
            // ClassCastException here.
            return new ItemFaqChildBinding((AutoRelativeLayout) rootView, tvContext, vChildSpace);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
