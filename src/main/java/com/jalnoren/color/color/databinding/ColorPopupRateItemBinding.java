/*
 * Binds the single ImageView of the color_popup_rate_item layout, whose root is a frame layout.
 * inflate builds the tree and calls bind, which either finds item_star_iv and returns a holder or
 * throws an error naming that id.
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

/**
 * 评分Item
 */
public final class ColorPopupRateItemBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final ImageView itemStarIv;

  private ColorPopupRateItemBinding(@NonNull AutoFrameLayout rootView,
      @NonNull ImageView itemStarIv) {
    this.rootView = rootView;
    this.itemStarIv = itemStarIv;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupRateItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached root with no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupRateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the flag below decides whether the root is
    // attached.
    View root = inflater.inflate(R.layout.color_popup_rate_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupRateItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the missing view for the error message.
    int id;
    missingId: {
      id = R.id.item_star_iv;
      ImageView itemStarIv = ViewBindings.findChildViewById(rootView, id);
      if (itemStarIv == null) {
        break missingId;
      }

      // The root must be an AutoFrameLayout; any other root type throws ClassCastException.
      return new ColorPopupRateItemBinding((AutoFrameLayout) rootView, itemStarIv);
    }
    // Only one id is checked, so this message can only ever name item_star_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
