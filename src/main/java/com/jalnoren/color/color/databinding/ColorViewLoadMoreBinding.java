/*
 * Wraps the load-more footer layout so callers get typed references to its end, fail and loading
 * panels, its progress bar and its prompt text without repeated lookups. Both inflate overloads
 * build the view tree and hand its root to bind, which is the one place that resolves child ids
 * and builds the immutable holder. The bound root must be an AutoFrameLayout, and each of the five
 * children must exist below it. Otherwise bind throws before any binding is returned.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;

/**
 * The type Color view load more binding.
 */
public final class ColorViewLoadMoreBinding implements ViewBinding {
    /**
     * Held privately and exposed only through getRoot, typed as the layout's top-level container
     * rather than a plain View.
     */
    @NonNull
    private final AutoFrameLayout rootView;

    @NonNull
    public final FrameLayout loadMoreLoadEndView;

    @NonNull
    public final FrameLayout loadMoreLoadFailView;

    @NonNull
    public final AutoLinearLayout loadMoreLoadingView;

    @NonNull
    public final ProgressBar loadingProgress;

    @NonNull
    public final TextView tvPrompt;

    private ColorViewLoadMoreBinding(@NonNull AutoFrameLayout rootView,
            @NonNull FrameLayout loadMoreLoadEndView,
            @NonNull FrameLayout loadMoreLoadFailView,
            @NonNull AutoLinearLayout loadMoreLoadingView,
            @NonNull ProgressBar loadingProgress, @NonNull TextView tvPrompt) {
        this.rootView = rootView;
        this.loadMoreLoadEndView = loadMoreLoadEndView;
        this.loadMoreLoadFailView = loadMoreLoadFailView;
        this.loadMoreLoadingView = loadMoreLoadingView;
        this.loadingProgress = loadingProgress;
        this.tvPrompt = tvPrompt;
    }

    @Override
    @NonNull
    public AutoFrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate color view load more binding.
     *
     * @param inflater the inflater
     * @return the color view load more binding
     */
    @NonNull
    public static ColorViewLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToParent false yields a detached tree, so the caller must add
        // getRoot() to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate color view load more binding.
     *
     * @param inflater   the inflater
     * @param parent     the parent
     * @param attachToParent the attachToParent
     * @return the color view load more binding
     */
    @NonNull
    public static ColorViewLoadMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false still lets the inflater build layout params suited
        // to that parent, while attaching is done separately below so bind gets the inflated root
        // and not the parent; attachToParent true with a null parent throws a NullPointerException
        // at the addView call.
        View root = inflater.inflate(R.layout.color_view_load_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind color view load more binding.
     *
     * @param rootView the rootView
     * @return the color view load more binding
     */
    @NonNull
    public static ColorViewLoadMoreBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        // Example: if the end and fail views are found but the loading view is absent, id holds
        // R.id.load_more_loading_view at the break and the code after the block reports that id.
        missingId: {
            id = R.id.load_more_load_end_view;
            FrameLayout loadMoreLoadEndView = ViewBindings.findChildViewById(rootView, id);
            if (loadMoreLoadEndView == null) {
                break missingId;
            }

            id = R.id.load_more_load_fail_view;
            FrameLayout loadMoreLoadFailView = ViewBindings.findChildViewById(rootView, id);
            if (loadMoreLoadFailView == null) {
                break missingId;
            }

            id = R.id.load_more_loading_view;
            AutoLinearLayout loadMoreLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadMoreLoadingView == null) {
                break missingId;
            }

            id = R.id.loading_progress;
            ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgress == null) {
                break missingId;
            }

            id = R.id.tv_prompt;
            TextView tvPrompt = ViewBindings.findChildViewById(rootView, id);
            if (tvPrompt == null) {
                break missingId;
            }

            // Reached only when all five lookups succeeded; the cast throws ClassCastException if
            // the given root is not an AutoFrameLayout.
            return new ColorViewLoadMoreBinding((AutoFrameLayout) rootView, loadMoreLoadEndView,
                    loadMoreLoadFailView, loadMoreLoadingView, loadingProgress, tvPrompt);
        }
        // getResourceName turns the numeric id into a name of the form package:id/entry, so the
        // exception message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
