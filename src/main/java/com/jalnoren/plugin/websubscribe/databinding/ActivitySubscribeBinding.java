/*
 * Binds the subscribe screen layout to typed view fields. inflate() inflates
 * R.layout.activity_subscribe unattached, optionally adds it to the given parent, then passes the
 * root to bind(). bind() looks up the error, loading and web view children by id and stores them
 * in an immutable holder. The layout root must be an AutoRelativeLayout and is exposed both
 * through getRoot() and as rootRL.
 */
package com.jalnoren.plugin.websubscribe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.websubscribe.R;
import com.jalnoren.widgets.WorldLayoutLoadingView;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class ActivitySubscribeBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final LinearLayout layError;

  @NonNull
  public final WorldLayoutLoadingView layLoading;

  @NonNull
  public final LinearLayout layWebview;

  /**
   * Refers to the same view as rootView, so both fields point at the layout root.
   */
  @NonNull
  public final AutoRelativeLayout rootRL;

  private ActivitySubscribeBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull LinearLayout layError, @NonNull WorldLayoutLoadingView layLoading,
      @NonNull LinearLayout layWebview, @NonNull AutoRelativeLayout rootRL) {
    this.rootView = rootView;
    this.layError = layError;
    this.layLoading = layLoading;
    this.layWebview = layWebview;
    this.rootRL = rootRL;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated layout root rather than the parent,
    // which bind() needs; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.activity_subscribe, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscribeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view
    int id;
    missingId: {
      id = R.id.lay_error;
      LinearLayout layError = ViewBindings.findChildViewById(rootView, id);
      if (layError == null) {
        break missingId;
      }

      id = R.id.lay_loading;
      WorldLayoutLoadingView layLoading = ViewBindings.findChildViewById(rootView, id);
      if (layLoading == null) {
        break missingId;
      }

      id = R.id.lay_webview;
      LinearLayout layWebview = ViewBindings.findChildViewById(rootView, id);
      if (layWebview == null) {
        break missingId;
      }

      // A root that is not an AutoRelativeLayout throws ClassCastException here, outside the
      // missing-id path.
      AutoRelativeLayout rootRL = (AutoRelativeLayout) rootView;

      return new ActivitySubscribeBinding((AutoRelativeLayout) rootView, layError, layLoading,
          layWebview, rootRL);
    }
    // id still holds the last id tried, which is the one whose lookup failed, so the message names
    // that view as package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
