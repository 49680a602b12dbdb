/*
 * Binds the views of the color_popup_select_bgm layout: a RecyclerView, an AppCompatImageView and
 * a plain view inside a constraint-layout root. The inflate overloads inflate the layout and pass
 * the tree to bind. bind looks up three child ids in order and throws on the first absent one.
 * popupContentLayout is the cast root, not a child, so it always matches getRoot().
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;

/**
 * 选择音乐播放
 */
public final class ColorPopupSelectBgmBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final RecyclerView bgmList;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AutoConstraintLayout popupContentLayout;

  @NonNull
  public final View vBg;

  private ColorPopupSelectBgmBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull RecyclerView bgmList, @NonNull AppCompatImageView ivClose,
      @NonNull AutoConstraintLayout popupContentLayout, @NonNull View vBg) {
    this.rootView = rootView;
    this.bgmList = bgmList;
    this.ivClose = ivClose;
    this.popupContentLayout = popupContentLayout;
    this.vBg = vBg;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupSelectBgmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupSelectBgmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent set the layout parameters, while adding
    // the view is left to the flag check below.
    View root = inflater.inflate(R.layout.color_popup_select_bgm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupSelectBgmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.bgm_list;
      RecyclerView bgmList = ViewBindings.findChildViewById(rootView, id);
      if (bgmList == null) {
        break missingId;
      }

      id = R.id.iv_close;
      // A view with id iv_close that is not an AppCompatImageView throws ClassCastException here
      // instead of producing the missing-view message.
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // This field is taken from the root without a lookup, so this step cannot fail, and id keeps
      // R.id.iv_close until v_bg is assigned.
      AutoConstraintLayout popupContentLayout = (AutoConstraintLayout) rootView;

      id = R.id.v_bg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      return new ColorPopupSelectBgmBinding((AutoConstraintLayout) rootView, bgmList, ivClose,
          popupContentLayout, vBg);
    }
    // For example, a layout with bgm_list and iv_close but no v_bg reaches this point with id set
    // to R.id.v_bg, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
