/*
 * Binds the community theme item layout: two rounded images, a like icon, a loading view, a
 * spacer, and name and number texts. inflate appends these views to the caller's parent and binds
 * that parent, so the parent becomes the root exposed by getRoot. bind resolves the seven child
 * ids in order and throws naming the first absent one. It can therefore also bind a container that
 * already holds these views.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.jalnoren.color.utils.imageloader.glide.KidsImageView;
import com.jalnoren.color.widgets.ColorLoadingView;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.superdo.magina.autolayout.widget.AutoTextView;

import java.util.Objects;

public final class ColorViewThemeCommunityBinding implements ViewBinding {
    /**
     * Holds whichever view was handed to bind, typically the external parent container rather than
     * a view owned by this layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final AutoRoundImageView iv;

    @NonNull
    public final AutoRoundImageView ivHead;

    @NonNull
    public final KidsImageView ivLike;

    @NonNull
    public final ColorLoadingView loading;

    @NonNull
    public final Space spLeft;

    @NonNull
    public final AutoTextView tvName;

    @NonNull
    public final AutoTextView tvNum;

    private ColorViewThemeCommunityBinding(@NonNull View rootView,
            @NonNull AutoRoundImageView iv, @NonNull AutoRoundImageView ivHead,
            @NonNull KidsImageView ivLike, @NonNull ColorLoadingView loading,
            @NonNull Space spLeft, @NonNull AutoTextView tvName, @NonNull AutoTextView tvNum) {
        this.rootView = rootView;
        this.iv = iv;
        this.ivHead = ivHead;
        this.ivLike = ivLike;
        this.loading = loading;
        this.spLeft = spLeft;
        this.tvName = tvName;
        this.tvNum = tvNum;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorViewThemeCommunityBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The inflate below cannot work without a container; a null parent fails here with the
        // message "parent".
        Objects.requireNonNull(parent, "parent");
        // Views are attached during this call, so the parent passed to bind below already contains
        // them; repeating inflate on the same parent adds a second set.
        inflater.inflate(R.layout.color_view_theme_community, parent);
        return bind(parent);
    }

    @NonNull
    public static ColorViewThemeCommunityBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        // Example: if iv, ivHead and ivLike resolve but loading does not, id is R.id.loading at
        // the break, and the later spacer and text lookups never run.
        missingId: {
            id = R.id.iv;
            AutoRoundImageView iv = ViewBindings.findChildViewById(rootView, id);
            if (iv == null) {
                break missingId;
            }

            id = R.id.iv_head;
            AutoRoundImageView ivHead = ViewBindings.findChildViewById(rootView, id);
            if (ivHead == null) {
                break missingId;
            }

            id = R.id.iv_like;
            KidsImageView ivLike = ViewBindings.findChildViewById(rootView, id);
            if (ivLike == null) {
                break missingId;
            }

            id = R.id.loading;
            ColorLoadingView loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.sp_left;
            Space spLeft = ViewBindings.findChildViewById(rootView, id);
            if (spLeft == null) {
                break missingId;
            }

            id = R.id.tv_name;
            AutoTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_num;
            AutoTextView tvNum = ViewBindings.findChildViewById(rootView, id);
            if (tvNum == null) {
                break missingId;
            }

            // Reached only after all seven lookups returned non-null, which is what lets every
            // public field be marked NonNull.
            return new ColorViewThemeCommunityBinding(rootView, iv, ivHead, ivLike, loading, spLeft,
                    tvName, tvNum);
        }
        // Converts the numeric id into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
