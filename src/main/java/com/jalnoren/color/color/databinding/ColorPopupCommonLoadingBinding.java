/*
 * Wraps the root of the color_popup_common_loading layout, which exposes no child views, so bind
 * only checks and casts the root and getRoot hands it back.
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

public final class ColorPopupCommonLoadingBinding implements ViewBinding {

  @NonNull
  private final AutoFrameLayout rootView;

  private ColorPopupCommonLoadingBinding(@NonNull AutoFrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupCommonLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupCommonLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since attaching is done here by hand instead
    // of by the inflater.
    View root = inflater.inflate(R.layout.color_popup_common_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupCommonLoadingBinding bind(@NonNull View rootView) {
    // A null root fails at once with a NullPointerException naming the argument. A root that is
    // not an AutoFrameLayout fails on the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ColorPopupCommonLoadingBinding((AutoFrameLayout) rootView);
  }
}
