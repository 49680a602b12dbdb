/*
 * Binds the content empty-state layout: an AutoLinearLayout root with an image, a text view and an
 * action image. Callers inflate it detached or attached through the two overloads, both of which
 * end in bind. bind checks the three IDs in a fixed order and casts the root.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class ColorViewContentEmptyBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final ImageView emptyIv;

  @NonNull
  public final AutoTextView emptyTv;

  @NonNull
  public final AppCompatImageView ivAction;

  private ColorViewContentEmptyBinding(@NonNull AutoLinearLayout rootView,
      @NonNull ImageView emptyIv, @NonNull AutoTextView emptyTv,
      @NonNull AppCompatImageView ivAction) {
    this.rootView = rootView;
    this.emptyIv = emptyIv;
    this.emptyTv = emptyTv;
    this.ivAction = ivAction;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewContentEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorViewContentEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached, so the inflater uses parent only for layout params.
    // Attaching is decided by attachToParent, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.color_view_content_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorViewContentEmptyBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup. If empty_tv and iv_action are both absent, the message
    // names empty_tv, the earlier of the two.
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

      id = R.id.iv_action;
      AppCompatImageView ivAction = ViewBindings.findChildViewById(rootView, id);
      if (ivAction == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The root must also be an AutoLinearLayout, or
      // the cast throws.
      return new ColorViewContentEmptyBinding((AutoLinearLayout) rootView, emptyIv, emptyTv,
          ivAction);
    }
    // getResourceName gives the package:type/entry form of the failing ID for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
