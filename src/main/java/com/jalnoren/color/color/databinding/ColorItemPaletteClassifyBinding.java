/*
 * Binds the color_item_palette_classify layout: a frame layout root holding one required
 * ImageView, which bind finds and stores. inflate only builds the tree and delegates to bind.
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

public final class ColorItemPaletteClassifyBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final ImageView classifyIv;

  private ColorItemPaletteClassifyBinding(@NonNull AutoFrameLayout rootView,
      @NonNull ImageView classifyIv) {
    this.rootView = rootView;
    this.classifyIv = classifyIv;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false); the result has no parent and no parent
   * LayoutParams.
   */
  @NonNull
  public static ColorItemPaletteClassifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemPaletteClassifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the frame root itself. addView follows only when
    // requested and then needs a non-null parent.
    View root = inflater.inflate(R.layout.color_item_palette_classify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemPaletteClassifyBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.classify_iv;
      // Any ImageView subclass with this id passes. A view of another class throws
      // ClassCastException at this assignment instead of reaching the null check.
      ImageView classifyIv = ViewBindings.findChildViewById(rootView, id);
      if (classifyIv == null) {
        break missingId;
      }

      // The root must be an AutoFrameLayout, or this cast throws.
      return new ColorItemPaletteClassifyBinding((AutoFrameLayout) rootView, classifyIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
