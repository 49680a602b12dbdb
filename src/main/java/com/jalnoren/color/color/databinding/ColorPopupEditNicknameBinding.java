/*
 * Holds typed references to the views of the color_popup_edit_nickname layout, whose root is an
 * AutoConstraintLayout. Both inflate overloads build the view tree and pass it to bind. bind looks
 * up each required child by id and calls the private constructor only when all of them are found.
 * Otherwise the first missing id ends the search and is named in a NullPointerException. The
 * object keeps no other state, so callers read its public fields and get the view to show from
 * getRoot().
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
import com.jalnoren.ralbetec.jalnoren.color.ui.view.MainBackgroundView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.superdo.magina.autolayout.widget.AutoEditText;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class ColorPopupEditNicknameBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final MainBackgroundView backgroundView;

  @NonNull
  public final AutoEditText etInput;

  @NonNull
  public final AutoFrameLayout flClose;

  @NonNull
  public final ImageView ivClean;

  @NonNull
  public final ImageView ivDone;

  /**
   * This is not a child lookup: bind assigns the root view itself here, so this field and
   * getRoot() refer to the same view.
   */
  @NonNull
  public final AutoConstraintLayout popupContentLayout;

  @NonNull
  public final Space spTop;

  @NonNull
  public final AutoTextView tvInputNum;

  @NonNull
  public final View vBg;

  /**
   * The constructor is private, so instances come only from bind after every lookup has succeeded,
   * and no field can hold null.
   */
  private ColorPopupEditNicknameBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull MainBackgroundView backgroundView, @NonNull AutoEditText etInput,
      @NonNull AutoFrameLayout flClose, @NonNull ImageView ivClean, @NonNull ImageView ivDone,
      @NonNull AutoConstraintLayout popupContentLayout, @NonNull Space spTop,
      @NonNull AutoTextView tvInputNum, @NonNull View vBg) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.etInput = etInput;
    this.flClose = flClose;
    this.ivClean = ivClean;
    this.ivDone = ivDone;
    this.popupContentLayout = popupContentLayout;
    this.spTop = spTop;
    this.tvInputNum = tvInputNum;
    this.vBg = vBg;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupEditNicknameBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root stays detached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupEditNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attachToRoot is false, so the inflater can build layout
    // params that suit that parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.color_popup_edit_nickname, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects rootView to be an AutoConstraintLayout with the ids below beneath it, and checks them
   * in a fixed order.
   */
  @NonNull
  public static ColorPopupEditNicknameBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each break leaves this block with id still set to the lookup that failed, so the constructor
    // is skipped and control falls through to the throw.
    missingId: {
      id = R.id.background_view;
      MainBackgroundView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.et_input;
      AutoEditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.fl_close;
      AutoFrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
      if (flClose == null) {
        break missingId;
      }

      id = R.id.iv_clean;
      ImageView ivClean = ViewBindings.findChildViewById(rootView, id);
      if (ivClean == null) {
        break missingId;
      }

      id = R.id.iv_done;
      ImageView ivDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }

      // The root also serves as popupContentLayout. This cast runs before the sp_top lookup, so a
      // root of another type fails with ClassCastException before the remaining ids are checked.
      AutoConstraintLayout popupContentLayout = (AutoConstraintLayout) rootView;

      id = R.id.sp_top;
      Space spTop = ViewBindings.findChildViewById(rootView, id);
      if (spTop == null) {
        break missingId;
      }

      id = R.id.tv_input_num;
      AutoTextView tvInputNum = ViewBindings.findChildViewById(rootView, id);
      if (tvInputNum == null) {
        break missingId;
      }

      id = R.id.v_bg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      return new ColorPopupEditNicknameBinding((AutoConstraintLayout) rootView, backgroundView,
          etInput, flClose, ivClean, ivDone, popupContentLayout, spTop, tvInputNum, vBg);
    }
    // Turns the failed id into its full resource name. For example, a missing et_input gives a
    // name ending in id/et_input, which the message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
