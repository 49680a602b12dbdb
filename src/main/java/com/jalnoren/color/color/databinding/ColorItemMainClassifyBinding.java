/*
 * Binds one inflated color_item_main_classify layout, giving typed access to its single ImageView,
 * themeImg, under an AutoFrameLayout root. Inflation goes through bind, which fails fast if that
 * child is absent.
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
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

public final class ColorItemMainClassifyBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final ImageView themeImg;

  private ColorItemMainClassifyBinding(@NonNull AutoFrameLayout rootView,
      @NonNull ImageView themeImg) {
    this.rootView = rootView;
    this.themeImg = themeImg;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemMainClassifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent, so the caller must add the root and supply layout params
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemMainClassifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. It must be non-null when attachToParent is true,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.color_item_main_classify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemMainClassifyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.theme_img;
      ImageView themeImg = ViewBindings.findChildViewById(rootView, id);
      if (themeImg == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not an AutoFrameLayout.
      return new ColorItemMainClassifyBinding((AutoFrameLayout) rootView, themeImg);
    }
    // Only the theme_img lookup can break to here, so the message always names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
