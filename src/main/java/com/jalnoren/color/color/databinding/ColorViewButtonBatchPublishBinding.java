/*
 * Wraps the batch-publish button layout, whose root is an AutoFrameLayout with no child views
 * exposed. Both inflate overloads end in bind, which only checks for null and casts. A root of any
 * other type therefore fails with ClassCastException.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalnoren.color.color.R;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

import java.util.Objects;

public final class ColorViewButtonBatchPublishBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  private ColorViewButtonBatchPublishBinding(@NonNull AutoFrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewButtonBatchPublishBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, and the root is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorViewButtonBatchPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // without adding the view. attachToParent true then needs a non-null parent for the addView
    // call.
    View root = inflater.inflate(R.layout.color_view_button_batch_publish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorViewButtonBatchPublishBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    return new ColorViewButtonBatchPublishBinding((AutoFrameLayout) rootView);
  }
}
