/*
 * Binds the theme image layout, a main image, a frame image and a loading view inflated directly
 * into a container the caller supplies. inflate attaches the children to that parent and binds it,
 * so the parent is the root returned by getRoot. bind throws naming the first of the three ids it
 * cannot find.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.jalnoren.color.utils.imageloader.glide.KidsImageView;
import com.jalnoren.color.widgets.ColorLoadingView;

import java.util.Objects;

public final class ColorViewThemeImageBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final KidsImageView iv;

    @NonNull
    public final AppCompatImageView ivFrame;

    @NonNull
    public final ColorLoadingView loadingView;

    private ColorViewThemeImageBinding(@NonNull View rootView, @NonNull KidsImageView iv,
            @NonNull AppCompatImageView ivFrame, @NonNull ColorLoadingView loadingView) {
        this.rootView = rootView;
        this.iv = iv;
        this.ivFrame = ivFrame;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorViewThemeImageBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A parent is mandatory because the inflated views need a container; null fails here with
        // the message "parent".
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.color_view_theme_image, parent);
        // The children are already attached at this point, so lookups on parent find them;
        // repeating inflate on one parent would add a second set.
        return bind(parent);
    }

    @NonNull
    public static ColorViewThemeImageBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        // If iv and iv_frame resolve but the loading view does not, id is R.id.loading_view when
        // the block exits, and the exception names that view.
        missingId: {
            id = R.id.iv;
            KidsImageView iv = ViewBindings.findChildViewById(rootView, id);
            if (iv == null) {
                break missingId;
            }

            id = R.id.iv_frame;
            AppCompatImageView ivFrame = ViewBindings.findChildViewById(rootView, id);
            if (ivFrame == null) {
                break missingId;
            }

            id = R.id.loading_view;
            ColorLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            return new ColorViewThemeImageBinding(rootView, iv, ivFrame, loadingView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
