/*
 * Binds the community-theme empty-state layout: an AutoLinearLayout root holding an image and a
 * text view. The one-argument inflate calls the three-argument one with no parent. That overload
 * inflates detached, optionally adds the root to parent, and hands it to bind. bind finds both
 * children and casts the root.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class ColorViewCommunityThemeEmptyBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final ImageView emptyIv;

  @NonNull
  public final AutoTextView emptyTv;

  private ColorViewCommunityThemeEmptyBinding(@NonNull AutoLinearLayout rootView,
      @NonNull ImageView emptyIv, @NonNull AutoTextView emptyTv) {
    this.rootView = rootView;
    this.emptyIv = emptyIv;
    this.emptyTv = emptyTv;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewCommunityThemeEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the root comes back unattached and without
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorViewCommunityThemeEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.color_view_community_theme_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorViewCommunityThemeEmptyBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order empty_iv, then empty_tv. The first null skips to the error path
    // with id still set to that view's ID.
    missingId: {
      id = R.id.empty_iv;
      ImageView emptyIv = ViewBindings.findChildViewById(rootView, id);
      if (emptyIv == null) {
        break missingId;
      }

      id = R.id.empty_tv;
      AutoTextView emptyTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyTv == null) {
        break missingId;
      }

      // The cast holds only when the view passed to bind is an AutoLinearLayout. Any other root
      // type throws ClassCastException.
      return new ColorViewCommunityThemeEmptyBinding((AutoLinearLayout) rootView, emptyIv, emptyTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
