/*
 * Binds the color_item_palette_color layout: a linear layout root with a relative-layout
 * container, a round image and a selection view, all required. inflate builds the tree unattached,
 * adds it to a parent if asked, and passes it to bind. bind looks up the children in a fixed order
 * and throws on the first one not found.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class ColorItemPaletteColorBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final AutoRelativeLayout colorLayout;

  @NonNull
  public final AutoRoundImageView ivColor;

  @NonNull
  public final View selectView;

  /**
   * Private; bind is the only caller and passes children it has already null-checked.
   */
  private ColorItemPaletteColorBinding(@NonNull AutoLinearLayout rootView,
      @NonNull AutoRelativeLayout colorLayout, @NonNull AutoRoundImageView ivColor,
      @NonNull View selectView) {
    this.rootView = rootView;
    this.colorLayout = colorLayout;
    this.ivColor = ivColor;
    this.selectView = selectView;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemPaletteColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemPaletteColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root. parent is used for
    // LayoutParams and, when attachToParent is true, for the later addView, which then needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.color_item_palette_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemPaletteColorBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      // Example: if color_layout is absent, id stays color_layout at the break, and neither
      // iv_color nor select_view is searched.
      id = R.id.color_layout;
      AutoRelativeLayout colorLayout = ViewBindings.findChildViewById(rootView, id);
      if (colorLayout == null) {
        break missingId;
      }

      id = R.id.iv_color;
      AutoRoundImageView ivColor = ViewBindings.findChildViewById(rootView, id);
      if (ivColor == null) {
        break missingId;
      }

      id = R.id.select_view;
      // Typed as plain View, so a view of any class with this id satisfies the lookup; only its
      // absence fails it.
      View selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      // The root cast to AutoLinearLayout runs last, after all three children were found.
      return new ColorItemPaletteColorBinding((AutoLinearLayout) rootView, colorLayout, ivColor,
          selectView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
