/*
 * Holds the views of the color_item_palette_indicator layout: the inflate overloads build its root
 * from the resource and pass it to bind, which finds the required sub_tab image under that root
 * and keeps both in final fields.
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
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class ColorItemPaletteIndicatorBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AppCompatImageView subTab;

  private ColorItemPaletteIndicatorBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AppCompatImageView subTab) {
    this.rootView = rootView;
    this.subTab = subTab;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemPaletteIndicatorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On a null lookup the break skips the return, and id still names sub_tab, so the exception
    // below reports that view.
    missingId: {
      id = R.id.sub_tab;
      AppCompatImageView subTab = ViewBindings.findChildViewById(rootView, id);
      if (subTab == null) {
        break missingId;
      }

      return new ColorItemPaletteIndicatorBinding((AutoRelativeLayout) rootView, subTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ColorItemPaletteIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemPaletteIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, not parent; parent only
    // supplies layout params, and attaching is done by hand afterwards, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.color_item_palette_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
