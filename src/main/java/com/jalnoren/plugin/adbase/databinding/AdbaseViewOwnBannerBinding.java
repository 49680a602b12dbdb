/*
 * Binds the banner-ad layout to typed view references. inflate always loads the layout unattached,
 * optionally adds it to the given parent, and hands the root to bind. bind resolves each required
 * child by ID in a fixed order and, on the first one not found, throws with that resource's name
 * instead of returning a partly filled binding. The root view itself must be an
 * AutoConstraintLayout and serves both as getRoot() and as parentCl. Every field is final and set
 * once in the private constructor, so a binding is only obtained through inflate or bind.
 */
package com.jalnoren.plugin.adbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.adbase.R;
import com.jalnoren.plugin.adbase.widget.InterruptTouchLinearLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

/**
 * Use the static factory method {@link #inflate(LayoutInflater)} to inflate
 * views of this type.
 *
 */
public final class AdbaseViewOwnBannerBinding implements ViewBinding {

    /**
     * The inflated root; getRoot() returns it, and parentCl refers to the same view.
     */
    @NonNull
    private final AutoConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView adTipIv;

    @NonNull
    public final AppCompatImageView bgIv;

    @NonNull
    public final AppCompatImageView bigImageIv;

    @NonNull
    public final FrameLayout flH5Container;

    @NonNull
    public final AutoFrameLayout flRender;

    @NonNull
    public final AutoRoundImageView iconIv;

    @NonNull
    public final InterruptTouchLinearLayout llVideo;

    @NonNull
    public final AutoConstraintLayout parentCl;

    @NonNull
    public final Space spContent;

    private AdbaseViewOwnBannerBinding(@NonNull AutoConstraintLayout rootView,
            @NonNull AppCompatImageView adTipIv, @NonNull AppCompatImageView bgIv,
            @NonNull AppCompatImageView bigImageIv, @NonNull FrameLayout flH5Container,
            @NonNull AutoFrameLayout flRender, @NonNull AutoRoundImageView iconIv,
            @NonNull InterruptTouchLinearLayout llVideo, @NonNull AutoConstraintLayout parentCl,
            @NonNull Space spContent) {
        this.rootView = rootView;
        this.adTipIv = adTipIv;
        this.bgIv = bgIv;
        this.bigImageIv = bigImageIv;
        this.flH5Container = flH5Container;
        this.flRender = flRender;
        this.iconIv = iconIv;
        this.llVideo = llVideo;
        this.parentCl = parentCl;
        this.spContent = spContent;
    }

    @Override
    @NonNull
    public AutoConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdbaseViewOwnBannerBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout params have no container to be generated from, and
        // the view stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdbaseViewOwnBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false and adds the view afterwards, so here the
        // parent only supplies layout params; passing true requires a non-null parent.
        View root = inflater.inflate(R.layout.adbase_view_own_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdbaseViewOwnBannerBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up; after a break it is the ID of the first missing view, used
        // for the error message.
        int id;
        // Labeled block: each failed lookup breaks out to the throw below, and only a complete set
        // of views reaches the return.
        missingId: {
            id = R.id.adTipIv;
            AppCompatImageView adTipIv = ViewBindings.findChildViewById(rootView, id);
            if (adTipIv == null) {
                break missingId;
            }

            id = R.id.bgIv;
            AppCompatImageView bgIv = ViewBindings.findChildViewById(rootView, id);
            if (bgIv == null) {
                break missingId;
            }

            id = R.id.bigImageIv;
            AppCompatImageView bigImageIv = ViewBindings.findChildViewById(rootView, id);
            if (bigImageIv == null) {
                break missingId;
            }

            id = R.id.fl_h5_container;
            FrameLayout flH5Container = ViewBindings.findChildViewById(rootView, id);
            if (flH5Container == null) {
                break missingId;
            }

            id = R.id.fl_render;
            AutoFrameLayout flRender = ViewBindings.findChildViewById(rootView, id);
            if (flRender == null) {
                break missingId;
            }

            id = R.id.iconIv;
            AutoRoundImageView iconIv = ViewBindings.findChildViewById(rootView, id);
            if (iconIv == null) {
                break missingId;
            }

            id = R.id.ll_video;
            InterruptTouchLinearLayout llVideo = ViewBindings.findChildViewById(rootView, id);
            if (llVideo == null) {
                break missingId;
            }

            // parentCl is not looked up by ID: it is the root itself, cast, so a root of any other
            // type fails here with ClassCastException.
            AutoConstraintLayout parentCl = (AutoConstraintLayout) rootView;

            id = R.id.sp_content;
            Space spContent = ViewBindings.findChildViewById(rootView, id);
            if (spContent == null) {
                break missingId;
            }

            return new AdbaseViewOwnBannerBinding((AutoConstraintLayout) rootView, adTipIv, bgIv,
                    bigImageIv, flH5Container, flRender, iconIv, llVideo, parentCl, spContent);
        }
        // Turns the numeric ID into its resource name so the exception states which view is
        // absent; for example, a layout lacking sp_content reports that ID's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
