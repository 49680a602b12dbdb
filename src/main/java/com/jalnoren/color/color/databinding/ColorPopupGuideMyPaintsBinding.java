/*
 * Wraps the color_popup_guide_my_paints layout: an AutoConstraintLayout root with a button image,
 * a close image, a round finger image, an ivIp image and a message text. The inflate overloads
 * build the view tree and pass it to bind. bind resolves each child by id and uses the root itself
 * as popupContentLayout. It constructs the binding only if every lookup succeeds; otherwise it
 * throws with the first missing id's resource name.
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
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class ColorPopupGuideMyPaintsBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnToMyPainting;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AutoRoundImageView ivFinger;

  @NonNull
  public final AppCompatImageView ivIp;

  /**
   * Holds the root view itself rather than a child, so this field and getRoot() are one object.
   */
  @NonNull
  public final AutoConstraintLayout popupContentLayout;

  @NonNull
  public final AutoTextView tvMessage;

  /**
   * The constructor is private, so instances come only from bind after all five child lookups
   * returned non-null.
   */
  private ColorPopupGuideMyPaintsBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AppCompatImageView btnToMyPainting, @NonNull AppCompatImageView ivClose,
      @NonNull AutoRoundImageView ivFinger, @NonNull AppCompatImageView ivIp,
      @NonNull AutoConstraintLayout popupContentLayout, @NonNull AutoTextView tvMessage) {
    this.rootView = rootView;
    this.btnToMyPainting = btnToMyPainting;
    this.ivClose = ivClose;
    this.ivFinger = ivFinger;
    this.ivIp = ivIp;
    this.popupContentLayout = popupContentLayout;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupGuideMyPaintsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupGuideMyPaintsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the inflater can derive layout params for it; attaching is done by
    // addView below, not by the inflater.
    View root = inflater.inflate(R.layout.color_popup_guide_my_paints, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupGuideMyPaintsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The lookups run in order, and the first null breaks out with id set to that view, skipping
    // the rest and the constructor.
    missingId: {
      id = R.id.btn_to_my_painting;
      AppCompatImageView btnToMyPainting = ViewBindings.findChildViewById(rootView, id);
      if (btnToMyPainting == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_finger;
      AutoRoundImageView ivFinger = ViewBindings.findChildViewById(rootView, id);
      if (ivFinger == null) {
        break missingId;
      }

      id = R.id.iv_ip;
      AppCompatImageView ivIp = ViewBindings.findChildViewById(rootView, id);
      if (ivIp == null) {
        break missingId;
      }

      // This cast runs before the tv_message lookup, so a root of another type fails with
      // ClassCastException even if tv_message would also be missing.
      AutoConstraintLayout popupContentLayout = (AutoConstraintLayout) rootView;

      id = R.id.tv_message;
      AutoTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new ColorPopupGuideMyPaintsBinding((AutoConstraintLayout) rootView, btnToMyPainting,
          ivClose, ivFinger, ivIp, popupContentLayout, tvMessage);
    }
    // Turns the failed id into its full name; for example, a missing iv_ip yields a name ending in
    // id/iv_ip, which goes into the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
