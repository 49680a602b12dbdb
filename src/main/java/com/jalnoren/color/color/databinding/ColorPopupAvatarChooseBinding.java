/*
 * Holds the views of the color_popup_avatar_choose layout, whose AutoConstraintLayout root is also
 * exposed as popupContentLayout and contains a background view, an avatar layout, a close frame,
 * avatar and done images, a RecyclerView, a Space, a title text and a plain View. The inflate
 * overloads create the root from the resource and call bind, which resolves the nine children in
 * order and throws on the first one missing. Callers use the public final fields after that; none
 * are reassigned.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.AvatarLayout;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.MainBackgroundView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class ColorPopupAvatarChooseBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final MainBackgroundView backgroundView;

  @NonNull
  public final AvatarLayout flAvatarLayout;

  @NonNull
  public final AutoFrameLayout flClose;

  @NonNull
  public final AutoRoundImageView ivChooseAvatar;

  @NonNull
  public final ImageView ivDone;

  /**
   * Refers to the same AutoConstraintLayout as rootView; no child with this id is searched.
   */
  @NonNull
  public final AutoConstraintLayout popupContentLayout;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final Space spTop;

  @NonNull
  public final AutoTextView tvTitle;

  /**
   * Typed as plain View, so any view class under v_bg satisfies the lookup.
   */
  @NonNull
  public final View vBg;

  private ColorPopupAvatarChooseBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull MainBackgroundView backgroundView, @NonNull AvatarLayout flAvatarLayout,
      @NonNull AutoFrameLayout flClose, @NonNull AutoRoundImageView ivChooseAvatar,
      @NonNull ImageView ivDone, @NonNull AutoConstraintLayout popupContentLayout,
      @NonNull RecyclerView rvList, @NonNull Space spTop, @NonNull AutoTextView tvTitle,
      @NonNull View vBg) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.flAvatarLayout = flAvatarLayout;
    this.flClose = flClose;
    this.ivChooseAvatar = ivChooseAvatar;
    this.ivDone = ivDone;
    this.popupContentLayout = popupContentLayout;
    this.rvList = rvList;
    this.spTop = spTop;
    this.tvTitle = tvTitle;
    this.vBg = vBg;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupAvatarChooseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup overwrites id before searching, and the first null breaks out, so the exception
    // below names that view; for example, with fl_close absent, background_view and
    // fl_avatar_layout are found, the third lookup fails, and the message names fl_close while the
    // rest are never searched.
    missingId: {
      id = R.id.background_view;
      MainBackgroundView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.fl_avatar_layout;
      AvatarLayout flAvatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (flAvatarLayout == null) {
        break missingId;
      }

      id = R.id.fl_close;
      AutoFrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
      if (flClose == null) {
        break missingId;
      }

      id = R.id.iv_choose_avatar;
      AutoRoundImageView ivChooseAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivChooseAvatar == null) {
        break missingId;
      }

      id = R.id.iv_done;
      ImageView ivDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }

      // The root is cast in place instead of looked up and id is left unchanged here, so a later
      // failure still reports its own id; a root that is not an AutoConstraintLayout throws
      // ClassCastException at this point, before rv_list is searched.
      AutoConstraintLayout popupContentLayout = (AutoConstraintLayout) rootView;

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.sp_top;
      Space spTop = ViewBindings.findChildViewById(rootView, id);
      if (spTop == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_bg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      return new ColorPopupAvatarChooseBinding((AutoConstraintLayout) rootView, backgroundView,
          flAvatarLayout, flClose, ivChooseAvatar, ivDone, popupContentLayout, rvList, spTop,
          tvTitle, vBg);
    }
    // id holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ColorPopupAvatarChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupAvatarChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params while attachToRoot stays false, so the layout root is
    // returned for bind; attaching happens by hand, and a true attachToParent with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.color_popup_avatar_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
