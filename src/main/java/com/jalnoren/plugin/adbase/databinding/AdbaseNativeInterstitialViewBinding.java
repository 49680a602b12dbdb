/*
 * Binds the adbase_native_interstitial_view layout, which exposes no child views: inflate builds
 * the tree and bind only wraps its root, so getRoot() is the single view this binding offers.
 */
package com.jalnoren.plugin.adbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalnoren.plugin.adbase.R;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class AdbaseNativeInterstitialViewBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  private AdbaseNativeInterstitialViewBinding(@NonNull AutoRelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdbaseNativeInterstitialViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdbaseNativeInterstitialViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adbase_native_interstitial_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdbaseNativeInterstitialViewBinding bind(@NonNull View rootView) {
    // Rejects a null root up front with the message rootView, so no binding with a null root is
    // created; a non-null root of another type throws ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AdbaseNativeInterstitialViewBinding((AutoRelativeLayout) rootView);
  }
}
