/*
 * Holds typed references to the AutoRelativeLayout root and six child views of the
 * pc_fragment_home_contact layout. Both inflate overloads build the view tree and pass it to bind.
 * bind looks up each child by id in a fixed order and calls the private constructor only when all
 * six are found. Every public field is therefore set once and is never null. If a child is absent,
 * bind throws a NullPointerException naming that id, and no partly filled binding is returned.
 */
package com.jalnoren.plugin.worldparentcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.worldparentcenter.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

/**
 * View Binding 类
 * <p>
 * PcFragmentHomeContactBinding
 */
public final class PcFragmentHomeContactBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which returns it as its layout class rather than
     * as plain View.
     */
    @NonNull
    private final AutoRelativeLayout rootView;

    @NonNull
    public final AutoRoundImageView bannerIv;

    /**
     * Typed as plain View, so a view of any class under contact_line_view passes the lookup.
     */
    @NonNull
    public final View contactLineView;

    @NonNull
    public final RecyclerView contactRv;

    @NonNull
    public final RecyclerView linkRv;

    @NonNull
    public final AutoTextView rlVersionTv;

    @NonNull
    public final AutoTextView versionTv;

    private PcFragmentHomeContactBinding(@NonNull AutoRelativeLayout rootView,
            @NonNull AutoRoundImageView bannerIv, @NonNull View contactLineView,
            @NonNull RecyclerView contactRv, @NonNull RecyclerView linkRv,
            @NonNull AutoTextView rlVersionTv, @NonNull AutoTextView versionTv) {
        this.rootView = rootView;
        this.bannerIv = bannerIv;
        this.contactLineView = contactLineView;
        this.contactRv = contactRv;
        this.linkRv = linkRv;
        this.rlVersionTv = rlVersionTv;
        this.versionTv = versionTv;
    }

    @Override
    @NonNull
    public AutoRelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent and no attaching, the root gets no layout params from a container until
     * the caller adds it somewhere.
     */
    @NonNull
    public static PcFragmentHomeContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PcFragmentHomeContactBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params from it, and attach is
        // always false here. The view is added by hand next, and only when asked. With
        // attachToParent true, parent must be non-null or addView fails.
        View root = inflater.inflate(R.layout.pc_fragment_home_contact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PcFragmentHomeContactBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.banner_iv;
            // findChildViewById is generic, so if the view under this id has a different class,
            // the failure shows up here as a ClassCastException rather than as the missing-view
            // error.
            AutoRoundImageView bannerIv = ViewBindings.findChildViewById(rootView, id);
            if (bannerIv == null) {
                break missingId;
            }

            id = R.id.contact_line_view;
            View contactLineView = ViewBindings.findChildViewById(rootView, id);
            if (contactLineView == null) {
                break missingId;
            }

            id = R.id.contact_rv;
            RecyclerView contactRv = ViewBindings.findChildViewById(rootView, id);
            if (contactRv == null) {
                break missingId;
            }

            id = R.id.link_rv;
            RecyclerView linkRv = ViewBindings.findChildViewById(rootView, id);
            if (linkRv == null) {
                break missingId;
            }

            id = R.id.rl_version_tv;
            AutoTextView rlVersionTv = ViewBindings.findChildViewById(rootView, id);
            if (rlVersionTv == null) {
                break missingId;
            }

            id = R.id.version_tv;
            AutoTextView versionTv = ViewBindings.findChildViewById(rootView, id);
            if (versionTv == null) {
                break missingId;
            }

            // Reached only after all six lookups succeed. The cast makes bind throw
            // ClassCastException if the root is not an AutoRelativeLayout, even when every child
            // is present.
            return new PcFragmentHomeContactBinding((AutoRelativeLayout) rootView, bannerIv,
                    contactLineView, contactRv, linkRv, rlVersionTv, versionTv);
        }
        // getResourceName gives the full package:type/entry form. For example, a missing
        // version_tv produces a message ending in ":id/version_tv".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
