/*
 * Wraps one inflated color_item_main_theme row. Both inflate overloads build the view tree and
 * hand its root to bind, which finds three required children by id and keeps them in final fields
 * beside the root. A layout that lacks any of those ids therefore fails when the binding is
 * created, not later when a field is read. Each binding holds only its own views; no state is
 * shared between instances.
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
import com.jalnoren.color.utils.imageloader.glide.KidsImageView;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.ThemeImageView;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.ThemeLastTimeView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;

public final class ColorItemMainThemeBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final ThemeLastTimeView lastTime;

  @NonNull
  public final KidsImageView newTag;

  @NonNull
  public final ThemeImageView themeImg;

  /**
   * Private, so every instance comes from bind after all three children were found non-null.
   */
  private ColorItemMainThemeBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull ThemeLastTimeView lastTime, @NonNull KidsImageView newTag,
      @NonNull ThemeImageView themeImg) {
    this.rootView = rootView;
    this.lastTime = lastTime;
    this.newTag = newTag;
    this.themeImg = themeImg;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemMainThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets attachToRoot false, and parent only supplies layout params. When
   * attachToParent is true the row is added by hand, so parent must then be non-null or addView
   * throws NullPointerException.
   */
  @NonNull
  public static ColorItemMainThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.color_item_main_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemMainThemeBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.last_time;
      ThemeLastTimeView lastTime = ViewBindings.findChildViewById(rootView, id);
      if (lastTime == null) {
        break missingId;
      }

      id = R.id.new_tag;
      KidsImageView newTag = ViewBindings.findChildViewById(rootView, id);
      if (newTag == null) {
        break missingId;
      }

      id = R.id.theme_img;
      ThemeImageView themeImg = ViewBindings.findChildViewById(rootView, id);
      if (themeImg == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is an AutoConstraintLayout; any other type
      // throws ClassCastException here, after all lookups have passed.
      return new ColorItemMainThemeBinding((AutoConstraintLayout) rootView, lastTime, newTag,
          themeImg);
    }
    // This is the package-qualified name of the first id not found. Example: with last_time
    // present and new_tag absent, the block breaks at new_tag, theme_img is never searched, and
    // new_tag is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
