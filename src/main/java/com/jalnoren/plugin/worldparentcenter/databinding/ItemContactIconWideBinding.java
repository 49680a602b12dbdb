package com.jalnoren.plugin.worldparentcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.worldparentcenter.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

public final class ItemContactIconWideBinding implements ViewBinding {
    @NonNull
    private final AutoFrameLayout rootView;

    @NonNull
    public final AutoRoundImageView iconIv;

    private ItemContactIconWideBinding(@NonNull AutoFrameLayout rootView,
            @NonNull AutoRoundImageView iconIv) {
        this.rootView = rootView;
        this.iconIv = iconIv;
    }

    @Override
    @NonNull
    public AutoFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemContactIconWideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemContactIconWideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached so that its layout params come from parent; the explicit
        // addView happens only when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.item_contact_icon_wide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemContactIconWideBinding bind(@NonNull View rootView) {
        int id;
        // A break from this block skips the constructor and falls through to the throw, with id
        // still set to icon_iv, the only view searched for.
        missingId: {
            id = R.id.icon_iv;
            AutoRoundImageView iconIv = ViewBindings.findChildViewById(rootView, id);
            if (iconIv == null) {
                break missingId;
            }

            return new ItemContactIconWideBinding((AutoFrameLayout) rootView, iconIv);
        }
        // getResourceName turns the numeric id into its package-qualified resource name, so the
        // exception text shows a readable id instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
