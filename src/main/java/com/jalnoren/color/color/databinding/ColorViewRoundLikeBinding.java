/*
 * Binds the like badge, an image plus a count text, which is inflated straight into a container
 * the caller gives. inflate adds the layout's views to that parent and then binds the parent, so
 * getRoot returns the caller's container. bind throws if either child id is missing.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.jalnoren.color.utils.imageloader.glide.KidsImageView;
import com.superdo.magina.autolayout.widget.AutoTextView;

import java.util.Objects;

public final class ColorViewRoundLikeBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final KidsImageView ivLike;

    @NonNull
    public final AutoTextView tvLikeCount;

    private ColorViewRoundLikeBinding(@NonNull View rootView, @NonNull KidsImageView ivLike,
            @NonNull AutoTextView tvLikeCount) {
        this.rootView = rootView;
        this.ivLike = ivLike;
        this.tvLikeCount = tvLikeCount;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorViewRoundLikeBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The layout's views need a container, so a parent is mandatory; a null one throws a
        // NullPointerException with message "parent".
        Objects.requireNonNull(parent, "parent");
        // This two-argument form attaches the new views to parent at once, so calling inflate
        // again on the same parent adds a second set of children.
        inflater.inflate(R.layout.color_view_round_like, parent);
        return bind(parent);
    }

    @NonNull
    public static ColorViewRoundLikeBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        // If the icon is found but the count text is not, id is R.id.tv_like_count at the break
        // and the exception names that view.
        missingId: {
            id = R.id.iv_like;
            KidsImageView ivLike = ViewBindings.findChildViewById(rootView, id);
            if (ivLike == null) {
                break missingId;
            }

            id = R.id.tv_like_count;
            AutoTextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
            if (tvLikeCount == null) {
                break missingId;
            }

            return new ColorViewRoundLikeBinding(rootView, ivLike, tvLikeCount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
