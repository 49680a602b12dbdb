/*
 * Binds the views of the webview_activity_common layout to typed final fields, so callers reach
 * each view without repeating lookups. Either inflate overload inflates the layout and passes the
 * root to bind. bind finds each required child by id and builds an instance only when all of them
 * are found; otherwise it throws, naming the first id it could not find. The root is exposed
 * through getRoot and also as the rlRoot field, and both hold the same AutoRelativeLayout object.
 */
package com.jalnoren.plugin.webview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.webview.R;
import com.jalnoren.widgets.WorldLoadingView;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class WebviewActivityCommonBinding implements ViewBinding {
    /**
     * Root of the inflated layout. bind casts the given view to AutoRelativeLayout, so a layout
     * with any other root type fails there with a ClassCastException.
     */
    @NonNull
    private final AutoRelativeLayout rootView;

    @NonNull
    public final RelativeLayout browserToolbarLayout;

    @NonNull
    public final LinearLayout layError;

    @NonNull
    public final WorldLoadingView layLoading;

    @NonNull
    public final LinearLayout layWebview;

    /**
     * Same object as rootView. bind fills it by casting the root, not by looking up an id.
     */
    @NonNull
    public final AutoRelativeLayout rlRoot;

    @NonNull
    public final RelativeLayout toolbarBack;

    @NonNull
    public final ImageView toolbarBackImgview;

    @NonNull
    public final RelativeLayout toolbarClose;

    @NonNull
    public final ImageView toolbarCloseImgview;

    @NonNull
    public final TextView toolbarTitle;

    /**
     * Private, so instances only come from bind, which passes an argument here only after every
     * lookup returned non-null.
     */
    private WebviewActivityCommonBinding(@NonNull AutoRelativeLayout rootView,
                                         @NonNull RelativeLayout browserToolbarLayout, @NonNull LinearLayout layError,
                                         @NonNull WorldLoadingView layLoading, @NonNull LinearLayout layWebview,
                                         @NonNull AutoRelativeLayout rlRoot, @NonNull RelativeLayout toolbarBack,
                                         @NonNull ImageView toolbarBackImgview, @NonNull RelativeLayout toolbarClose,
                                         @NonNull ImageView toolbarCloseImgview, @NonNull TextView toolbarTitle) {
        this.rootView = rootView;
        this.browserToolbarLayout = browserToolbarLayout;
        this.layError = layError;
        this.layLoading = layLoading;
        this.layWebview = layWebview;
        this.rlRoot = rlRoot;
        this.toolbarBack = toolbarBack;
        this.toolbarBackImgview = toolbarBackImgview;
        this.toolbarClose = toolbarClose;
        this.toolbarCloseImgview = toolbarCloseImgview;
        this.toolbarTitle = toolbarTitle;
    }

    @Override
    @NonNull
    public AutoRelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for a detached inflation: with no parent, the root gets no layout params generated
     * from a parent and is not attached to anything.
     */
    @NonNull
    public static WebviewActivityCommonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebviewActivityCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // The parent is passed but attach is false, so the inflater can build layout params from
        // the parent while this method decides about attaching. When attachToParent is true the
        // root is added afterwards, which requires a non-null parent.
        View root = inflater.inflate(R.layout.webview_activity_common, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the nine required children in a fixed order. Each failed lookup breaks out of the
     * labelled block while id still holds that view's id, so the exception names only the first
     * missing view, even if several are absent.
     */
    @NonNull
    public static WebviewActivityCommonBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = com.jalnoren.plugin.webview.R.id.browser_toolbar_layout;
            RelativeLayout browserToolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (browserToolbarLayout == null) {
                break missingId;
            }

            id = com.jalnoren.plugin.webview.R.id.lay_error;
            LinearLayout layError = ViewBindings.findChildViewById(rootView, id);
            if (layError == null) {
                break missingId;
            }

            id = com.jalnoren.plugin.webview.R.id.lay_loading;
            WorldLoadingView layLoading = ViewBindings.findChildViewById(rootView, id);
            if (layLoading == null) {
                break missingId;
            }

            id = com.jalnoren.plugin.webview.R.id.lay_webview;
            LinearLayout layWebview = ViewBindings.findChildViewById(rootView, id);
            if (layWebview == null) {
                break missingId;
            }

            // The root itself serves as rlRoot, so this step does no lookup and cannot take the
            // error path.
            AutoRelativeLayout rlRoot = (AutoRelativeLayout) rootView;

            id = com.jalnoren.plugin.webview.R.id.toolbar_back;
            RelativeLayout toolbarBack = ViewBindings.findChildViewById(rootView, id);
            if (toolbarBack == null) {
                break missingId;
            }

            id = com.jalnoren.plugin.webview.R.id.toolbar_back_imgview;
            ImageView toolbarBackImgview = ViewBindings.findChildViewById(rootView, id);
            if (toolbarBackImgview == null) {
                break missingId;
            }

            id = com.jalnoren.plugin.webview.R.id.toolbar_close;
            RelativeLayout toolbarClose = ViewBindings.findChildViewById(rootView, id);
            if (toolbarClose == null) {
                break missingId;
            }

            id = com.jalnoren.plugin.webview.R.id.toolbar_close_imgview;
            ImageView toolbarCloseImgview = ViewBindings.findChildViewById(rootView, id);
            if (toolbarCloseImgview == null) {
                break missingId;
            }

            id = com.jalnoren.plugin.webview.R.id.toolbar_title;
            TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            // Reached only when every lookup above found its view.
            return new WebviewActivityCommonBinding((AutoRelativeLayout) rootView, browserToolbarLayout, layError,
                    layLoading, layWebview, rlRoot, toolbarBack, toolbarBackImgview, toolbarClose, toolbarCloseImgview,
                    toolbarTitle);
        }
        // Turns the numeric id into its resource name so the message is readable. For example, a
        // missing toolbar_title gives its package-qualified name in the form
        // package:id/toolbar_title after the prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
