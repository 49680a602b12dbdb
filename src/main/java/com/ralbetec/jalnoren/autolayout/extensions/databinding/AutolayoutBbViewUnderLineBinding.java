/*
 * Holds the views of the underline layout: a FrameLayout root, a line view and an AutoTextView
 * title. Both inflate methods end in bind, which looks the two children up by id and throws if
 * either is absent. The finished binding exposes the root through getRoot and the children as
 * fields.
 */
package com.ralbetec.jalnoren.autolayout.extensions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.autolayout.extensions.R;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class AutolayoutBbViewUnderLineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View lineView;

  @NonNull
  public final AutoTextView titleTv;

  private AutolayoutBbViewUnderLineBinding(@NonNull FrameLayout rootView, @NonNull View lineView,
      @NonNull AutoTextView titleTv) {
    this.rootView = rootView;
    this.lineView = lineView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutolayoutBbViewUnderLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and takes no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutolayoutBbViewUnderLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the parent only supplies layout params. Adding to the
    // parent happens below, and attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.autolayout_bb_view_under_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutolayoutBbViewUnderLineBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so the exception names the first missing view:
    // lineView is checked before titleTv.
    int id = R.id.lineView;
    View lineView = ViewBindings.findChildViewById(rootView, id);
    if (lineView != null) {
      id = R.id.titleTv;
      AutoTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv != null) {
        // The root is cast to FrameLayout; a root of another view type throws ClassCastException.
        return new AutolayoutBbViewUnderLineBinding((FrameLayout) rootView, lineView, titleTv);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
