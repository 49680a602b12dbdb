/*
 * Binds the theme-publish button layout, exposing a background ImageView and a KidsImageView.
 * inflate puts the layout's views into the given parent and keeps that parent as the root. bind
 * checks iv_bg first and kidsImageView second, and throws on the first one that is missing.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.jalnoren.color.utils.imageloader.glide.KidsImageView;

import java.util.Objects;

public final class ColorViewButtonThemePublishBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final KidsImageView kidsImageView;

  private ColorViewButtonThemePublishBinding(@NonNull View rootView, @NonNull ImageView ivBg,
      @NonNull KidsImageView kidsImageView) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.kidsImageView = kidsImageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewButtonThemePublishBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search. If both views are missing, the exception names iv_bg, because
    // it is checked first and the break skips the second lookup.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.kidsImageView;
      // The result is cast to KidsImageView on assignment. A view of another class under that ID
      // throws ClassCastException instead of being reported as missing.
      KidsImageView kidsImageView = ViewBindings.findChildViewById(rootView, id);
      if (kidsImageView == null) {
        break missingId;
      }

      return new ColorViewButtonThemePublishBinding(rootView, ivBg, kidsImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ColorViewButtonThemePublishBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null is rejected because the layout must be attached into parent, and parent is also what
    // bind searches.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.color_view_button_theme_publish, parent);
    return ColorViewButtonThemePublishBinding.bind(parent);
  }
}
