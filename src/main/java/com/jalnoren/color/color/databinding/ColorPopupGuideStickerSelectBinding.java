/*
 * Wraps the inflated color_popup_guide_sticker_select layout and gives typed references to its
 * background, close and finger views. Both inflate overloads inflate the layout and pass the root
 * to bind. bind looks up each required child, then builds the instance through the private
 * constructor. bind can also wrap a view tree inflated elsewhere, provided it has the same ids.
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
import com.jalnoren.ralbetec.jalnoren.color.ui.view.GuideBackgroundView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;

public final class ColorPopupGuideStickerSelectBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final GuideBackgroundView backgroundView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final AutoRoundImageView fingerIv;

  /**
   * The constructor is private, so bind is the only way to get an instance, and it calls this only
   * after all three children were found.
   */
  private ColorPopupGuideStickerSelectBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull GuideBackgroundView backgroundView, @NonNull ImageView closeIv,
      @NonNull AutoRoundImageView fingerIv) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.closeIv = closeIv;
    this.fingerIv = fingerIv;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupGuideStickerSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupGuideStickerSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, but parent is still used to build the root's layout
    // params. Attaching happens separately below, so passing attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.color_popup_guide_sticker_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupGuideStickerSelectBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.background_view;
      // findChildViewById returns a generic type that is cast on assignment. If the view with this
      // id is a different widget class, the call fails with ClassCastException instead of reaching
      // the null check.
      GuideBackgroundView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.finger_iv;
      AutoRoundImageView fingerIv = ViewBindings.findChildViewById(rootView, id);
      if (fingerIv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root element is not an
      // AutoConstraintLayout.
      return new ColorPopupGuideStickerSelectBinding((AutoConstraintLayout) rootView,
          backgroundView, closeIv, fingerIv);
    }
    // id still holds the id whose lookup failed, so the message names that view. For example, if
    // finger_iv is missing, the text ends with its package-qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
