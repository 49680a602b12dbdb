/*
 * Binds the color_popup_diy_exit layout, giving typed access to its close and exit images and to
 * the content layout inside the root. Inflation passes the root to bind, which looks the three
 * children up by id in order and throws naming the first one missing. A holder therefore exists
 * only when all fields are non-null.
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

public final class ColorPopupDiyExitBinding implements ViewBinding {

  @NonNull
  private final AutoRelativeLayout rootView;

  /**
   * Declared as a round image type, unlike the plain ImageView used for the exit action.
   */
  @NonNull
  public final AutoRoundImageView actionCloseImg;

  @NonNull
  public final ImageView actionExitImg;

  @NonNull
  public final AutoRelativeLayout popupContentLayout;

  private ColorPopupDiyExitBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoRoundImageView actionCloseImg, @NonNull ImageView actionExitImg,
      @NonNull AutoRelativeLayout popupContentLayout) {
    this.rootView = rootView;
    this.actionCloseImg = actionCloseImg;
    this.actionExitImg = actionExitImg;
    this.popupContentLayout = popupContentLayout;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupDiyExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupDiyExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next lines, so attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.color_popup_diy_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupDiyExitBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.action_close_img;
      AutoRoundImageView actionCloseImg = ViewBindings.findChildViewById(rootView, id);
      if (actionCloseImg == null) {
        break missingId;
      }

      id = R.id.action_exit_img;
      ImageView actionExitImg = ViewBindings.findChildViewById(rootView, id);
      if (actionExitImg == null) {
        break missingId;
      }

      // Here the content layout is a separate child found by id, not the root itself as in the
      // share-tips and draw-complete holders.
      id = R.id.popup_content_layout;
      AutoRelativeLayout popupContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupContentLayout == null) {
        break missingId;
      }

      // The root must be an AutoRelativeLayout, or this cast throws ClassCastException before any
      // holder is built.
      return new ColorPopupDiyExitBinding((AutoRelativeLayout) rootView, actionCloseImg,
          actionExitImg, popupContentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
