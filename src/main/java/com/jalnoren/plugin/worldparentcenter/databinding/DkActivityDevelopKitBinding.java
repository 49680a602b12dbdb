/*
 * Binds the dk_activity_develop_kit layout, whose AutoLinearLayout root exposes no child views.
 * Callers either use an inflate overload, which ends in bind, or pass an already inflated view to
 * bind; getRoot then returns that root.
 */
package com.jalnoren.plugin.worldparentcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalnoren.plugin.worldparentcenter.R;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;

public final class DkActivityDevelopKitBinding implements ViewBinding {
    @NonNull
    private final AutoLinearLayout rootView;

    private DkActivityDevelopKitBinding(@NonNull AutoLinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public AutoLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DkActivityDevelopKitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DkActivityDevelopKitBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false lets the parent supply layout params without adding
        // the view, so it is added only once below; a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.dk_activity_develop_kit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DkActivityDevelopKitBinding bind(@NonNull View rootView) {
        // With no children to look up, this check and the cast below are the only ways binding can
        // fail.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new DkActivityDevelopKitBinding((AutoLinearLayout) rootView);
    }
}
