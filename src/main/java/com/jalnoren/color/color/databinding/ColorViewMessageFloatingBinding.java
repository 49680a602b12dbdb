/*
 * Binds the floating message layout, whose views are inflated straight into a container the caller
 * supplies instead of under a root of their own. inflate appends the layout's children to that
 * parent and then binds the parent itself, so getRoot returns the caller's container and lookups
 * run over everything it holds. bind can also be called on a container that already has these
 * children. It throws if any of the five ids is absent.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundLinearLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

import java.util.Objects;

public final class ColorViewMessageFloatingBinding implements ViewBinding {
    /**
     * For this binding the root is whatever view was passed to bind, usually the external parent,
     * not a view owned by the layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final AutoConstraintLayout clRoot;

    @NonNull
    public final AppCompatImageView ivImage;

    @NonNull
    public final AutoRoundLinearLayout llMessage;

    @NonNull
    public final Space space;

    @NonNull
    public final AutoTextView tvMsgNum;

    private ColorViewMessageFloatingBinding(@NonNull View rootView,
            @NonNull AutoConstraintLayout clRoot, @NonNull AppCompatImageView ivImage,
            @NonNull AutoRoundLinearLayout llMessage, @NonNull Space space,
            @NonNull AutoTextView tvMsgNum) {
        this.rootView = rootView;
        this.clRoot = clRoot;
        this.ivImage = ivImage;
        this.llMessage = llMessage;
        this.space = space;
        this.tvMsgNum = tvMsgNum;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorViewMessageFloatingBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Fails fast with a NullPointerException whose message is "parent"; the inflated views
        // need a container to land in, so a parent is mandatory.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the inflated views to parent at once, so no separate
        // addView step follows; calling inflate twice on the same parent adds a second set of
        // children, and lookups then return whichever match the search reaches first.
        inflater.inflate(R.layout.color_view_message_floating, parent);
        // Binding the parent keeps lookups scoped to the container that now holds the inflated
        // children.
        return bind(parent);
    }

    @NonNull
    public static ColorViewMessageFloatingBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        // Lookups run in field order and the first null stops the block; for example, a missing
        // space view leaves id at R.id.space.
        missingId: {
            id = R.id.cl_root;
            AutoConstraintLayout clRoot = ViewBindings.findChildViewById(rootView, id);
            if (clRoot == null) {
                break missingId;
            }

            id = R.id.iv_image;
            AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.ll_message;
            AutoRoundLinearLayout llMessage = ViewBindings.findChildViewById(rootView, id);
            if (llMessage == null) {
                break missingId;
            }

            id = R.id.space;
            Space space = ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = R.id.tv_msg_num;
            AutoTextView tvMsgNum = ViewBindings.findChildViewById(rootView, id);
            if (tvMsgNum == null) {
                break missingId;
            }

            // rootView is stored uncast, so any View type is accepted here, unlike bindings whose
            // root must be a specific layout class.
            return new ColorViewMessageFloatingBinding(rootView, clRoot, ivImage, llMessage, space,
                    tvMsgNum);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
