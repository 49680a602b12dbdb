/*
 * Holds direct references to the views of the color_popup_paint_clear layout: an
 * AutoRoundImageView, an ImageView and an inner AutoRelativeLayout under an AutoRelativeLayout
 * root. Callers either inflate the layout through one of the two inflate methods, both of which
 * end in bind, or pass an already inflated view to bind. bind looks up each child id in a fixed
 * order and builds the holder only when all three are found. Because the constructor is private
 * and called only from bind, every public field is non-null once an instance exists.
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

public final class ColorPopupPaintClearBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoRoundImageView actionCloseImg;

  @NonNull
  public final ImageView actionDeleteImg;

  @NonNull
  public final AutoRelativeLayout popupContentLayout;

  private ColorPopupPaintClearBinding(@NonNull AutoRelativeLayout rootView,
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
  public static ColorPopupPaintClearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupPaintClearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout parameters from it.
    // Attaching is done by hand below, so when attachToParent is false the view stays detached.
    View root = inflater.inflate(R.layout.color_popup_paint_clear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupPaintClearBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    missingId: {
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

      // The cast requires the inflated root to be an AutoRelativeLayout. Any other root type
      // throws ClassCastException here instead of returning a holder.
      return new ColorPopupPaintClearBinding((AutoRelativeLayout) rootView, actionCloseImg,
          actionDeleteImg, popupContentLayout);
    }
    // getResourceName turns the integer id into its package:type/entry name. For example, if
    // action_close_img is found but action_delete_img is not, the message names a resource ending
    // in id/action_delete_img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
