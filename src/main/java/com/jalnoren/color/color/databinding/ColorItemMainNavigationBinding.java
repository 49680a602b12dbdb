/*
 * Binds one inflated color_item_main_navigation layout, exposing an image, ivTab, and a text view,
 * tvTitle, inside an AutoLinearLayout root. Inflation goes through bind, which checks ivTab before
 * tvTitle and throws on the first one absent.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class ColorItemMainNavigationBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivTab;

  @NonNull
  public final AutoTextView tvTitle;

  private ColorItemMainNavigationBinding(@NonNull AutoLinearLayout rootView,
      @NonNull AppCompatImageView ivTab, @NonNull AutoTextView tvTitle) {
    this.rootView = rootView;
    this.ivTab = ivTab;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemMainNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate, equivalent to passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemMainNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only informs layout params. The addView below runs only when asked, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.color_item_main_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemMainNavigationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.iv_tab;
      AppCompatImageView ivTab = ViewBindings.findChildViewById(rootView, id);
      if (ivTab == null) {
        break missingId;
      }

      // Reached only when iv_tab was found, so a layout missing both views reports iv_tab, not
      // tv_title.
      id = R.id.tv_title;
      AutoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not an AutoLinearLayout.
      return new ColorItemMainNavigationBinding((AutoLinearLayout) rootView, ivTab, tvTitle);
    }
    // id holds whichever of the two lookups failed; getResourceName gives its readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
