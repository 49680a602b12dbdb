/*
 * Binds the color_popup_creation_share_tips layout. The close image, share row and background view
 * are looked up by id, while the content layout field is the root itself. inflate builds the tree
 * and passes its root to bind, which returns a holder only when every looked-up child exists and
 * otherwise throws naming the first missing id.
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
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;

public final class ColorPopupCreationShareTipsBinding implements ViewBinding {

  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AutoLinearLayout llShare;

  @NonNull
  public final AutoConstraintLayout popupContentLayout;

  /**
   * Typed as a plain View, so only View members are available on it without a cast.
   */
  @NonNull
  public final View vBg;

  private ColorPopupCreationShareTipsBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AppCompatImageView ivClose, @NonNull AutoLinearLayout llShare,
      @NonNull AutoConstraintLayout popupContentLayout, @NonNull View vBg) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llShare = llShare;
    this.popupContentLayout = popupContentLayout;
    this.vBg = vBg;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupCreationShareTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupCreationShareTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.color_popup_creation_share_tips, parent, false);
    // parent must be non-null when attachToParent is true, because the inflater was told not to
    // attach and this call does it instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupCreationShareTipsBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_share;
      AutoLinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      // The content layout is not looked up: the root is cast directly, so popupContentLayout and
      // getRoot return the same object. A root of another type throws ClassCastException here
      // rather than the missing-view error.
      AutoConstraintLayout popupContentLayout = (AutoConstraintLayout) rootView;

      id = R.id.v_bg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      return new ColorPopupCreationShareTipsBinding((AutoConstraintLayout) rootView, ivClose,
          llShare, popupContentLayout, vBg);
    }
    // id is the value set just before the failed lookup. The cast above never changes it, so the
    // message can only name iv_close, ll_share or v_bg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
