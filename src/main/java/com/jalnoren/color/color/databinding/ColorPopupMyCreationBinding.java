/*
 * Binds the color_popup_my_creation layout, which has ten looked-up children plus the root.
 * inflate creates the tree and passes the root to bind. bind checks avatar_layout,
 * background_view, fl_close, iv_close, iv_head_avatar, messageFloating, sp_top, tv_title, v_bg and
 * v_mask in that order. The private constructor runs only when every one resolves, and the root
 * doubles as popupContentLayout. A missing id surfaces as a NullPointerException naming it.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.AvatarLayout;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.MainBackgroundView;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.MessageFloatingView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.autolayout.widget.AutoStrokeTextView;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

public final class ColorPopupMyCreationBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AvatarLayout avatarLayout;

  @NonNull
  public final MainBackgroundView backgroundView;

  @NonNull
  public final AutoFrameLayout flClose;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final AutoRoundImageView ivHeadAvatar;

  @NonNull
  public final MessageFloatingView messageFloating;

  /**
   * bind assigns the root view here, so this field and getRoot() are the same object.
   */
  @NonNull
  public final AutoConstraintLayout popupContentLayout;

  @NonNull
  public final Space spTop;

  @NonNull
  public final AutoStrokeTextView tvTitle;

  @NonNull
  public final View vBg;

  /**
   * This is a plain View like vBg, so either can be any widget class in the XML.
   */
  @NonNull
  public final View vMask;

  /**
   * Several parameters share a type: the two AutoConstraintLayouts, and vBg and vMask. The
   * argument order in bind must match this list, because a swap would still compile and silently
   * bind the wrong views.
   */
  private ColorPopupMyCreationBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AvatarLayout avatarLayout, @NonNull MainBackgroundView backgroundView,
      @NonNull AutoFrameLayout flClose, @NonNull ImageView ivClose,
      @NonNull AutoRoundImageView ivHeadAvatar, @NonNull MessageFloatingView messageFloating,
      @NonNull AutoConstraintLayout popupContentLayout, @NonNull Space spTop,
      @NonNull AutoStrokeTextView tvTitle, @NonNull View vBg, @NonNull View vMask) {
    this.rootView = rootView;
    this.avatarLayout = avatarLayout;
    this.backgroundView = backgroundView;
    this.flClose = flClose;
    this.ivClose = ivClose;
    this.ivHeadAvatar = ivHeadAvatar;
    this.messageFloating = messageFloating;
    this.popupContentLayout = popupContentLayout;
    this.spTop = spTop;
    this.tvTitle = tvTitle;
    this.vBg = vBg;
    this.vMask = vMask;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupMyCreationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for the root. The
    // returned view is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupMyCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added via addView below. So attachToParent true needs
    // a non-null parent, and parent's type decides the root's layout params.
    View root = inflater.inflate(R.layout.color_popup_my_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupMyCreationBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.avatar_layout;
      AvatarLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.background_view;
      MainBackgroundView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.fl_close;
      AutoFrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
      if (flClose == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_head_avatar;
      AutoRoundImageView ivHeadAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadAvatar == null) {
        break missingId;
      }

      id = R.id.messageFloating;
      // Each lookup casts on assignment, so a view with this id that is not a MessageFloatingView
      // throws ClassCastException instead of returning null.
      MessageFloatingView messageFloating = ViewBindings.findChildViewById(rootView, id);
      if (messageFloating == null) {
        break missingId;
      }

      // The root is cast, not looked up. A non-AutoConstraintLayout root therefore fails here,
      // after six lookups have already succeeded and before sp_top is checked.
      AutoConstraintLayout popupContentLayout = (AutoConstraintLayout) rootView;

      id = R.id.sp_top;
      Space spTop = ViewBindings.findChildViewById(rootView, id);
      if (spTop == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoStrokeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_bg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      id = R.id.v_mask;
      View vMask = ViewBindings.findChildViewById(rootView, id);
      if (vMask == null) {
        break missingId;
      }

      // By this point each of the ten lookups returned non-null, so every field of the new
      // instance is set.
      return new ColorPopupMyCreationBinding((AutoConstraintLayout) rootView, avatarLayout,
          backgroundView, flClose, ivClose, ivHeadAvatar, messageFloating, popupContentLayout,
          spTop, tvTitle, vBg, vMask);
    }
    // For example, if only v_mask is missing, the nine earlier lookups succeed, id ends as
    // R.id.v_mask, and that name is what the exception reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
