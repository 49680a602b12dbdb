/*
 * Binds the item_video_cache layout: an AutoRelativeLayout root with five required children, an
 * ImageView cb_son_package, two AutoRoundImageViews img_app and img_bg, and two AutoTextViews
 * tv_describe and tv_name. inflate builds the view detached, adds it to the parent only on
 * request, and passes it to bind, which resolves the children one by one and throws for the first
 * one that is absent.
 */
package com.jalnoren.plugin.worldparentcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.worldparentcenter.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class ItemVideoCacheBinding implements ViewBinding {
    @NonNull
    private final AutoRelativeLayout rootView;

    @NonNull
    public final ImageView cbSonPackage;

    @NonNull
    public final AutoRoundImageView imgApp;

    @NonNull
    public final AutoRoundImageView imgBg;

    @NonNull
    public final AutoTextView tvDescribe;

    @NonNull
    public final AutoTextView tvName;

    private ItemVideoCacheBinding(@NonNull AutoRelativeLayout rootView,
            @NonNull ImageView cbSonPackage, @NonNull AutoRoundImageView imgApp,
            @NonNull AutoRoundImageView imgBg, @NonNull AutoTextView tvDescribe,
            @NonNull AutoTextView tvName) {
        this.rootView = rootView;
        this.cbSonPackage = cbSonPackage;
        this.imgApp = imgApp;
        this.imgBg = imgBg;
        this.tvDescribe = tvDescribe;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public AutoRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVideoCacheBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVideoCacheBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the parent's layout params without attaching; a
        // true attachToParent adds the view once and requires a non-null parent.
        View root = inflater.inflate(R.layout.item_video_cache, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVideoCacheBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run cb_son_package, img_app, img_bg, tv_describe, tv_name, with id set before
        // each; if img_bg is missing, for example, the block exits with id set to img_bg and the
        // last two are never searched.
        missingId: {
            id = R.id.cb_son_package;
            // ViewBindings.findChildViewById searches the subtree below rootView, so these
            // children need not be direct children of the root.
            ImageView cbSonPackage = ViewBindings.findChildViewById(rootView, id);
            if (cbSonPackage == null) {
                break missingId;
            }

            id = R.id.img_app;
            AutoRoundImageView imgApp = ViewBindings.findChildViewById(rootView, id);
            if (imgApp == null) {
                break missingId;
            }

            id = R.id.img_bg;
            AutoRoundImageView imgBg = ViewBindings.findChildViewById(rootView, id);
            if (imgBg == null) {
                break missingId;
            }

            id = R.id.tv_describe;
            AutoTextView tvDescribe = ViewBindings.findChildViewById(rootView, id);
            if (tvDescribe == null) {
                break missingId;
            }

            id = R.id.tv_name;
            AutoTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // The views are passed in constructor parameter order; changing one side without the
            // other would silently swap fields of the same type, such as imgApp and imgBg or
            // tvDescribe and tvName.
            return new ItemVideoCacheBinding((AutoRelativeLayout) rootView, cbSonPackage, imgApp,
                    imgBg, tvDescribe, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
