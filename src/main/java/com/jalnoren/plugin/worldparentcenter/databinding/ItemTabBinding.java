/*
 * Binds the item_tab layout: an AutoLinearLayout root holding a plain View red_point and an
 * AutoTextView txt_title, exposed as redPoint and txtTitle. Callers either use inflate or call
 * bind on an existing view; bind resolves red_point first, then txt_title, and builds the binding
 * only when both are present.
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
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class ItemTabBinding implements ViewBinding {
    @NonNull
    private final AutoLinearLayout rootView;

    @NonNull
    public final View redPoint;

    @NonNull
    public final AutoTextView txtTitle;

    private ItemTabBinding(@NonNull AutoLinearLayout rootView, @NonNull View redPoint,
            @NonNull AutoTextView txtTitle) {
        this.rootView = rootView;
        this.redPoint = redPoint;
        this.txtTitle = txtTitle;
    }

    @Override
    @NonNull
    public AutoLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated detached so it takes the parent's layout params; it is added to
        // parent only when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.item_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTabBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.red_point;
            // red_point is typed as a plain View, so a view of any class with that id satisfies
            // the lookup.
            View redPoint = ViewBindings.findChildViewById(rootView, id);
            if (redPoint == null) {
                break missingId;
            }

            id = R.id.txt_title;
            AutoTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            return new ItemTabBinding((AutoLinearLayout) rootView, redPoint, txtTitle);
        }
        // This is reached only through break, with id still holding the lookup that failed, for
        // example txt_title when red_point was found but the title was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
