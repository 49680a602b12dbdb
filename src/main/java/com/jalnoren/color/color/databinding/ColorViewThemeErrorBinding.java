/*
 * Binds the theme error panel, a message text and a retry text under an AutoConstraintLayout root.
 * Both inflate overloads create the tree and pass its root to bind, which looks up the two
 * children and throws naming the first one missing.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class ColorViewThemeErrorBinding implements ViewBinding {
    @NonNull
    private final AutoConstraintLayout rootView;

    @NonNull
    public final AutoTextView netErrInfo;

    @NonNull
    public final AutoTextView netTryAgain;

    private ColorViewThemeErrorBinding(@NonNull AutoConstraintLayout rootView,
            @NonNull AutoTextView netErrInfo, @NonNull AutoTextView netTryAgain) {
        this.rootView = rootView;
        this.netErrInfo = netErrInfo;
        this.netTryAgain = netTryAgain;
    }

    @Override
    @NonNull
    public AutoConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorViewThemeErrorBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the tree stays detached until the caller adds getRoot() somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorViewThemeErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attaching is done by addView below so that bind
        // receives the inflated root, which the cast in bind requires, rather than the parent.
        View root = inflater.inflate(R.layout.color_view_theme_error, parent, false);
        // attachToParent true requires a non-null parent, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorViewThemeErrorBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.net_err_info;
            AutoTextView netErrInfo = ViewBindings.findChildViewById(rootView, id);
            if (netErrInfo == null) {
                break missingId;
            }

            id = R.id.net_try_again;
            AutoTextView netTryAgain = ViewBindings.findChildViewById(rootView, id);
            if (netTryAgain == null) {
                break missingId;
            }

            // The root itself is never looked up, only cast, so passing a view that is not an
            // AutoConstraintLayout throws ClassCastException even when both children exist.
            return new ColorViewThemeErrorBinding((AutoConstraintLayout) rootView, netErrInfo,
                    netTryAgain);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
