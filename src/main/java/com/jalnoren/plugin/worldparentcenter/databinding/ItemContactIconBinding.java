/*
 * Binds the item_contact_icon layout: an AutoFrameLayout root holding one AutoRoundImageView with
 * id icon_iv, exposed as iconIv. Both inflate overloads lead to bind, which looks up that child
 * and either returns the binding or throws an exception that names the missing id.
 */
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

public final class ItemContactIconBinding implements ViewBinding {
    @NonNull
    private final AutoFrameLayout rootView;

    @NonNull
    public final AutoRoundImageView iconIv;

    private ItemContactIconBinding(@NonNull AutoFrameLayout rootView,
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
    public static ItemContactIconBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemContactIconBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only provides layout params; the view is added by
        // hand when attachToParent is true, and in that case parent must not be null.
        View root = inflater.inflate(R.layout.item_contact_icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemContactIconBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so breaking out of this labelled block leaves id naming
        // the view that was not found, which the code below turns into the error message.
        missingId: {
            id = R.id.icon_iv;
            AutoRoundImageView iconIv = ViewBindings.findChildViewById(rootView, id);
            if (iconIv == null) {
                break missingId;
            }

            return new ItemContactIconBinding((AutoFrameLayout) rootView, iconIv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
