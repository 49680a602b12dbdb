/*
 * Binds the color_popup_draw_delete layout to typed fields for its close image, delete image and
 * inner content layout. bind looks the three up by id, in that order, on the root passed from
 * inflate. It throws with the resource name of the first missing id, so callers never receive a
 * holder with a null field.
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
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class ColorPopupDrawDeleteBinding implements ViewBinding {

  @NonNull
  private final AutoRelativeLayout rootView;

  /**
   * Declared as AutoRoundImageView, while the delete action is a plain ImageView.
   */
  @NonNull
  public final AutoRoundImageView actionCloseImg;

  @NonNull
  public final ImageView actionDeleteImg;

  @NonNull
  public final AutoRelativeLayout popupContentLayout;

  private ColorPopupDrawDeleteBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoRoundImageView actionCloseImg, @NonNull ImageView actionDeleteImg,
      @NonNull AutoRelativeLayout popupContentLayout) {
    this.rootView = rootView;
    this.actionCloseImg = actionCloseImg;
    this.actionDeleteImg = actionDeleteImg;
    this.popupContentLayout = popupContentLayout;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupDrawDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupDrawDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens by hand here, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.color_popup_draw_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupDrawDeleteBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      // If action_close_img is missing, id stays at its value and the lookups for
      // action_delete_img and popup_content_layout are skipped entirely.
      id = R.id.action_close_img;
      AutoRoundImageView actionCloseImg = ViewBindings.findChildViewById(rootView, id);
      if (actionCloseImg == null) {
        break missingId;
      }

      id = R.id.action_delete_img;
      ImageView actionDeleteImg = ViewBindings.findChildViewById(rootView, id);
      if (actionDeleteImg == null) {
        break missingId;
      }

      id = R.id.popup_content_layout;
      AutoRelativeLayout popupContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupContentLayout == null) {
        break missingId;
      }

      // The root must be an AutoRelativeLayout, or this cast throws ClassCastException instead of
      // the missing-view error.
      return new ColorPopupDrawDeleteBinding((AutoRelativeLayout) rootView, actionCloseImg,
          actionDeleteImg, popupContentLayout);
    }
    // getResourceName turns the int id into its resource name, so the exception text identifies
    // the child by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
